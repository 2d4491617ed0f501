/*
 * Int ids for named drawables used in card editing: backgrounds and shapes for the panel, edit,
 * text and white button, add and delete icons, a selection circle and two template or default card
 * images. Every field is public static and not final.
 */
package com.coloros.shortcuts.cardedit;

public final class DrawableIds {

    public static int bg_empty_function = 2131231500;

    public static int card_edit_round_bg = 2131231522;

    public static int default_bg_photo_card1 = 2131231799;

    public static int icon_add = 2131231910;

    public static int icon_function_delete = 2131231924;

    public static int quick_function_edit_svg = 2131232113;

    public static int shape_bg_button_white = 2131232144;

    public static int shape_bg_edit = 2131232145;

    public static int shape_bg_panel = 2131232146;

    public static int shape_bg_text = 2131232147;

    public static int shape_circle_select = 2131232150;

    public static int textcard_template1 = 2131232266;
}
