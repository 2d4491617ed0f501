/*
 * Int ids for this module's layouts. DataBinderMapperImpl uses the first 22 as keys of its
 * layoutIdMap and as values of its tag table, so changing a value here changes which binding a
 * view gets. The fields are public static but not final, so the mapper reads whatever they hold
 * when its static tables are built.
 */
package com.coloros.shortcuts.cardedit;

public final class LayoutIds {

    public static int activity_aggregation_card_edit = 2131492892;

    public static int activity_clock_card_edit = 2131492907;

    public static int activity_photo_card_edit = 2131492917;

    public static int activity_quick_function_card_edit = 2131492919;

    public static int activity_text_card_edit = 2131492924;

    public static int appbar_layout = 2131492941;

    public static int bottom_add_button_view = 2131492944;

    public static int edit_aggregation_function = 2131493119;

    public static int edit_quick_function = 2131493120;

    public static int fragment_card_add_to_launcher_preview = 2131493136;

    /**
     * Shared by two tags in DataBinderMapperImpl, the default and the layout-w600dp variant, and
     * each tag gets a different binding class.
     */
    public static int item_aggregation_card_image = 2131493167;

    public static int item_aggregation_function_empty_layout = 2131493168;

    public static int item_aggregation_function_middlel_edit = 2131493169;

    public static int item_aggregation_function_small_edit = 2131493170;

    public static int item_card_image = 2131493182;

    public static int item_function_card = 2131493221;

    public static int item_gradient_color_choice = 2131493224;

    public static int item_pic_choice = 2131493245;

    public static int item_quick_function_category = 2131493250;

    public static int item_quick_function_edit = 2131493251;

    public static int item_single_color_choice = 2131493261;

    public static int view_card_change = 2131493407;

    /**
     * This field and the two after it are not registered in DataBinderMapperImpl, so getDataBinder
     * returns null for them.
     */
    public static int view_card_edit_input = 2131493408;

    public static int view_color_select = 2131493409;

    public static int view_limit_text_input = 2131493411;
}
