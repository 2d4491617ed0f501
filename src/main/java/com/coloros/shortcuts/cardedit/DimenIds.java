/*
 * Int ids for named dimensions: heights, paddings and margins of the card image button area, the
 * edit panel's card, text and button, and the toolbar top. Each field is public static and not
 * final.
 */
package com.coloros.shortcuts.cardedit;

public final class DimenIds {

    public static int card_image_button_parent_height = 2131165315;

    public static int card_image_button_parent_padding_bottom = 2131165316;

    public static int card_image_edit_margin_top = 2131165317;

    public static int card_image_top_margin = 2131165318;

    public static int edit_panel_button_bottom_margin = 2131166814;

    public static int edit_panel_card_bottom_margin = 2131166815;

    public static int edit_panel_card_top_margin = 2131166816;

    public static int edit_panel_text_top_margin = 2131166817;

    public static int toolbar_margin_top = 2131167792;
}
