/*
 * Holds integer layout resource ids, one public static int per layout, grouped by name prefix such
 * as activity_, fragment_, item_ and preference_. Fields are listed in name order and their values
 * rise with that order, but the steps between neighbours vary, so no id can be worked out from
 * another. The fields are not final, so they are not compile-time constants: they can't be switch
 * case labels, each read fetches the current value, and an assignment anywhere changes the id for
 * every later reader.
 */
package com.coloros.shortcuts;

/**
 * Carries only static fields and no methods. It still has the implicit public constructor, but an
 * instance would hold nothing, so code reads the fields through the class name.
 */
public final class LayoutResources {
    /**
     * The activity_ ids run from 2131492897 to 2131492927. Their order comes from the names, not
     * from any order of use, so pick a layout by field name.
     */
    public static int activity_all_shortcuts = 2131492897;
    public static int activity_arrive_home_or_company = 2131492898;
    public static int activity_arrive_need_setting = 2131492899;
    public static int activity_arrive_setting_value = 2131492900;
    public static int activity_banner_selected_quickcard_detail = 2131492901;
    public static int activity_base_shortcut_set = 2131492902;
    public static int activity_card_add_to_launcher_preview = 2131492903;
    public static int activity_choice = 2131492904;
    public static int activity_choice_my_favorite_card = 2131492905;
    public static int activity_choose_trigger_task = 2131492906;
    public static int activity_edit_auto_instruction = 2131492908;
    public static int activity_edit_one_instruction = 2131492909;
    public static int activity_highlight_detail = 2131492910;
    public static int activity_home_or_company_nearby = 2131492911;
    public static int activity_launcher_card_edit = 2131492912;
    public static int activity_main = 2131492913;
    public static int activity_map_setting = 2131492914;
    public static int activity_open_source_license = 2131492916;
    public static int activity_pre_choice_card = 2131492918;
    public static int activity_search_app = 2131492920;
    public static int activity_setting = 2131492921;
    public static int activity_setting_with_app_bar = 2131492922;
    public static int activity_shell_screenshot = 2131492923;
    public static int activity_translucent = 2131492926;
    public static int activity_wlan_choice = 2131492927;
    /**
     * appbar_with_divider_layout (2131492942) and its _for_web_activity form (2131492943) are
     * distinct layouts. Sharing a prefix gives no fallback from one to the other.
     */
    public static int appbar_with_divider_layout = 2131492942;
    public static int appbar_with_divider_layout_for_web_activity = 2131492943;
    public static int bottom_add_to_launch_button_view = 2131492945;
    public static int check_preference_layout = 2131492946;
    public static int collapsing_appbar_layout = 2131492947;
    /**
     * The value jumps from 2131492947 on the line above to 2131493096 here, a step of 149, so
     * adjacent fields need not hold adjacent ids.
     */
    public static int custom_linearlayout = 2131493096;
    public static int dialog_breeno_edit_text_layout = 2131493114;
    public static int dialog_choice_week = 2131493116;
    public static int dialog_nearby = 2131493118;
    /**
     * The fragment_ ids span 2131493128 to 2131493161 in name order.
     */
    public static int fragment_address_content = 2131493128;
    public static int fragment_address_setting = 2131493129;
    public static int fragment_allshortcuts = 2131493131;
    public static int fragment_app_list = 2131493132;
    public static int fragment_auto_instruction = 2131493133;
    public static int fragment_base_setting = 2131493134;
    public static int fragment_brenno_helper = 2131493135;
    public static int fragment_choice_all_card = 2131493137;
    public static int fragment_choice_card = 2131493138;
    public static int fragment_choice_my_favorite_card = 2131493139;
    public static int fragment_discovery = 2131493140;
    public static int fragment_expansion_time = 2131493141;
    public static int fragment_health = 2131493142;
    public static int fragment_launcher_card_edit = 2131493143;
    public static int fragment_multiple_page_guides = 2131493144;
    public static int fragment_my_fast_card = 2131493145;
    public static int fragment_one_instruction = 2131493146;
    public static int fragment_onekey_shortcut_details = 2131493147;
    public static int fragment_open_source = 2131493148;
    public static int fragment_personalized_card = 2131493149;
    public static int fragment_quick_service_card = 2131493151;
    public static int fragment_recovered_auot_shortcut_layout = 2131493152;
    public static int fragment_second_function_card = 2131493153;
    public static int fragment_select_one_shortcuts = 2131493154;
    public static int fragment_setting_local_music_radio = 2131493155;
    public static int fragment_setting_speech_edit = 2131493156;
    public static int fragment_setting_speech_radio = 2131493157;
    public static int fragment_setting_time = 2131493158;
    public static int fragment_sort_fast_card = 2131493159;
    public static int fragment_statement_and_guide = 2131493160;
    public static int fragment_user_multiple_page_guides = 2131493161;
    public static int gray_appbar_with_divider_layout = 2131493162;
    public static int infinity_card_web_detail = 2131493166;
    /**
     * The item_ fields form the longest run, 2131493171 to 2131493267. Names with a shared stem
     * are still separate ids: item_choice, item_choice_my_favorite_card and
     * item_choice_my_favorite_card_title are 2131493185, 2131493186 and 2131493187.
     */
    public static int item_aggregation_internal_function_card = 2131493171;
    public static int item_aggregation_set = 2131493172;
    public static int item_auto_instruction = 2131493174;
    public static int item_auto_recovered_notify = 2131493175;
    public static int item_auto_shortcut_head = 2131493176;
    public static int item_auto_shortcut_set_title = 2131493177;
    public static int item_auto_shortcut_trigger = 2131493178;
    public static int item_auto_task_framelayout = 2131493179;
    public static int item_auto_trigger_task_title = 2131493180;
    public static int item_chip_choice = 2131493183;
    public static int item_chip_choice_breeno = 2131493184;
    public static int item_choice = 2131493185;
    public static int item_choice_my_favorite_card = 2131493186;
    public static int item_choice_my_favorite_card_title = 2131493187;
    public static int item_choice_tips = 2131493188;
    public static int item_choice_title = 2131493189;
    public static int item_choose_category = 2131493190;
    public static int item_choose_trigger_task = 2131493191;
    public static int item_content_personalise_card = 2131493192;
    public static int item_discovery_auto_shortcut = 2131493199;
    public static int item_discovery_banner = 2131493200;
    public static int item_discovery_banners = 2131493201;
    public static int item_discovery_function_card_set = 2131493202;
    public static int item_discovery_highlight = 2131493203;
    public static int item_discovery_menu = 2131493204;
    public static int item_discovery_multiple_one_key = 2131493205;
    public static int item_discovery_personalise_card_set = 2131493206;
    public static int item_discovery_shortcut_set = 2131493207;
    public static int item_discovery_single_one_key = 2131493208;
    public static int item_double_function_card = 2131493209;
    public static int item_edit_instruction_data_config = 2131493210;
    public static int item_edit_instruction_head = 2131493211;
    public static int item_edit_instruction_name = 2131493212;
    public static int item_edit_instruction_notify = 2131493213;
    public static int item_edit_one_instruction_head = 2131493214;
    public static int item_edit_one_instruction_highlight_head = 2131493215;
    public static int item_edit_one_instruction_task_config = 2131493216;
    public static int item_edit_trigger = 2131493217;
    public static int item_empty_layout = 2131493218;
    public static int item_executed_app = 2131493219;
    public static int item_frame_layout = 2131493220;
    public static int item_function_first_postion_title = 2131493222;
    public static int item_function_title = 2131493223;
    public static int item_highlight_detail = 2131493225;
    public static int item_highlight_detail_head = 2131493226;
    public static int item_highlight_detail_head_img = 2131493227;
    public static int item_home_or_company_address = 2131493228;
    public static int item_home_or_company_line = 2131493229;
    public static int item_home_or_company_name_ = 2131493230;
    public static int item_home_or_company_wifi_switch = 2131493231;
    public static int item_location_service_tips = 2131493232;
    public static int item_more_view = 2131493234;
    public static int item_my_quick_card_category = 2131493235;
    public static int item_my_quick_card_data = 2131493236;
    public static int item_my_to_be_set_head_title = 2131493237;
    public static int item_nearby_poi = 2131493238;
    public static int item_new_instruction_name = 2131493239;
    public static int item_one_shortcut_set_title = 2131493241;
    public static int item_onekey_shortcut_head = 2131493242;
    public static int item_onekey_shortcut_task_title = 2131493243;
    public static int item_place_holder = 2131493246;
    public static int item_recovered_task = 2131493254;
    public static int item_selected_cards_title = 2131493255;
    public static int item_setting_line = 2131493256;
    public static int item_shortcut_set_head = 2131493257;
    public static int item_show_hint = 2131493258;
    public static int item_single_choice = 2131493259;
    public static int item_single_choice_small_icon = 2131493260;
    public static int item_sort_card_content = 2131493262;
    public static int item_task = 2131493263;
    public static int item_view_pager_multiple_page_guides = 2131493267;
    /**
     * layout_bottom_buttons (2131493268) and layout_bottom_buttons_horizontal (2131493269) are two
     * layouts, and no code in this class selects one of them. The caller must pass the one it
     * wants. The same holds for layout_executed_app and its _without_line form below.
     */
    public static int layout_bottom_buttons = 2131493268;
    public static int layout_bottom_buttons_horizontal = 2131493269;
    public static int layout_executed_app = 2131493270;
    public static int layout_executed_app_without_line = 2131493271;
    public static int layout_no_content = 2131493274;
    public static int layout_select_executed_app = 2131493279;
    public static int layout_time_point_item = 2131493280;
    /**
     * The three list_item_ ids, 2131493281 to 2131493283, sort after every layout_ id because 'i'
     * follows 'a' at the second character.
     */
    public static int list_item_choice = 2131493281;
    public static int list_item_choice_title = 2131493282;
    public static int list_item_select_app = 2131493283;
    /**
     * loading_and_network and loading_custom_layout are layout ids, unrelated to
     * RawResources.loading (2131820558) or the string id StringResources.loading (2131886671),
     * even though the stems match.
     */
    public static int loading_and_network = 2131493284;
    public static int loading_custom_layout = 2131493285;
    public static int map_dropdown_item = 2131493291;
    public static int more_second_layout = 2131493308;
    public static int notification_and_recover_fragment_layout = 2131493345;
    public static int one_instruction_item_layout = 2131493359;
    /**
     * The preference_ ids run from 2131493362 to 2131493385 in name order.
     */
    public static int preference_address_category_layout = 2131493362;
    public static int preference_application_info = 2131493363;
    public static int preference_assignment_in_right = 2131493364;
    public static int preference_assisgnment_in_right_without_icon = 2131493365;
    public static int preference_category_layout = 2131493367;
    public static int preference_footer_page_height = 2131493373;
    public static int preference_header = 2131493374;
    public static int preference_without_icon = 2131493385;
    public static int privacy_policy_data_platform = 2131493386;
    /**
     * setting_fragment_privacy_policy and setting_fragment_third_part_share_list each sit next to
     * a _new form that holds the next id (2131493394/2131493395 and 2131493396/2131493397). Both
     * forms are valid ids, and which one is inflated is the caller's choice.
     */
    public static int setting_fragment_layout = 2131493392;
    public static int setting_fragment_personal_info_list = 2131493393;
    public static int setting_fragment_privacy_policy = 2131493394;
    public static int setting_fragment_privacy_policy_new = 2131493395;
    public static int setting_fragment_third_part_share_list = 2131493396;
    public static int setting_fragment_third_part_share_list_new = 2131493397;
    public static int shortcut_add = 2131493398;
    public static int statement_dialog_layout = 2131493400;
    public static int stub_map_view = 2131493401;
    public static int version_dialog_layout = 2131493405;
    public static int version_popup_window_layout = 2131493406;
    /**
     * The three viewtype_ fields end the class with its highest values, 2131493412 to 2131493414,
     * matching their last place in name order.
     */
    public static int viewtype_exexute_app = 2131493412;
    public static int viewtype_seek_bar = 2131493413;
    public static int viewtype_timer_setting = 2131493414;
}
