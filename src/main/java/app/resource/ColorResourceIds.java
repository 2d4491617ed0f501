/*
 * Holds a flat table of named int values as public static fields, with no methods or logic of its
 * own; users read each value through the class name. None of the fields is final, so reads see the
 * current field value rather than an inlined copy, and any reassignment is seen by every later
 * reader. Values grow down the list and never repeat. The whole range lies above every value in
 * ArrayResourceIds and below every value in DimenResourceIds.
 */
package app.resource;

/**
 * Final, so it cannot be subclassed. The implicit public constructor remains, but an instance has
 * no state because all members are static.
 */
public final class ColorResourceIds {
    /**
     * This is the first and smallest value, 2131099833. The last, web_detail_app_bar_color, is
     * 2131102074, so the 125 fields here are spread over a span of 2242 possible values.
     */
    public static int auto_des_color = 2131099833;
    public static int auto_edit_color = 2131099834;
    public static int auto_icon_more_bg_color = 2131099835;
    public static int background_color_activity = 2131099836;
    /**
     * Numbering jumps here from 2131099836 to 2131099853, leaving sixteen values unused between
     * background_color_activity and this field.
     */
    public static int button_bg_topics = 2131099853;
    public static int calendar_common_toast_bg_color = 2131099856;
    public static int card_auto_key_bg = 2131099859;
    public static int card_background = 2131099860;
    public static int card_button_bg_topics = 2131099861;
    public static int card_content_font_color = 2131099863;
    public static int card_one_instruction_des_color = 2131099866;
    public static int card_one_instruction_description_color = 2131099867;
    public static int card_one_instruction_name_color = 2131099868;
    public static int card_title_font_color = 2131099869;
    public static int card_title_font_color_grey = 2131099870;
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
     * The three values 2131099892 to 2131099894 fall between the previous field and this one, and
     * no name here takes them.
     */
    public static int color_menu_screenshot_black_disable = 2131099895;
    public static int color_menu_screenshot_disable = 2131099896;
    public static int color_menu_screenshot_transparent_disable = 2131099897;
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
     * Between content_des at 2131099912 and this field at 2131101210 lie 1297 values that no field
     * in this table takes.
     */
    public static int edit_auto_shortcut_line = 2131101210;
    public static int edit_delete_icon_color = 2131101212;
    public static int edit_text_color = 2131101214;
    public static int execute_app_divider_color = 2131101220;
    public static int execute_app_item_app_name_color = 2131101221;
    public static int float_button_color = 2131101233;
    public static int glow_gradient_end = 2131101236;
    public static int glow_gradient_middle = 2131101237;
    public static int glow_gradient_start = 2131101238;
    public static int had_added_text_bg_color = 2131101240;
    /**
     * The seven highlight_ fields occupy 2131101241 through 2131101247 consecutively.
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
    public static int light_color = 2131101259;
    public static int line_health_fragment = 2131101261;
    public static int link_text_color = 2131101262;
    public static int list_item_background = 2131101263;
    public static int list_item_content = 2131101264;
    public static int loading_message_color = 2131101265;
    public static int location_service_tips_text_color = 2131101266;
    /**
     * The widest gaps in the table surround this field: 433 unused values below it, from
     * 2131101267 to 2131101699, and 164 above it, up to 2131101864.
     */
    public static int map_circle_fill_color = 2131101700;
    public static int menu2_des_color = 2131101865;
    public static int menu2_title_color = 2131101866;
    /**
     * From here, the eight entries through news_view_bg_color take 2131101923 to 2131101930 with
     * no gap.
     */
    public static int navigation_tab_color_normal = 2131101923;
    public static int navigation_tab_text_color = 2131101924;
    public static int navigation_view_bg_color = 2131101925;
    public static int new_one_instruction_task_tips_color = 2131101926;
    public static int news_btn_background = 2131101927;
    public static int news_detail_card_color = 2131101928;
    public static int news_divider_bg_color = 2131101929;
    public static int news_view_bg_color = 2131101930;
    public static int no_content_title_color = 2131101932;
    public static int no_network_color = 2131101934;
    public static int one_key_loading_progressbar_bg = 2131101938;
    /**
     * The three fields from here take 2131101942 to 2131101944, after the three values 2131101939
     * to 2131101941 go unused.
     */
    public static int oplus_menu_color_ic_black_save = 2131101942;
    public static int oplus_menu_color_screenshot_transport_ic_save = 2131101943;
    public static int oplus_menu_screenshot_ic_save = 2131101944;
    public static int panel_edit_hint_color = 2131101946;
    public static int picker_bg = 2131101948;
    public static int pill_edge_glow = 2131101949;
    public static int pill_play_card_bg = 2131101950;
    public static int play_list_background = 2131101951;
    public static int playing_item_background = 2131101952;
    public static int playing_text_color = 2131101953;
    public static int popular_rank_text = 2131101955;
    public static int preference_divider = 2131101956;
    public static int prefers_bg_color = 2131101958;
    /**
     * The four privacy_ fields take 2131101968 to 2131101971, after nine unused values above
     * prefers_bg_color.
     */
    public static int privacy_scroller_thumb = 2131101968;
    public static int privacy_table_frame = 2131101969;
    public static int privacy_text = 2131101970;
    public static int privacy_text_color = 2131101971;
    public static int screen_shot_navigation_bar = 2131101979;
    public static int screen_shot_selector_txt = 2131101980;
    public static int selected_background_color = 2131101987;
    public static int selected_shadow_color = 2131101988;
    public static int setting_line = 2131101989;
    public static int shell_screen_transport_title_color = 2131101990;
    public static int short_cut_link_text_30_alpha = 2131101991;
    public static int stroke_color = 2131101995;
    public static int subscribed_color = 2131101996;
    public static int summery_text_color = 2131101997;
    /**
     * tag_dark_color at 2131102037 follows summery_text_color at 2131101997, leaving 39 values
     * unused between them.
     */
    public static int tag_dark_color = 2131102037;
    public static int tag_light_color = 2131102038;
    public static int text_black_alpha_55 = 2131102042;
    public static int text_description_color = 2131102045;
    public static int text_ripple_bg_color = 2131102046;
    public static int text_title_color = 2131102050;
    public static int text_update_content = 2131102051;
    public static int third_part_share_list_text = 2131102055;
    public static int third_part_share_list_title_text = 2131102056;
    /**
     * The five time_dialog_week_ fields run 2131102057 through 2131102061, continuing straight on
     * from the two entries above.
     */
    public static int time_dialog_week_background = 2131102057;
    public static int time_dialog_week_checked_background = 2131102058;
    public static int time_dialog_week_checked_text_color = 2131102059;
    public static int time_dialog_week_checked_txt = 2131102060;
    public static int time_dialog_week_text_color = 2131102061;
    public static int top_tips_background_color = 2131102068;
    public static int top_tips_content_text_color = 2131102069;
    public static int topic_list_background = 2131102070;
    public static int topic_list_divider = 2131102071;
    public static int update_text_color = 2131102073;
    /**
     * This is the largest value here, 2131102074. DimenResourceIds starts at 2131165268, so values
     * from the two tables cannot collide.
     */
    public static int web_detail_app_bar_color = 2131102074;
}
