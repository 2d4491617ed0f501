/*
 * Holds a flat table of named int values as public static fields, with no methods and no logic.
 * Readers reach each value through the class name. No field is final, so each read returns the
 * field's current content, and any code that can see the class may overwrite it for all later
 * readers. Values increase down the list without repeats, and all of them lie above every value in
 * ColorResourceIds.
 */
package app.resource;

/**
 * Final, so it cannot be extended. It still carries the implicit public constructor, though
 * instances hold no state because every field is static.
 */
public final class DimenResourceIds {
    /**
     * This is the smallest value, 2131165268. The list climbs to 2131167839 at
     * with_search_title_margin_range_min_height, so its 149 fields lie within a span of 2572
     * values.
     */
    public static int ai_news_topic_fragment_margin = 2131165268;
    public static int ai_news_topic_toolbar_up_offset = 2131165269;
    public static int ai_statement_icon_padding_end = 2131165270;
    /**
     * appBarLayoutHeight and appbar_layout_height on the next line are separate fields, because
     * Java names are case-sensitive. They hold 2131165295 and 2131165296, so reading or changing
     * one never affects the other.
     */
    public static int appBarLayoutHeight = 2131165295;
    public static int appbar_layout_height = 2131165296;
    public static int banner_padding_fold = 2131165299;
    public static int banner_padding_unfold_landscape = 2131165300;
    public static int banner_padding_unfold_portrait = 2131165301;
    public static int bottom_navigation_height = 2131165311;
    public static int bottom_tool_navigation_width = 2131165312;
    public static int category_top_padding = 2131165325;
    public static int chip_group_height_and_margin = 2131165332;
    public static int color_floating_button_activity_main_floating_button_margin_bottom = 2131165338;
    public static int color_floating_button_activity_main_floating_button_margin_end = 2131165339;
    public static int common_margin = 2131165342;
    public static int cornor = 2131165359;
    /**
     * Between cornor at 2131165359 and this field at 2131166669 lie 1309 unused values, the widest
     * gap so far in the list.
     */
    public static int discovery_menu_height = 2131166669;
    public static int divider_background_height = 2131166670;
    public static int divider_height = 2131166671;
    public static int divider_width_change_offset = 2131166672;
    public static int divider_width_start_count_offset = 2131166673;
    /**
     * Values jump from 2131166673 to 2131166818 here, skipping 144.
     */
    public static int execute_app_item_height = 2131166818;
    public static int fading_edge_length_30dp = 2131166819;
    public static int full_page_panel_max_height = 2131166823;
    public static int full_page_statement_icon_margin_top = 2131166824;
    public static int full_page_statement_icon_size = 2131166825;
    public static int full_page_statement_name = 2131166826;
    public static int full_page_statement_name_margin_top = 2131166827;
    public static int guide_title_top = 2131166835;
    public static int head_round_rect_view_height = 2131166836;
    public static int health_goaltype_picker_width = 2131166837;
    public static int health_goalvalue_picker_width = 2131166838;
    public static int health_number_picker_height = 2131166839;
    public static int icon_gray_alpha = 2131166852;
    public static int image_padding_fold = 2131166854;
    public static int image_padding_unfold = 2131166855;
    public static int item_onekey_shortcut_task_type_margin_bottom = 2131166857;
    public static int item_onekey_shortcut_task_type_margin_top = 2131166858;
    public static int large_button_width = 2131166862;
    public static int line_alpha_range_change_offset = 2131166873;
    public static int line_width_range_count_height = 2131166874;
    public static int list_radius = 2131166875;
    public static int list_to_ex_bottom_padding = 2131166876;
    public static int list_to_ex_top_padding = 2131166877;
    public static int list_to_search_view = 2131166878;
    public static int list_view_item_height = 2131166879;
    /**
     * A gap of 382 values, 2131166880 to 2131167261, separates this field from
     * list_view_item_height.
     */
    public static int manual_auto_shortcut_padding_bottom = 2131167262;
    public static int map_address_input_text_size = 2131167263;
    public static int map_common_margin = 2131167264;
    public static int map_margin_vertical = 2131167265;
    public static int margin_topic_button_top = 2131167266;
    /**
     * The eight multiple_page_guides_ fields take 2131167502 through 2131167509 in order, after
     * 235 unused values above.
     */
    public static int multiple_page_guides_button_margin_bottom = 2131167502;
    public static int multiple_page_guides_description_margin_top = 2131167503;
    public static int multiple_page_guides_description_text_size = 2131167504;
    public static int multiple_page_guides_image_margin_top = 2131167505;
    public static int multiple_page_guides_scrollview_max_height = 2131167506;
    public static int multiple_page_guides_title_margin_top = 2131167507;
    public static int multiple_page_guides_title_text_size = 2131167508;
    public static int multiple_page_guides_view_pager_margin_bottom = 2131167509;
    /**
     * This value, 2131167525, comes fifteen unused values after the last multiple_page_guides_
     * entry.
     */
    public static int numberpicker_width_middle = 2131167525;
    public static int overlay_snack_bar_bottom_margin = 2131167529;
    /**
     * Fourteen values, 2131167530 to 2131167543, go unused before this field.
     */
    public static int preference_headerView_height = 2131167544;
    public static int progress_window_height = 2131167553;
    public static int progress_window_width = 2131167554;
    public static int read_text_start_and_end_margin = 2131167555;
    public static int recyclerview_padding_top_allshortcuts = 2131167573;
    public static int recyclerview_padding_top_main = 2131167574;
    /**
     * The screenshot_ and search_ fields from here to search_width_range_min_count_height run from
     * 2131167588 to 2131167598 without a gap.
     */
    public static int screenshot_bottom_height = 2131167588;
    public static int screenshot_image_margin_bottom = 2131167589;
    public static int screenshot_selector_margin = 2131167590;
    public static int screenshot_selector_margin_bottom = 2131167591;
    public static int screenshot_selector_padding = 2131167592;
    public static int screenshot_selector_side_length = 2131167593;
    public static int screenshot_selector_txt_max_width = 2131167594;
    public static int screenshot_selector_txt_top = 2131167595;
    public static int search_alpha_range_min_count_height = 2131167596;
    public static int search_height_range_min_height = 2131167597;
    public static int search_width_range_min_count_height = 2131167598;
    /**
     * From here to shortcut_set_head_height, 28 fields use the 28 consecutive values 2131167603 to
     * 2131167630.
     */
    public static int selected_quick_card_head_height = 2131167603;
    public static int setting_update_dialog_scroll_view_max_height = 2131167604;
    public static int setting_update_dialog_scroll_view_max_height_multi_window = 2131167605;
    public static int setting_update_text_size = 2131167606;
    public static int shell_add_text_width = 2131167607;
    public static int shell_corner_radius = 2131167608;
    public static int shell_height = 2131167609;
    public static int shell_model_height = 2131167610;
    public static int shell_model_width = 2131167611;
    public static int shell_point_x = 2131167612;
    public static int shell_point_y = 2131167613;
    public static int shell_save_corner_radius = 2131167614;
    public static int shell_save_height = 2131167615;
    public static int shell_save_model_height = 2131167616;
    public static int shell_save_model_width = 2131167617;
    public static int shell_save_point_size_x = 2131167618;
    public static int shell_save_point_size_y = 2131167619;
    public static int shell_save_point_x = 2131167620;
    public static int shell_save_point_y = 2131167621;
    public static int shell_save_width = 2131167622;
    public static int shell_width = 2131167623;
    public static int shortcut_detail_onekey_head_icon_size = 2131167624;
    public static int shortcut_detail_placeholder_height = 2131167625;
    public static int shortcut_icon1_size = 2131167626;
    public static int shortcut_icon2_size = 2131167627;
    public static int shortcut_icon_margin = 2131167628;
    public static int shortcut_icon_side = 2131167629;
    public static int shortcut_set_head_height = 2131167630;
    /**
     * The number in each sp_ name is not its value. sp_10 is 2131167635, sp_30 is 2131167643, and
     * sp_60 is just one higher at 2131167644. The value 2131167639, between sp_14 and sp_17, is
     * unused.
     */
    public static int sp_10 = 2131167635;
    public static int sp_12 = 2131167636;
    public static int sp_13 = 2131167637;
    public static int sp_14 = 2131167638;
    public static int sp_17 = 2131167640;
    public static int sp_18 = 2131167641;
    public static int sp_22 = 2131167642;
    public static int sp_30 = 2131167643;
    public static int sp_60 = 2131167644;
    public static int sp_65 = 2131167645;
    public static int standard_scroll_height = 2131167646;
    /**
     * 2131167647 is skipped between standard_scroll_height and this field.
     */
    public static int summary_text_size = 2131167648;
    public static int summery_margin_top = 2131167649;
    /**
     * The text_ripple_bg_ block starts 113 values past summery_margin_top's 2131167649.
     */
    public static int text_ripple_bg_padding_horizontal = 2131167763;
    public static int text_ripple_bg_padding_vertical = 2131167764;
    public static int text_ripple_bg_radius = 2131167765;
    public static int text_size_duration_fixed = 2131167766;
    public static int timepicker_height = 2131167767;
    public static int title_alpha_rang_min_count_height = 2131167768;
    public static int title_margin_top_change_offset = 2131167769;
    public static int toast_corner_radius = 2131167770;
    /**
     * Within the toolbar_ names the values still rise, but not evenly: toolbar_height is
     * 2131167788, toolbar_margin_top 2131167792 and toolbar_min_height 2131167794, then they jump
     * to 2131167812.
     */
    public static int toolbar_height = 2131167788;
    public static int toolbar_margin_top = 2131167792;
    public static int toolbar_min_height = 2131167794;
    /**
     * The fifteen fields from here to toolbar_title_with_subtitle_margin_top take 2131167812
     * through 2131167826 with no gap.
     */
    public static int toolbar_subtitle_final_margin_bottom = 2131167812;
    public static int toolbar_subtitle_height = 2131167813;
    public static int toolbar_support_title_margin_start = 2131167814;
    public static int toolbar_title_alpha_range_max_count_height = 2131167815;
    public static int toolbar_title_edit_mode_margin = 2131167816;
    public static int toolbar_title_final_height = 2131167817;
    public static int toolbar_title_final_margin_bottom = 2131167818;
    public static int toolbar_title_final_text_size = 2131167819;
    public static int toolbar_title_init_height = 2131167820;
    public static int toolbar_title_init_margin_bottom = 2131167821;
    public static int toolbar_title_init_text_size = 2131167822;
    public static int toolbar_title_margin_top = 2131167823;
    public static int toolbar_title_start_change_offset = 2131167824;
    public static int toolbar_title_width_diff = 2131167825;
    public static int toolbar_title_with_subtitle_margin_top = 2131167826;
    /**
     * The last four fields, from here down, use 2131167836 to 2131167839 after nine unused values.
     */
    public static int trigger_icon_round = 2131167836;
    public static int view_pager_banner_height = 2131167837;
    public static int view_pager_banner_width = 2131167838;
    /**
     * This is the largest value in any of these tables, 2131167839. It is still below
     * Integer.MAX_VALUE of 2147483647, so each value fits a signed int as a positive number.
     */
    public static int with_search_title_margin_range_min_height = 2131167839;
}
