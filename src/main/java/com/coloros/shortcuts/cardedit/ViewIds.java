/*
 * Int ids for views in the card edit screens: app bars and toolbars, card previews and snapshots,
 * function icons, names and delete buttons, color pickers, text inputs with counters, and the
 * bottom add buttons. Each is a public static field that is not final.
 */
package com.coloros.shortcuts.cardedit;

public final class ViewIds {

    public static int aggregation_card_image_container = 2131296375;

    public static int aggregation_card_image_cv = 2131296376;

    public static int aggregation_card_image_des_tv = 2131296377;

    /**
     * appBarLayout and appbar_layout in the next field hold different values, so the two names are
     * not interchangeable.
     */
    public static int appBarLayout = 2131296399;

    public static int appbar_layout = 2131296412;

    public static int blank_iv = 2131296449;

    public static int bottomAddParent = 2131296456;

    public static int bottomAddRoot = 2131296457;

    /**
     * Same name as LayoutIds.bottom_add_button_view but a different value; a view id and a layout
     * id cannot stand in for each other.
     */
    public static int bottom_add_button_view = 2131296460;

    public static int button_layout = 2131296482;

    public static int card_background = 2131296503;

    public static int card_container = 2131296504;

    public static int card_icon = 2131296505;

    public static int card_image_container = 2131296507;

    public static int card_image_des_tv = 2131296508;

    public static int card_name_tv = 2131296510;

    public static int card_text = 2131296512;

    public static int ccv_container = 2131296518;

    public static int cl_container = 2131296546;

    public static int cl_text_edit = 2131296550;

    public static int color_tab_layout = 2131296567;

    public static int container_icon_add_delete = 2131296578;

    /**
     * csv_bg_color and csv_text_color are distinct ids with consecutive values.
     */
    public static int csv_bg_color = 2131296650;

    public static int csv_text_color = 2131296651;

    public static int divider_line = 2131296713;

    /**
     * edit_aggregation_function and edit_quick_function also share names with LayoutIds entries
     * while holding different values.
     */
    public static int edit_aggregation_function = 2131296735;

    public static int edit_quick_function = 2131296738;

    public static int edittext_container = 2131296740;

    public static int empty_iv = 2131296743;

    public static int et_text_content = 2131296762;

    public static int function_background = 2131296804;

    public static int function_delete_iv = 2131296805;

    public static int function_icon = 2131296806;

    /**
     * function_icon and function_icon_iv hold different values, as do function_name and
     * function_name_tv, so the suffixed and plain names cannot be swapped.
     */
    public static int function_icon_iv = 2131296807;

    public static int function_icon_parent = 2131296808;

    public static int function_name = 2131296809;

    public static int function_name_tv = 2131296810;

    public static int gradient_circle_view = 2131296820;

    public static int imageView_icon_add = 2131296897;

    public static int iv_aggregation_snapshot = 2131296929;

    public static int iv_card_snapshot = 2131296930;

    public static int ll_card = 2131296980;

    public static int lti_text_edit = 2131297000;

    /**
     * lti_text_edit and lti_text_show are separate ids with adjacent values.
     */
    public static int lti_text_show = 2131297001;

    public static int more = 2131297057;

    public static int parent_function = 2131297204;

    public static int photo_card_content_limit_tv = 2131297237;

    public static int photo_card_image_cpi = 2131297238;

    /**
     * photo_card_image_cpi, photo_card_image_cv and photo_card_image_vp are three distinct ids
     * with consecutive values.
     */
    public static int photo_card_image_cv = 2131297239;

    public static int photo_card_image_vp = 2131297240;

    public static int photo_card_select_iv = 2131297241;

    public static int photo_card_select_layout = 2131297242;

    public static int pic = 2131297243;

    public static int recycler_view = 2131297473;

    public static int root_layout = 2131297501;

    public static int rv_color = 2131297514;

    public static int save_card = 2131297517;

    public static int scrollView = 2131297526;

    public static int single_color_circle_view = 2131297618;

    public static int single_line = 2131297619;

    public static int text_input_error = 2131297759;

    public static int three_line = 2131297778;

    /**
     * title and tv_title are different ids.
     */
    public static int title = 2131297798;

    public static int toolbar = 2131297812;

    public static int tv_add = 2131297831;

    public static int tv_add_notice = 2131297832;

    public static int tv_add_to_desktop = 2131297833;

    /**
     * tv_add, tv_add_notice, tv_add_to_desktop and tv_add_to_mine hold four consecutive values,
     * and each is a distinct id.
     */
    public static int tv_add_to_mine = 2131297834;

    public static int tv_edit_function = 2131297845;

    public static int tv_reset = 2131297858;

    public static int tv_text_num = 2131297865;

    public static int tv_title = 2131297866;

    public static int v_container = 2131297895;

    public static int v_select = 2131297896;
}
