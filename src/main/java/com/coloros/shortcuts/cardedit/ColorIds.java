/*
 * Int ids for named colors, such as button and edit strokes, input background and hint colors,
 * icon colors, transparent and white; each one is a public static field that is not final.
 */
package com.coloros.shortcuts.cardedit;

public final class ColorIds {

    public static int card_button_stroke = 2131099862;

    public static int card_edit_stroke = 2131099865;

    public static int color_fff = 2131099890;

    public static int color_input_back = 2131099892;

    public static int color_input_hint_num = 2131099893;

    public static int color_input_hint_num_red = 2131099894;

    public static int icon_add_color = 2131101250;

    public static int icon_function_delete_color = 2131101252;

    public static int second_panel_button_color = 2131101982;

    public static int transparent = 2131102072;

    public static int white = 2131102075;
}
