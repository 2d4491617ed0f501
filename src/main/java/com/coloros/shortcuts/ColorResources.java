/*
 * Names colour entries as public static int fields that are not final, so each read fetches the
 * field's current value, and any code may reassign it. Entries appear in name order, and their
 * values rise strictly from 2131099833 to 2131102074, with many numbers in between left unnamed.
 */
package com.coloros.shortcuts;

/**
 * 颜色资源。
 */
public final class ColorResources {

    /**
     * The three auto_ entries and background_color_activity hold consecutive values 2131099833 to
     * 2131099836.
     */
    public static int auto_des_color = 2131099833;
    public static int auto_edit_color = 2131099834;
    public static int auto_icon_more_bg_color = 2131099835;
    public static int background_color_activity = 2131099836;
    /**
     * After black_transparent_40 at 2131099841 the next value is 2131099856, so the fourteen
     * numbers between them are unnamed.
     */
    public static int black_transparent_40 = 2131099841;
    public static int calendar_common_toast_bg_color = 2131099856;
    public static int card_auto_key_bg = 2131099859;
    public static int card_background = 2131099860;
    public static int card_content_font_color = 2131099863;
    /**
     * The three card_one_instruction entries are consecutive; des_color sorts before
     * description_color because the underscore comes before the letter c.
     */
    public static int card_one_instruction_des_color = 2131099866;
    public static int card_one_instruction_description_color = 2131099867;
    public static int card_one_instruction_name_color = 2131099868;
    public static int card_title_font_color = 2131099869;
    public static int card_title_font_color_grey = 2131099870;
    /**
     * The entries from color_000 to color_floating_button_transition_mask_color take 2131099882 to
     * 2131099891, skipping only 2131099885 between color_address_input_text and
     * color_custom_window_background_color.
     */
    public static int color_000 = 2131099882;
    public static int color_add_icon_color = 2131099883;
    public static int color_address_input_text = 2131099884;
    public static int color_custom_window_background_color = 2131099886;
    public static int color_custom_window_background_color_gray = 2131099887;
    public static int color_edit_text_content = 2131099888;
    public static int color_edit_text_title = 2131099889;
    public static int color_fff = 2131099890;
    public static int color_floating_button_transition_mask_color = 2131099891;
    /**
     * The three color_menu_screenshot entries hold 2131099895 to 2131099897, with black_disable
     * and transparent_disable sorting on either side of the plain disable entry.
     */
    public static int color_menu_screenshot_black_disable = 2131099895;
    public static int color_menu_screenshot_disable = 2131099896;
    public static int color_menu_screenshot_transparent_disable = 2131099897;
    public static int color_navigation_item_disable_color = 2131099898;
    public static int color_navigation_item_normal_color = 2131099899;
    public static int color_nearby_item_text = 2131099900;
    public static int color_nearby_title = 2131099901;
    public static int color_page_indicator_dot_color_in_light_bg = 2131099902;
    public static int color_page_indicator_trace_dot_color_multiple_pages = 2131099903;
    public static int color_theme = 2131099904;
    public static int color_top_tips_background_color = 2131099905;
    public static int color_top_tips_content_text_color = 2131099906;
    public static int color_top_tips_stroke = 2131099907;
    public static int common_panel_background = 2131099910;
    public static int content_des = 2131099912;
    /**
     * The coui_ entries jump to 2131100501 and 2131100520, far beyond content_des at 2131099912,
     * yet they still follow name order.
     */
    public static int coui_color_background_splash = 2131100501;
    public static int coui_color_card_background2 = 2131100520;
    /**
     * Values jump again here to 2131101210, and the edit_ entries step by two: 2131101210,
     * 2131101212 and 2131101214.
     */
    public static int edit_auto_shortcut_line = 2131101210;
    public static int edit_delete_icon_color = 2131101212;
    public static int edit_text_color = 2131101214;
    public static int execute_app_divider_color = 2131101220;
    public static int execute_app_item_app_name_color = 2131101221;
    public static int float_button_color = 2131101233;
    public static int had_added_text_bg_color = 2131101240;
    /**
     * The seven highlight_ entries run without a gap from 2131101241 to 2131101247.
     */
    public static int highlight_auto_more_bg = 2131101241;
    public static int highlight_bottom_color = 2131101242;
    public static int highlight_btn_bg_color = 2131101243;
    public static int highlight_btn_text_color = 2131101244;
    public static int highlight_des_color = 2131101245;
    public static int highlight_details_name_color = 2131101246;
    public static int highlight_title_color = 2131101247;
    public static int item_onekey_task_title_color = 2131101255;
    public static int item_single_choice_text_color = 2131101256;
    public static int item_task_trigger_bg_color = 2131101257;
    public static int line_health_fragment = 2131101261;
    public static int link_text_color = 2131101262;
    public static int list_item_content = 2131101264;
    public static int loading_message_color = 2131101265;
    public static int location_service_tips_text_color = 2131101266;
    /**
     * main_toolbar_bg at 2131101699 and map_circle_fill_color at 2131101700 follow
     * location_service_tips_text_color at 2131101266, which leaves a wide unnamed span between
     * them.
     */
    public static int main_toolbar_bg = 2131101699;
    public static int map_circle_fill_color = 2131101700;
    public static int menu2_des_color = 2131101865;
    public static int menu2_title_color = 2131101866;
    /**
     * The navigation_ entries and new_one_instruction_task_tips_color hold 2131101923 to
     * 2131101926; the news_ entries resume at 2131101928.
     */
    public static int navigation_tab_color_normal = 2131101923;
    public static int navigation_tab_text_color = 2131101924;
    public static int navigation_view_bg_color = 2131101925;
    public static int new_one_instruction_task_tips_color = 2131101926;
    public static int news_detail_card_color = 2131101928;
    public static int news_divider_bg_color = 2131101929;
    public static int news_view_bg_color = 2131101930;
    /**
     * no_content_des_color_new, no_content_title_color and its _new variant take consecutive
     * values ahead of no_network_color at 2131101934.
     */
    public static int no_content_des_color_new = 2131101931;
    public static int no_content_title_color = 2131101932;
    public static int no_content_title_color_new = 2131101933;
    public static int no_network_color = 2131101934;
    public static int one_key_loading_progressbar_bg = 2131101938;
    /**
     * The three oplus_menu entries hold 2131101942 to 2131101944; the two color_ forms sort before
     * the screenshot_ form by the letter after menu_.
     */
    public static int oplus_menu_color_ic_black_save = 2131101942;
    public static int oplus_menu_color_screenshot_transport_ic_save = 2131101943;
    public static int oplus_menu_screenshot_ic_save = 2131101944;
    public static int panel_edit_hint_color = 2131101946;
    public static int picker_bg = 2131101948;
    public static int pop_list_window_dark_bg = 2131101954;
    public static int popular_rank_text = 2131101955;
    public static int preference_divider = 2131101956;
    /**
     * The four privacy_ entries are consecutive, 2131101968 to 2131101971, with privacy_text
     * placed before privacy_text_color.
     */
    public static int privacy_scroller_thumb = 2131101968;
    public static int privacy_table_frame = 2131101969;
    public static int privacy_text = 2131101970;
    public static int privacy_text_color = 2131101971;
    public static int screen_shot_navigation_bar = 2131101979;
    public static int screen_shot_selector_txt = 2131101980;
    public static int setting_line = 2131101989;
    public static int shell_screen_transport_title_color = 2131101990;
    public static int short_cut_link_text_30_alpha = 2131101991;
    public static int summery_text_color = 2131101997;
    public static int task_des_gray_color = 2131102039;
    public static int text_black_alpha_55 = 2131102042;
    public static int text_ripple_bg_color = 2131102046;
    public static int text_update_content = 2131102051;
    public static int third_part_share_list_text = 2131102055;
    public static int third_part_share_list_title_text = 2131102056;
    /**
     * The five time_dialog_week entries fill 2131102057 to 2131102061, continuing straight on from
     * the third_part_share entries at 2131102055 and 2131102056.
     */
    public static int time_dialog_week_background = 2131102057;
    public static int time_dialog_week_checked_background = 2131102058;
    public static int time_dialog_week_checked_text_color = 2131102059;
    public static int time_dialog_week_checked_txt = 2131102060;
    public static int time_dialog_week_text_color = 2131102061;
    public static int top_tips_background_color = 2131102068;
    public static int top_tips_content_text_color = 2131102069;
    /**
     * transparent, update_text_color and web_detail_app_bar_color close the list at 2131102072 to
     * 2131102074, the highest values in the class.
     */
    public static int transparent = 2131102072;
    public static int update_text_color = 2131102073;
    public static int web_detail_app_bar_color = 2131102074;
}
