/*
 * Holds integer string resource ids, one public static int per string, for code that loads text by
 * id. Fields are sorted by name in character-code order, and as listed their values rise with that
 * order, so numeric-looking suffixes compare as text: _0010 comes before _002. The fields are not
 * final, so they are not compile-time constants: they can't be case labels, each read fetches the
 * current value, and any assignment changes the id for every later reader. A name that also
 * appears in another resource class, such as loading, has a different value there.
 */
package com.coloros.shortcuts;

/**
 * Final and holds only static fields, so nothing is computed here. Each id is whatever value its
 * field holds when read.
 */
public final class StringResources {
    /**
     * about (2131886109) and about_short_cut (2131886110) are separate ids. A name that is a
     * prefix of another sorts directly before it, which is why the two sit together.
     */
    public static int about = 2131886109;
    public static int about_short_cut = 2131886110;
    public static int action_agree_new = 2131886112;
    public static int activity_choose_app_title = 2131886113;
    public static int activity_choose_wifi_title = 2131886114;
    /**
     * add opens the add_ run that ends with add_to_desktop_success_message at 2131886131. A
     * shorter name that is a prefix of a longer one, such as add before add_again, comes first.
     */
    public static int add = 2131886115;
    public static int add_again = 2131886116;
    public static int add_auto_instruction = 2131886117;
    public static int add_auto_shortcut = 2131886118;
    public static int add_auto_shortcut_again_title = 2131886119;
    public static int add_end_time = 2131886120;
    public static int add_new_auto_shortcut = 2131886121;
    public static int add_new_one_shortcut = 2131886122;
    public static int add_onekey_shortcut = 2131886123;
    public static int add_onekey_shortcut_again_title = 2131886124;
    public static int add_shortcut_failure = 2131886125;
    public static int add_start_time = 2131886126;
    public static int add_time_point = 2131886128;
    public static int add_to_desktop_again_des = 2131886129;
    public static int add_to_desktop_from_my_success_message = 2131886130;
    public static int add_to_desktop_success_message = 2131886131;
    /**
     * advise_turn_up_volumn follows every add_ field because at the third character 'v' (118)
     * sorts after 'd' (100).
     */
    public static int advise_turn_up_volumn = 2131886133;
    public static int all_auto_shortcuts = 2131886188;
    public static int all_card = 2131886189;
    public static int all_manual_shortcuts = 2131886190;
    public static int already_save_then_add_to_desktop = 2131886191;
    public static int already_select = 2131886192;
    /**
     * app_name_speech (2131886200) and app_name_speech_s (2131886201) are two independent ids.
     * Editing the text behind one leaves the other unchanged.
     */
    public static int app_alarmclock = 2131886195;
    public static int app_name = 2131886197;
    public static int app_name_brick_mode = 2131886198;
    public static int app_name_focus_mode = 2131886199;
    public static int app_name_speech = 2131886200;
    public static int app_name_speech_s = 2131886201;
    public static int app_platform_key = 2131886202;
    public static int app_read = 2131886203;
    public static int app_taobao_shangou = 2131886204;
    public static int app_usage_permission = 2131886207;
    public static int app_usage_permission_label = 2131886208;
    /**
     * The appbar_ names follow all app_ names because '_' (95) sorts below 'b' (98) by character
     * code, and the ids continue upward: 2131886208, then 2131886209.
     */
    public static int appbar_scale_recyclerview = 2131886209;
    public static int appbar_scale_with_search_behavior = 2131886210;
    /**
     * arrive_company and its _mute, _notify, _notify_title and _notify_toast forms take five
     * consecutive ids, 2131886213 to 2131886217, each a separate string.
     */
    public static int arrive_company = 2131886213;
    public static int arrive_company_mute = 2131886214;
    public static int arrive_company_notify = 2131886215;
    public static int arrive_company_notify_title = 2131886216;
    public static int arrive_company_notify_toast = 2131886217;
    /**
     * arrive_home (2131886218), arrived_home (2131886221) and had_arrive_home (2131886566) are
     * three unrelated fields despite the shared words, and each loads its own string.
     */
    public static int arrive_home = 2131886218;
    public static int arrived_company_or_school = 2131886219;
    public static int arrived_company_or_school_des = 2131886220;
    public static int arrived_home = 2131886221;
    public static int arrived_home_des = 2131886222;
    public static int auto_instruction_name_tip = 2131886225;
    public static int auto_instruction_shortcut_default_des = 2131886226;
    public static int auto_notification_des = 2131886227;
    public static int auto_notification_title = 2131886228;
    public static int auto_open_toast = 2131886229;
    public static int auto_recover = 2131886230;
    public static int auto_recovered_des_2 = 2131886231;
    public static int auto_recovered_des_time_span_only = 2131886232;
    public static int auto_rename_name_template = 2131886233;
    public static int auto_ring_alert_text = 2131886234;
    public static int auto_shortcut_completed_tips = 2131886235;
    public static int auto_shortcut_exe_fail_message = 2131886236;
    /**
     * auto_shortcut_exe_fail_message (2131886236) precedes auto_shortcut_exe_fail_title
     * (2131886237) only because 'm' sorts before 't'. Field order says nothing about which text is
     * shown first.
     */
    public static int auto_shortcut_exe_fail_title = 2131886237;
    public static int auto_shortcut_execute_again_tips = 2131886238;
    public static int auto_shortcut_not_configed_message = 2131886239;
    public static int auto_shortcut_recovered_completed_tips = 2131886240;
    public static int back = 2131886241;
    public static int battery = 2131886242;
    public static int battery_level_alert_message = 2131886243;
    public static int bluetooth_connect = 2131886245;
    public static int bluetooth_device_had_connected = 2131886246;
    public static int bluetooth_device_had_disconnected = 2131886247;
    public static int bluetooth_had_closed = 2131886248;
    public static int bluetooth_had_opened = 2131886249;
    public static int breeno_disable_open = 2131886257;
    public static int breeno_speech_des = 2131886258;
    public static int breeno_speech_help = 2131886259;
    public static int breeno_speech_help_doing = 2131886260;
    public static int breeno_task_title = 2131886261;
    public static int brick_mode_had_closed = 2131886262;
    public static int brick_mode_had_open = 2131886263;
    public static int calorie = 2131886275;
    public static int car_bt_drive_mode = 2131886277;
    public static int car_bt_drive_mode_des = 2131886278;
    /**
     * The eight category_ ids run from 2131886292 to 2131886299 in name order. Any display order
     * for them has to come from the caller.
     */
    public static int category_app_function = 2131886292;
    public static int category_function = 2131886293;
    public static int category_phone_connection = 2131886294;
    public static int category_phone_mode = 2131886295;
    public static int category_phone_status = 2131886296;
    public static int category_phone_tel = 2131886297;
    public static int category_scene = 2131886298;
    public static int category_time_location = 2131886299;
    public static int center_add = 2131886300;
    public static int certain_amount_of_power_reached = 2131886301;
    public static int change_bright_to = 2131886302;
    public static int change_company_address = 2131886303;
    public static int change_home_address = 2131886304;
    public static int change_task = 2131886305;
    public static int charged_had_finished = 2131886309;
    public static int charged_had_started = 2131886310;
    /**
     * check_update_fail (2131886314) sorts before checking_update (2131886315) because '_' (95) is
     * below 'i' (105) at the sixth character.
     */
    public static int check_update = 2131886313;
    public static int check_update_fail = 2131886314;
    public static int checking_update = 2131886315;
    public static int choice_amount_of_power = 2131886316;
    public static int choice_blue_tooth = 2131886317;
    public static int choice_repeat_method = 2131886318;
    public static int choice_repeat_period = 2131886319;
    public static int choice_repeat_way = 2131886320;
    public static int choice_special_day = 2131886322;
    public static int choose_wlan = 2131886323;
    public static int choose_wlan_to_improve_accuracy = 2131886324;
    public static int cleanup_app_name = 2131886325;
    public static int clear_horn_note = 2131886326;
    public static int click_add_image = 2131886328;
    public static int close = 2131886334;
    public static int close_takeaway_mode_status = 2131886335;
    public static int color_support_value = 2131886348;
    public static int common_task = 2131886350;
    /**
     * company, company_address, company_desc and company_wlan (2131886351 to 2131886354) have
     * counterparts under home_ at 2131886596 to 2131886602. The two sets are linked only by name,
     * so code that switches between them must name each field.
     */
    public static int company = 2131886351;
    public static int company_address = 2131886352;
    public static int company_desc = 2131886353;
    public static int company_wlan = 2131886354;
    public static int confirm = 2131886355;
    public static int confirm_date = 2131886356;
    public static int connect_special_bluetooth = 2131886357;
    public static int connect_special_wlan = 2131886358;
    public static int consume = 2131886359;
    public static int continue_add = 2131886364;
    public static int continue_button_text = 2131886365;
    public static int continue_text = 2131886366;
    public static int custom_des = 2131886423;
    public static int default_app = 2131886427;
    /**
     * The delete_ string ids (2131886433 to 2131886444) are separate from the plurals in
     * PluralsResources, such as delete_items (2131755009). A count-dependent text needs the
     * plurals id, because a string id loads one fixed string.
     */
    public static int delete = 2131886433;
    public static int delete_all = 2131886434;
    public static int delete_all_card_title = 2131886435;
    public static int delete_all_shortcut_title = 2131886436;
    public static int delete_card_des = 2131886437;
    public static int delete_launcher_card_title = 2131886438;
    public static int delete_one_card_des = 2131886439;
    public static int delete_one_key_shortcut_des = 2131886440;
    public static int delete_one_key_shortcut_success_message = 2131886441;
    public static int delete_single_card_title = 2131886442;
    public static int delete_single_shortcut_content = 2131886443;
    public static int delete_single_shortcut_title = 2131886444;
    /**
     * device_recover and device_recover_01 are separate ids, 2131886448 and 2131886449. The suffix
     * only makes a different field name.
     */
    public static int device_recover = 2131886448;
    public static int device_recover_01 = 2131886449;
    public static int dingtalk_clock_on_des = 2131886459;
    public static int dingtalk_punch = 2131886460;
    public static int disconnect_special_bluetooth = 2131886461;
    public static int disconnect_special_wlan = 2131886462;
    public static int discovery_tip = 2131886463;
    public static int distance = 2131886464;
    public static int duration = 2131886465;
    public static int earphone_bt_launch_app = 2131886466;
    public static int earphone_bt_launch_app_des = 2131886467;
    public static int edit_auto_instruction_shortcut = 2131886468;
    public static int edit_auto_task_tip = 2131886469;
    public static int edit_auto_task_title = 2131886470;
    public static int edit_auto_trigger_tip = 2131886471;
    public static int edit_auto_trigger_title = 2131886472;
    public static int edit_name = 2131886474;
    public static int edit_one_instruction_shortcut = 2131886475;
    /**
     * end (2131886479) and start (2131887482) are far apart because order starts at the first
     * character. end_time_is_early_start_time and start_time_is_over_end_time follow their own
     * stems at 2131886480 and 2131887483.
     */
    public static int end = 2131886479;
    public static int end_time_is_early_start_time = 2131886480;
    /**
     * every_day, every_month, every_week and every_year hold 2131886483 to 2131886486 in name
     * order, which is day, month, week, year rather than the order of period length.
     */
    public static int every_day = 2131886483;
    public static int every_month = 2131886484;
    public static int every_week = 2131886485;
    public static int every_year = 2131886486;
    public static int exe = 2131886487;
    public static int exe_app = 2131886488;
    public static int execute_when_arrive_home = 2131886489;
    public static int execute_when_leave_home = 2131886490;
    public static int execute_when_near_home = 2131886491;
    public static int execution_failed = 2131886492;
    public static int execution_recover_failed = 2131886493;
    public static int execution_success = 2131886494;
    /**
     * exit_completely, exit_every_time and their _des forms take 2131886495 to 2131886498, each
     * title directly before its _des. open_every_time and open_first follow the same
     * title-then-_des layout at 2131886922 to 2131886925.
     */
    public static int exit_completely = 2131886495;
    public static int exit_completely_des = 2131886496;
    public static int exit_every_time = 2131886497;
    public static int exit_every_time_des = 2131886498;
    public static int fail_content_volume_ring = 2131886513;
    public static int fail_content_volume_silent = 2131886514;
    public static int fail_content_volume_vibrate = 2131886515;
    public static int fast_card = 2131886516;
    public static int feature_is_offline = 2131886519;
    public static int feedback_process_name = 2131886522;
    public static int finish = 2131886523;
    public static int fitness = 2131886524;
    public static int fitness_desc = 2131886525;
    public static int fixed_period = 2131886526;
    public static int floating_button_new = 2131886527;
    public static int following_conditions_are_met = 2131886528;
    public static int found_new_version = 2131886529;
    public static int fragment_time_title = 2131886531;
    public static int go_to_open = 2131886536;
    public static int goal = 2131886537;
    public static int good_evening = 2131886538;
    public static int good_evening_des = 2131886539;
    public static int good_morning = 2131886540;
    public static int good_morning_des = 2131886541;
    public static int gui_location_dialog_title = 2131886543;
    public static int gui_storage_dialog_title = 2131886544;
    /**
     * guide_tab_function_des2 (2131886557) sorts between guide_tab_function_des (2131886556) and
     * guide_tab_function_title (2131886558) because a longer name sharing the prefix comes right
     * after it.
     */
    public static int guide_tab_card_des = 2131886554;
    public static int guide_tab_card_title = 2131886555;
    public static int guide_tab_function_des = 2131886556;
    public static int guide_tab_function_des2 = 2131886557;
    public static int guide_tab_function_title = 2131886558;
    /**
     * The had_ fields take 2131886559 to 2131886575. had_open (2131886574) and had_opened_app
     * (2131886575) differ only by a suffix, yet they load different strings.
     */
    public static int had_add_auto_shortcut = 2131886559;
    public static int had_add_manual_shortcut = 2131886561;
    public static int had_add_time_point = 2131886562;
    public static int had_arrive_company = 2131886564;
    public static int had_arrive_company_nearly = 2131886565;
    public static int had_arrive_home = 2131886566;
    public static int had_arrive_home_nearly = 2131886567;
    public static int had_close = 2131886568;
    public static int had_closed_app = 2131886569;
    public static int had_copy_version = 2131886570;
    public static int had_leave_company = 2131886571;
    public static int had_leave_home = 2131886572;
    public static int had_newest = 2131886573;
    public static int had_open = 2131886574;
    public static int had_opened_app = 2131886575;
    public static int half_marathon = 2131886576;
    public static int headset_had_connected = 2131886577;
    public static int headset_had_disconnected = 2131886578;
    public static int headsetplug_launch_app = 2131886579;
    public static int headsetplug_launch_app_des = 2131886580;
    public static int help_and_feedback = 2131886581;
    public static int highlight_clock_on_value_show_text = 2131886583;
    public static int highlight_detail_offline = 2131886584;
    public static int highlight_detail_offline_label = 2131886585;
    public static int highlight_detail_title = 2131886586;
    public static int highlight_detail_title_auto = 2131886587;
    public static int highlight_meal_value_no_set_text = 2131886588;
    public static int highlight_meal_value_show_text = 2131886589;
    public static int highlight_pursue_stars_no_input_text = 2131886590;
    public static int highlight_pursue_stars_value_show_text = 2131886591;
    public static int hint_dialog_input_content = 2131886592;
    public static int hint_input_remind_content = 2131886593;
    public static int holiday = 2131886595;
    public static int home = 2131886596;
    public static int home_address = 2131886597;
    public static int home_desc = 2131886598;
    public static int home_notify_dialog_title = 2131886599;
    public static int home_notify_toast = 2131886600;
    public static int home_one = 2131886601;
    public static int home_wlan = 2131886602;
    public static int home_wlan_text = 2131886603;
    public static int horn_have_clear = 2131886604;
    public static int hotspot_had_closed = 2131886605;
    public static int hotspot_had_open = 2131886606;
    public static int indoor_run = 2131886608;
    public static int install_app_des = 2131886610;
    public static int install_app_title = 2131886612;
    public static int instruction_running = 2131886613;
    public static int is_delete_all_shortcut_title = 2131886615;
    public static int is_delete_shortcut_title = 2131886616;
    public static int is_delete_single_shortcut_title = 2131886617;
    public static int is_loading = 2131886618;
    /**
     * The 18 item_turn_off_ ids run from 2131886620 to 2131886637 in suffix order, airplane first
     * and wifi last.
     */
    public static int item_turn_off_airplane = 2131886620;
    public static int item_turn_off_ap = 2131886621;
    public static int item_turn_off_auto_brightness = 2131886622;
    public static int item_turn_off_brick_mode = 2131886623;
    public static int item_turn_off_bt = 2131886624;
    public static int item_turn_off_drive_mode = 2131886625;
    public static int item_turn_off_eye_protection = 2131886626;
    public static int item_turn_off_flashlight = 2131886627;
    public static int item_turn_off_focus_mode = 2131886628;
    public static int item_turn_off_gps = 2131886629;
    public static int item_turn_off_mobile_data = 2131886630;
    public static int item_turn_off_nfc = 2131886631;
    public static int item_turn_off_night_mode = 2131886632;
    public static int item_turn_off_not_disturb = 2131886633;
    public static int item_turn_off_power_save = 2131886634;
    public static int item_turn_off_rotation = 2131886635;
    public static int item_turn_off_ultra_visual = 2131886636;
    public static int item_turn_off_wifi = 2131886637;
    /**
     * Each item_turn_on_ field here equals its item_turn_off_ counterpart plus 18: airplane goes
     * from 2131886620 to 2131886638, and wifi from 2131886637 to 2131886655. This works because
     * both runs list the same 18 suffixes in the same order. No code ties the pairs together, so
     * read the on field rather than adding 18.
     */
    public static int item_turn_on_airplane = 2131886638;
    public static int item_turn_on_ap = 2131886639;
    public static int item_turn_on_auto_brightness = 2131886640;
    public static int item_turn_on_brick_mode = 2131886641;
    public static int item_turn_on_bt = 2131886642;
    public static int item_turn_on_drive_mode = 2131886643;
    public static int item_turn_on_eye_protection = 2131886644;
    public static int item_turn_on_flashlight = 2131886645;
    public static int item_turn_on_focus_mode = 2131886646;
    public static int item_turn_on_gps = 2131886647;
    public static int item_turn_on_mobile_data = 2131886648;
    public static int item_turn_on_nfc = 2131886649;
    public static int item_turn_on_night_mode = 2131886650;
    public static int item_turn_on_not_disturb = 2131886651;
    public static int item_turn_on_power_save = 2131886652;
    public static int item_turn_on_rotation = 2131886653;
    public static int item_turn_on_ultra_visual = 2131886654;
    public static int item_turn_on_wifi = 2131886655;
    public static int kilometer = 2131886663;
    public static int launcher_one_shortcuts_all_toast = 2131886664;
    public static int launcher_one_shortcuts_my_toast = 2131886665;
    public static int launcher_one_shortcuts_title = 2131886666;
    public static int limited_statement = 2131886668;
    /**
     * load_time_exception_content and load_time_exception_des are string ids (2131886669,
     * 2131886670), distinct from the animation id RawResources.load_time_exception.
     */
    public static int load_time_exception_content = 2131886669;
    public static int load_time_exception_des = 2131886670;
    /**
     * loading here is the string id 2131886671, not RawResources.loading. loading_json
     * (2131886674) and loading_night_json (2131886676) are further string ids, and the caller
     * decides which one to load.
     */
    public static int loading = 2131886671;
    public static int loading_fail = 2131886673;
    public static int loading_json = 2131886674;
    public static int loading_night_json = 2131886676;
    public static int location_service_closed_notification_content = 2131886677;
    public static int location_service_closed_tips_content = 2131886678;
    public static int location_service_closed_tips_content_wifi = 2131886679;
    public static int location_service_closed_tips_title = 2131886680;
    public static int location_service_closed_tips_title_1 = 2131886681;
    public static int location_service_disabled_2 = 2131886682;
    public static int location_service_setting_tips = 2131886683;
    public static int low_power_off_bluetooth = 2131886684;
    public static int low_power_off_bluetooth_des = 2131886685;
    /**
     * half_marathon (2131886576) and marathon (2131886714) sit far apart because sorting starts
     * from the first character, so related names need not be neighbours.
     */
    public static int marathon = 2131886714;
    public static int match_more_topics = 2131886716;
    public static int media_dialog_text = 2131886740;
    public static int message_floating_windows_permission_disabled_2 = 2131886743;
    public static int middle_card = 2131886744;
    public static int missing_call_increase_volume = 2131886746;
    public static int month = 2131886751;
    public static int more = 2131886752;
    public static int more_than_five_message = 2131886753;
    public static int morning_breeno = 2131886756;
    public static int morning_desc = 2131886757;
    public static int multi_shortcuts_location_service_closed_notification_titles = 2131886823;
    public static int multiple_page_guides_button_text = 2131886824;
    public static int multiple_page_guides_title = 2131886825;
    public static int music_hint = 2131886826;
    public static int music_name = 2131886827;
    /**
     * The four mute_ ids run from 2131886828 to 2131886831, and each _text sorts directly before
     * its _title.
     */
    public static int mute_media_alert_text = 2131886828;
    public static int mute_media_alert_title = 2131886829;
    public static int mute_ring_alert_text = 2131886830;
    public static int mute_ring_alert_title = 2131886831;
    public static int my_tab_latest_no_data = 2131886833;
    public static int my_tab_latest_usage = 2131886834;
    public static int navigation_company = 2131886835;
    public static int navigation_company_des = 2131886836;
    public static int navigation_title = 2131886837;
    /**
     * The nearby_ fields take ten consecutive ids, 2131886838 to 2131886847, ordered by name only.
     */
    public static int nearby_attractions = 2131886838;
    public static int nearby_bank = 2131886839;
    public static int nearby_choose_title = 2131886840;
    public static int nearby_des = 2131886841;
    public static int nearby_food = 2131886842;
    public static int nearby_gas = 2131886843;
    public static int nearby_hotel = 2131886844;
    public static int nearby_market = 2131886845;
    public static int nearby_park = 2131886846;
    public static int nearby_toilet = 2131886847;
    public static int need_config_notify = 2131886848;
    /**
     * The net_ fields take 2131886852 to 2131886855. net_wlan_need_login and
     * net_wlan_need_login_name are two ids, one apart.
     */
    public static int net_airplane_mode_on = 2131886852;
    public static int net_mobile_and_wlan_not_connnect = 2131886853;
    public static int net_wlan_need_login = 2131886854;
    public static int net_wlan_need_login_name = 2131886855;
    public static int network_unknown_error = 2131886857;
    /**
     * The four new_one_instruction_ fields hold 2131886858 to 2131886861, in name order.
     */
    public static int new_one_instruction_contain_task_tips = 2131886858;
    public static int new_one_instruction_name_tips = 2131886859;
    public static int new_one_instruction_shortcut = 2131886860;
    public static int new_one_instruction_task_default_tips = 2131886861;
    public static int new_tag = 2131886862;
    public static int new_version_update = 2131886863;
    public static int news_loading_network_error = 2131886865;
    public static int night_breeno = 2131886871;
    public static int night_desc = 2131886872;
    public static int night_optimization_system = 2131886873;
    public static int night_optimization_system_des = 2131886874;
    public static int no_auto_shortcut = 2131886875;
    public static int no_bt_connection_record = 2131886876;
    public static int no_choice = 2131886877;
    public static int no_more_content = 2131886880;
    public static int no_network = 2131886882;
    public static int no_one_shortcut = 2131886885;
    public static int no_quick_card = 2131886886;
    /**
     * The string id no_search_result (2131886887) has a different name and value from the
     * animation ids RawResources.no_search_result1 and no_search_result_night1, so one can't stand
     * in for the other.
     */
    public static int no_search_result = 2131886887;
    public static int no_support_5G_message_2 = 2131886889;
    public static int no_wlan_connection_record = 2131886891;
    public static int not_open_takeaway_mod = 2131886893;
    public static int not_support_instruction = 2131886895;
    public static int notification_channel_name = 2131886898;
    public static int notify_manage = 2131886899;
    public static int ocs_card_auth_code = 2131886901;
    public static int one_arrive_home_notify = 2131886903;
    public static int one_instruction_need_config = 2131886904;
    public static int one_key_shortcut_fail_add_to_launcher = 2131886905;
    public static int one_navigation_home_des = 2131886906;
    public static int one_navigation_home_title = 2131886907;
    public static int one_nearby = 2131886908;
    public static int one_screenshot_des = 2131886909;
    public static int one_screenshot_with_case = 2131886910;
    public static int one_shortcut_location_service_closed_notification_title = 2131886911;
    public static int one_shortcuts_tip = 2131886912;
    public static int one_taxi_home = 2131886913;
    public static int onekey_rename_name_template = 2131886914;
    public static int onekey_shortcut_completed = 2131886915;
    public static int onekey_shortcut_not_configed_message = 2131886916;
    public static int onekey_task_contain = 2131886917;
    public static int ongoing_recommendations = 2131886918;
    /**
     * only_once (2131886919) and only_onece (2131886921) are two separate fields with their own
     * ids. Replacing one reference with the other changes which string is loaded.
     */
    public static int only_once = 2131886919;
    public static int only_one_shortcut_not_set_message = 2131886920;
    public static int only_onece = 2131886921;
    public static int open_every_time = 2131886922;
    public static int open_every_time_des = 2131886923;
    public static int open_first = 2131886924;
    public static int open_first_des = 2131886925;
    public static int open_takeaway_mode_status = 2131886926;
    public static int opensource_license = 2131886927;
    public static int opensource_license_content = 2131886928;
    public static int osdk_security_code = 2131886929;
    public static int other_setting = 2131886930;
    public static int outdoor_run = 2131886931;
    public static int permission_key = 2131886937;
    /**
     * picker_unit_hour, picker_unit_minute and picker_unit_second hold 2131886948, 2131886949 and
     * 2131886950. Here name order happens to match unit size.
     */
    public static int picker_unit_hour = 2131886948;
    public static int picker_unit_minute = 2131886949;
    public static int picker_unit_second = 2131886950;
    public static int power_consume_to = 2131886959;
    public static int power_save_not_supported_takeaway_mode = 2131886960;
    public static int power_to = 2131886961;
    public static int preinstall = 2131886966;
    public static int primary_title_behavior = 2131886967;
    public static int privacy_policy = 2131886968;
    public static int privacy_policy_link = 2131886969;
    public static int qq_music = 2131886970;
    public static int quiet_phone_during_meeting = 2131886972;
    public static int quiet_phone_during_meeting_des = 2131886973;
    public static int read_desc = 2131886974;
    public static int recover = 2131886976;
    public static int recover_notification_content = 2131886977;
    public static int recovered_method = 2131886978;
    public static int recovered_notification = 2131886979;
    public static int recovered_task_title = 2131886980;
    public static int refresh_click = 2131886983;
    public static int releax_read = 2131886985;
    public static int rename_title = 2131886986;
    public static int repeat_day = 2131886987;
    public static int repeat_day_des = 2131886988;
    public static int repeat_method = 2131886989;
    public static int repeat_not_choice = 2131886990;
    public static int repeat_period = 2131886991;
    public static int repeat_period_des = 2131886992;
    /**
     * repeat_way_four (2131886993), one (2131886994), three (2131886996) and two (2131886998)
     * follow spelling, not number. Each _des form sits directly after its title, which is why the
     * values skip by two.
     */
    public static int repeat_way_four = 2131886993;
    public static int repeat_way_one = 2131886994;
    public static int repeat_way_one_des = 2131886995;
    public static int repeat_way_three = 2131886996;
    public static int repeat_way_three_des = 2131886997;
    public static int repeat_way_two = 2131886998;
    public static int repeat_way_two_des = 2131886999;
    public static int ring_dialog_text = 2131887001;
    public static int ring_effect_text = 2131887002;
    public static int ring_notify_toast_2 = 2131887003;
    public static int run_mode = 2131887004;
    public static int saving = 2131887021;
    /**
     * The three screenshot_case_background_ ids run from 2131887023 (black) to 2131887025 (white),
     * in name order.
     */
    public static int screenshot_case_background_black = 2131887023;
    public static int screenshot_case_background_trans = 2131887024;
    public static int screenshot_case_background_white = 2131887025;
    public static int screenshot_case_save = 2131887026;
    public static int screenshot_get_picture_fail = 2131887027;
    public static int sdk_unable_title = 2131887028;
    public static int search_app = 2131887029;
    public static int searchable_authority = 2131887031;
    public static int second_activity_behavior = 2131887035;
    /**
     * select_all (2131887041) and select_non (2131887054) are 13 apart because the select_app_
     * fields sort between them.
     */
    public static int select_all = 2131887041;
    public static int select_app_des = 2131887042;
    public static int select_app_dingding = 2131887043;
    public static int select_app_feishu = 2131887044;
    public static int select_app_meituan = 2131887045;
    public static int select_app_meituan_waimai = 2131887046;
    public static int select_app_mooc = 2131887047;
    public static int select_app_qiwei = 2131887048;
    public static int select_app_sure = 2131887049;
    public static int select_app_title = 2131887050;
    public static int select_app_tt = 2131887051;
    public static int select_app_xuexitong = 2131887052;
    public static int select_non = 2131887054;
    public static int select_task_app = 2131887055;
    public static int setting = 2131887057;
    public static int setting_about_app_popup_window_copy = 2131887058;
    public static int settings_personal_info_application_data = 2131887059;
    public static int settings_personal_info_detail_001 = 2131887060;
    public static int settings_personal_info_detail_002 = 2131887061;
    public static int settings_personal_info_detail_003 = 2131887062;
    public static int settings_personal_info_detail_004 = 2131887063;
    public static int settings_personal_info_detail_call_des_001 = 2131887064;
    public static int settings_personal_info_detail_call_des_002 = 2131887065;
    public static int settings_personal_info_detail_footer_des = 2131887066;
    public static int settings_personal_info_detail_location_des_001 = 2131887067;
    public static int settings_personal_info_detail_location_des_002 = 2131887068;
    public static int settings_personal_info_detail_recommend_001 = 2131887069;
    public static int settings_personal_info_detail_recommend_002 = 2131887070;
    public static int settings_personal_info_detail_recommend_003 = 2131887071;
    public static int settings_personal_info_detail_recommend_004 = 2131887072;
    public static int settings_personal_info_detail_sms_des_001 = 2131887073;
    public static int settings_personal_info_detail_sms_des_002 = 2131887074;
    public static int settings_personal_info_detail_time_selection_001 = 2131887075;
    public static int settings_personal_info_detail_time_selection_002 = 2131887076;
    public static int settings_personal_info_detail_time_selection_003 = 2131887077;
    public static int settings_personal_info_detail_time_selection_004 = 2131887078;
    public static int settings_personal_info_detail_times = 2131887079;
    public static int settings_personal_info_detail_top_title = 2131887080;
    public static int settings_personal_info_device_data = 2131887081;
    public static int settings_personal_info_device_duid = 2131887082;
    public static int settings_personal_info_duid_002 = 2131887083;
    public static int settings_personal_info_goods_data = 2131887084;
    public static int settings_personal_info_list_000_shortcut = 2131887085;
    /**
     * In the settings_personal_info_list_ run, a plain entry sorts directly before its _shortcut
     * form: _001 is 2131887086 and _001_shortcut is 2131887087.
     */
    public static int settings_personal_info_list_001 = 2131887086;
    public static int settings_personal_info_list_001_shortcut = 2131887087;
    public static int settings_personal_info_list_002 = 2131887088;
    public static int settings_personal_info_list_002_shortcut = 2131887089;
    public static int settings_personal_info_list_003 = 2131887090;
    public static int settings_personal_info_list_003_shortcut = 2131887091;
    public static int settings_personal_info_list_004 = 2131887092;
    public static int settings_personal_info_list_004_shortcut = 2131887093;
    public static int settings_personal_info_list_005 = 2131887094;
    public static int settings_personal_info_list_005_shortcut = 2131887095;
    public static int settings_personal_info_list_006_shortcut = 2131887096;
    public static int settings_personal_info_list_007_shortcut = 2131887097;
    public static int settings_personal_info_list_008_shortcut = 2131887098;
    public static int settings_personal_info_list_009_shortcut = 2131887099;
    public static int settings_personal_info_list_010_shortcut = 2131887100;
    public static int settings_personal_info_list_011_shortcut = 2131887101;
    public static int settings_personal_info_list_012_shortcut = 2131887102;
    public static int settings_personal_info_list_013_shortcut = 2131887103;
    public static int settings_personal_info_list_014_shortcut = 2131887104;
    public static int settings_personal_info_list_015_shortcut = 2131887105;
    public static int settings_personal_info_list_017_shortcut = 2131887106;
    public static int settings_personal_recommend = 2131887107;
    public static int settings_personal_recommend_summary = 2131887108;
    /**
     * The settings_privacy_statement_ run spans 61 fields, from 2131887109 to 2131887169. Its
     * suffixes compare as text, so entries with extra parts such as _01 sit directly after the
     * number they extend.
     */
    public static int settings_privacy_statement_002_shortcut_01 = 2131887109;
    public static int settings_privacy_statement_006_shortcut = 2131887110;
    public static int settings_privacy_statement_008_shortcut = 2131887111;
    public static int settings_privacy_statement_009_shortcut = 2131887112;
    public static int settings_privacy_statement_010_shortcut = 2131887113;
    public static int settings_privacy_statement_011_shortcut = 2131887114;
    public static int settings_privacy_statement_012_shortcut = 2131887115;
    public static int settings_privacy_statement_013_shortcut = 2131887116;
    public static int settings_privacy_statement_014_shortcut = 2131887117;
    public static int settings_privacy_statement_015_shortcut = 2131887118;
    public static int settings_privacy_statement_016_shortcut = 2131887119;
    public static int settings_privacy_statement_017_shortcut = 2131887120;
    public static int settings_privacy_statement_018_shortcut = 2131887121;
    public static int settings_privacy_statement_021_shortcut = 2131887122;
    public static int settings_privacy_statement_022_shortcut = 2131887123;
    public static int settings_privacy_statement_028_shortcut = 2131887124;
    public static int settings_privacy_statement_029_shortcut = 2131887125;
    public static int settings_privacy_statement_030_shortcut = 2131887126;
    public static int settings_privacy_statement_031_shortcut = 2131887127;
    public static int settings_privacy_statement_032_shortcut = 2131887128;
    public static int settings_privacy_statement_033_shortcut = 2131887129;
    public static int settings_privacy_statement_034_shortcut = 2131887130;
    public static int settings_privacy_statement_035_shortcut = 2131887131;
    public static int settings_privacy_statement_036_shortcut = 2131887132;
    public static int settings_privacy_statement_037_shortcut = 2131887133;
    public static int settings_privacy_statement_038_shortcut = 2131887134;
    public static int settings_privacy_statement_039_shortcut = 2131887135;
    public static int settings_privacy_statement_040_shortcut = 2131887136;
    public static int settings_privacy_statement_041_shortcut = 2131887137;
    public static int settings_privacy_statement_042_shortcut = 2131887138;
    public static int settings_privacy_statement_043_shortcut = 2131887139;
    public static int settings_privacy_statement_044_shortcut = 2131887140;
    public static int settings_privacy_statement_045_shortcut = 2131887141;
    public static int settings_privacy_statement_046_shortcut = 2131887142;
    public static int settings_privacy_statement_047_shortcut = 2131887143;
    public static int settings_privacy_statement_049_shortcut_01 = 2131887144;
    public static int settings_privacy_statement_051_shortcut_01 = 2131887145;
    public static int settings_privacy_statement_053_shortcut = 2131887146;
    public static int settings_privacy_statement_054_shortcut = 2131887147;
    public static int settings_privacy_statement_055_shortcut = 2131887148;
    public static int settings_privacy_statement_056_shortcut = 2131887149;
    public static int settings_privacy_statement_058_shortcut = 2131887150;
    public static int settings_privacy_statement_060_shortcut = 2131887151;
    public static int settings_privacy_statement_061_shortcut = 2131887152;
    public static int settings_privacy_statement_062_shortcut = 2131887153;
    public static int settings_privacy_statement_063_shortcut = 2131887154;
    public static int settings_privacy_statement_064_shortcut = 2131887155;
    public static int settings_privacy_statement_067_shortcut_01 = 2131887156;
    public static int settings_privacy_statement_069_shortcut_01 = 2131887157;
    public static int settings_privacy_statement_071_shortcut_01 = 2131887158;
    public static int settings_privacy_statement_073_shortcut = 2131887159;
    public static int settings_privacy_statement_073_shortcut_oneplus = 2131887160;
    public static int settings_privacy_statement_073_shortcut_realme = 2131887161;
    public static int settings_privacy_statement_074_shortcut = 2131887162;
    public static int settings_privacy_statement_075_shortcut = 2131887163;
    public static int settings_privacy_statement_075_shortcut_oneplus = 2131887164;
    public static int settings_privacy_statement_075_shortcut_realme = 2131887165;
    public static int settings_privacy_statement_076_shortcut = 2131887166;
    public static int settings_privacy_statement_077_shortcut = 2131887167;
    public static int settings_privacy_statement_078_shortcut = 2131887168;
    public static int settings_privacy_statement_079_shortcut = 2131887169;
    /**
     * Each _new form here sorts directly after its base and takes the next id, e.g. 2131887170 and
     * 2131887171. Both ids stay valid, and the caller picks one, like the layout pair
     * setting_fragment_third_part_share_list and its _new form.
     */
    public static int settings_third_part_share_list_000_shortcut = 2131887170;
    public static int settings_third_part_share_list_000_shortcut_new = 2131887171;
    public static int settings_third_part_share_list_001_shortcut = 2131887172;
    public static int settings_third_part_share_list_001_shortcut_new = 2131887173;
    public static int settings_third_part_share_list_002_shortcut = 2131887174;
    public static int settings_third_part_share_list_003_shortcut = 2131887175;
    public static int settings_third_part_share_list_003_shortcut_content = 2131887176;
    public static int settings_third_part_share_list_003_shortcut_title = 2131887177;
    public static int settings_third_part_share_list_004_shortcut = 2131887178;
    public static int settings_third_part_share_list_004_shortcut_title = 2131887179;
    public static int settings_third_part_share_list_005_shortcut_title = 2131887180;
    public static int settings_third_part_share_list_006_shortcut = 2131887181;
    public static int settings_third_part_share_list_006_shortcut_title = 2131887182;
    public static int settings_third_part_share_list_007_shortcut_content = 2131887183;
    /**
     * settings_third_part_share_list_008 (2131887184) precedes _008_shortcut (2131887185) because
     * the shorter name is a prefix of the longer.
     */
    public static int settings_third_part_share_list_008 = 2131887184;
    public static int settings_third_part_share_list_008_shortcut = 2131887185;
    public static int settings_third_part_share_list_009 = 2131887186;
    public static int settings_third_part_share_list_009_shortcut = 2131887187;
    public static int settings_third_part_share_list_010 = 2131887188;
    public static int settings_third_part_share_list_010_shortcut = 2131887189;
    public static int settings_third_part_share_list_011_shortcut = 2131887190;
    public static int settings_third_part_share_list_012_shortcut = 2131887191;
    public static int settings_third_part_share_list_013_shortcut = 2131887192;
    public static int settings_third_part_share_list_014_shortcut = 2131887193;
    public static int settings_third_part_share_list_015_shortcut = 2131887194;
    public static int settings_third_part_share_list_016_shortcut = 2131887195;
    public static int settings_third_part_share_list_017_shortcut = 2131887196;
    public static int settings_third_part_share_list_018_shortcut = 2131887197;
    public static int settings_third_part_share_list_019_shortcut = 2131887198;
    public static int settings_third_part_share_list_020_shortcut = 2131887199;
    public static int settings_third_part_share_list_021_shortcut = 2131887200;
    public static int settings_third_part_share_list_022_shortcut = 2131887201;
    public static int settings_third_part_share_list_sdk_list_title = 2131887202;
    /**
     * The short_cut_ names sort before every shortcut_ name because '_' (95) comes before 'c' (99)
     * at the sixth character, so short_cut_already_save_to_file is 2131887203 and shortcut_delete
     * is 2131887211.
     */
    public static int short_cut_already_save_to_file = 2131887203;
    public static int short_cut_privacy = 2131887204;
    public static int short_cut_reverse_privacy_agree = 2131887206;
    public static int short_cut_reverse_privacy_content = 2131887207;
    public static int short_cut_reverse_privacy_negative = 2131887208;
    public static int short_cut_reverse_privacy_positive = 2131887209;
    public static int shortcut_delete = 2131887211;
    public static int shortcut_foreground_service = 2131887212;
    public static int shortcut_foreground_service_titile = 2131887213;
    public static int shortcut_internet_permission_exception_tips = 2131887214;
    public static int shortcut_internet_permission_tips = 2131887215;
    public static int shortcut_introduce = 2131887216;
    public static int shortcut_keyguard = 2131887217;
    public static int shortcut_no_network_toast = 2131887218;
    public static int shortcut_privacy_dialog_des = 2131887219;
    public static int shortcut_privacy_dialog_des_20251128 = 2131887220;
    public static int shortcut_privacy_dialog_detail = 2131887221;
    public static int shortcut_privacy_dialog_sub_des = 2131887222;
    public static int shortcut_privacy_dialog_title = 2131887223;
    /**
     * The shortcut_privacy_new_des_ run covers 169 fields whose first and last ids differ by 168,
     * from 2131887224 to 2131887392. Suffix order inside it is textual, as the next comments
     * trace.
     */
    public static int shortcut_privacy_new_des_001 = 2131887224;
    public static int shortcut_privacy_new_des_001_001 = 2131887225;
    public static int shortcut_privacy_new_des_002 = 2131887226;
    public static int shortcut_privacy_new_des_002_001 = 2131887227;
    public static int shortcut_privacy_new_des_003 = 2131887228;
    public static int shortcut_privacy_new_des_004_02 = 2131887229;
    public static int shortcut_privacy_new_des_004_02_001 = 2131887230;
    public static int shortcut_privacy_new_des_005 = 2131887231;
    public static int shortcut_privacy_new_des_006 = 2131887232;
    public static int shortcut_privacy_new_des_007 = 2131887233;
    public static int shortcut_privacy_new_des_008 = 2131887234;
    public static int shortcut_privacy_new_des_008_001 = 2131887235;
    public static int shortcut_privacy_new_des_009 = 2131887236;
    public static int shortcut_privacy_new_des_010 = 2131887237;
    public static int shortcut_privacy_new_des_011 = 2131887238;
    public static int shortcut_privacy_new_des_012 = 2131887239;
    public static int shortcut_privacy_new_des_013 = 2131887240;
    public static int shortcut_privacy_new_des_014 = 2131887241;
    public static int shortcut_privacy_new_des_015 = 2131887242;
    public static int shortcut_privacy_new_des_016 = 2131887243;
    public static int shortcut_privacy_new_des_017 = 2131887244;
    public static int shortcut_privacy_new_des_018 = 2131887245;
    public static int shortcut_privacy_new_des_019 = 2131887246;
    public static int shortcut_privacy_new_des_020 = 2131887247;
    /**
     * _020_001 sorts between _020 and _021 and takes 2131887248, between 2131887247 and
     * 2131887249, so sub-entries stay next to their base.
     */
    public static int shortcut_privacy_new_des_020_001 = 2131887248;
    public static int shortcut_privacy_new_des_021 = 2131887249;
    public static int shortcut_privacy_new_des_021_001 = 2131887250;
    public static int shortcut_privacy_new_des_022 = 2131887251;
    public static int shortcut_privacy_new_des_023 = 2131887252;
    public static int shortcut_privacy_new_des_024 = 2131887253;
    public static int shortcut_privacy_new_des_025 = 2131887254;
    public static int shortcut_privacy_new_des_026 = 2131887255;
    public static int shortcut_privacy_new_des_027 = 2131887256;
    public static int shortcut_privacy_new_des_028 = 2131887257;
    public static int shortcut_privacy_new_des_029 = 2131887258;
    public static int shortcut_privacy_new_des_030 = 2131887259;
    public static int shortcut_privacy_new_des_031 = 2131887260;
    public static int shortcut_privacy_new_des_032 = 2131887261;
    public static int shortcut_privacy_new_des_033 = 2131887262;
    public static int shortcut_privacy_new_des_034 = 2131887263;
    public static int shortcut_privacy_new_des_034_001 = 2131887264;
    public static int shortcut_privacy_new_des_035 = 2131887265;
    public static int shortcut_privacy_new_des_036 = 2131887266;
    public static int shortcut_privacy_new_des_037 = 2131887267;
    public static int shortcut_privacy_new_des_038 = 2131887268;
    public static int shortcut_privacy_new_des_039 = 2131887269;
    public static int shortcut_privacy_new_des_040 = 2131887270;
    public static int shortcut_privacy_new_des_041 = 2131887271;
    public static int shortcut_privacy_new_des_041_001 = 2131887272;
    public static int shortcut_privacy_new_des_041_002 = 2131887273;
    public static int shortcut_privacy_new_des_042 = 2131887274;
    public static int shortcut_privacy_new_des_043 = 2131887275;
    public static int shortcut_privacy_new_des_044 = 2131887276;
    public static int shortcut_privacy_new_des_045 = 2131887277;
    public static int shortcut_privacy_new_des_046 = 2131887278;
    public static int shortcut_privacy_new_des_047 = 2131887279;
    public static int shortcut_privacy_new_des_048 = 2131887280;
    public static int shortcut_privacy_new_des_049 = 2131887281;
    public static int shortcut_privacy_new_des_050 = 2131887282;
    public static int shortcut_privacy_new_des_051 = 2131887283;
    public static int shortcut_privacy_new_des_052 = 2131887284;
    public static int shortcut_privacy_new_des_053 = 2131887285;
    public static int shortcut_privacy_new_des_054 = 2131887286;
    public static int shortcut_privacy_new_des_055 = 2131887287;
    public static int shortcut_privacy_new_des_056 = 2131887288;
    public static int shortcut_privacy_new_des_057 = 2131887289;
    public static int shortcut_privacy_new_des_058 = 2131887290;
    public static int shortcut_privacy_new_des_059 = 2131887291;
    public static int shortcut_privacy_new_des_060 = 2131887292;
    public static int shortcut_privacy_new_des_061 = 2131887293;
    public static int shortcut_privacy_new_des_062 = 2131887294;
    public static int shortcut_privacy_new_des_063 = 2131887295;
    public static int shortcut_privacy_new_des_064 = 2131887296;
    public static int shortcut_privacy_new_des_065 = 2131887297;
    public static int shortcut_privacy_new_des_066 = 2131887298;
    public static int shortcut_privacy_new_des_067 = 2131887299;
    public static int shortcut_privacy_new_des_068 = 2131887300;
    public static int shortcut_privacy_new_des_069 = 2131887301;
    public static int shortcut_privacy_new_des_070 = 2131887302;
    public static int shortcut_privacy_new_des_071 = 2131887303;
    public static int shortcut_privacy_new_des_072 = 2131887304;
    public static int shortcut_privacy_new_des_073 = 2131887305;
    public static int shortcut_privacy_new_des_074 = 2131887306;
    public static int shortcut_privacy_new_des_075 = 2131887307;
    public static int shortcut_privacy_new_des_076 = 2131887308;
    public static int shortcut_privacy_new_des_077 = 2131887309;
    public static int shortcut_privacy_new_des_078 = 2131887310;
    public static int shortcut_privacy_new_des_079 = 2131887311;
    public static int shortcut_privacy_new_des_080 = 2131887312;
    public static int shortcut_privacy_new_des_081 = 2131887313;
    public static int shortcut_privacy_new_des_082 = 2131887314;
    public static int shortcut_privacy_new_des_083 = 2131887315;
    public static int shortcut_privacy_new_des_084 = 2131887316;
    public static int shortcut_privacy_new_des_085 = 2131887317;
    public static int shortcut_privacy_new_des_086 = 2131887318;
    public static int shortcut_privacy_new_des_087_02 = 2131887319;
    public static int shortcut_privacy_new_des_088 = 2131887320;
    public static int shortcut_privacy_new_des_089 = 2131887321;
    public static int shortcut_privacy_new_des_090 = 2131887322;
    public static int shortcut_privacy_new_des_091 = 2131887323;
    public static int shortcut_privacy_new_des_092 = 2131887324;
    public static int shortcut_privacy_new_des_093 = 2131887325;
    public static int shortcut_privacy_new_des_093_001 = 2131887326;
    public static int shortcut_privacy_new_des_094 = 2131887327;
    public static int shortcut_privacy_new_des_094_001 = 2131887328;
    public static int shortcut_privacy_new_des_095 = 2131887329;
    public static int shortcut_privacy_new_des_096 = 2131887330;
    public static int shortcut_privacy_new_des_096_001 = 2131887331;
    public static int shortcut_privacy_new_des_096_002 = 2131887332;
    public static int shortcut_privacy_new_des_097_02 = 2131887333;
    public static int shortcut_privacy_new_des_098_02 = 2131887334;
    public static int shortcut_privacy_new_des_099_02 = 2131887335;
    /**
     * shortcut_privacy_new_des_1 (2131887336) comes after _099_02 (2131887335) because '1' follows
     * '0' after des_, and before _100_02 (2131887337) because it is a prefix of that name.
     */
    public static int shortcut_privacy_new_des_1 = 2131887336;
    public static int shortcut_privacy_new_des_100_02 = 2131887337;
    public static int shortcut_privacy_new_des_101_02 = 2131887338;
    public static int shortcut_privacy_new_des_102_02 = 2131887339;
    public static int shortcut_privacy_new_des_103 = 2131887340;
    public static int shortcut_privacy_new_des_104 = 2131887341;
    public static int shortcut_privacy_new_des_104_001 = 2131887342;
    public static int shortcut_privacy_new_des_105 = 2131887343;
    public static int shortcut_privacy_new_des_106 = 2131887344;
    public static int shortcut_privacy_new_des_107 = 2131887345;
    public static int shortcut_privacy_new_des_108 = 2131887346;
    public static int shortcut_privacy_new_des_109 = 2131887347;
    public static int shortcut_privacy_new_des_109_001 = 2131887348;
    public static int shortcut_privacy_new_des_110_001 = 2131887349;
    public static int shortcut_privacy_new_des_110_002 = 2131887350;
    public static int shortcut_privacy_new_des_110_003 = 2131887351;
    public static int shortcut_privacy_new_des_111_001 = 2131887352;
    public static int shortcut_privacy_new_des_111_002 = 2131887353;
    public static int shortcut_privacy_new_des_111_003 = 2131887354;
    public static int shortcut_privacy_new_des_112_001 = 2131887355;
    public static int shortcut_privacy_new_des_112_002 = 2131887356;
    public static int shortcut_privacy_new_des_112_003 = 2131887357;
    public static int shortcut_privacy_new_des_114 = 2131887358;
    public static int shortcut_privacy_new_des_115 = 2131887359;
    public static int shortcut_privacy_new_des_116 = 2131887360;
    public static int shortcut_privacy_new_des_117 = 2131887361;
    /**
     * _update_001 (2131887362) is followed by _0010 to _0019 (2131887363 to 2131887372), and only
     * then by _002 (2131887373), since the suffixes compare as text. Code that walks these by
     * number must map each number to its field by name, not by adding to an id.
     */
    public static int shortcut_privacy_new_des_update_001 = 2131887362;
    public static int shortcut_privacy_new_des_update_0010 = 2131887363;
    public static int shortcut_privacy_new_des_update_0011 = 2131887364;
    public static int shortcut_privacy_new_des_update_0012 = 2131887365;
    public static int shortcut_privacy_new_des_update_0013 = 2131887366;
    public static int shortcut_privacy_new_des_update_0014 = 2131887367;
    public static int shortcut_privacy_new_des_update_0015 = 2131887368;
    public static int shortcut_privacy_new_des_update_0016 = 2131887369;
    public static int shortcut_privacy_new_des_update_0017 = 2131887370;
    public static int shortcut_privacy_new_des_update_0018 = 2131887371;
    public static int shortcut_privacy_new_des_update_0019 = 2131887372;
    public static int shortcut_privacy_new_des_update_002 = 2131887373;
    public static int shortcut_privacy_new_des_update_0020 = 2131887374;
    public static int shortcut_privacy_new_des_update_0021 = 2131887375;
    public static int shortcut_privacy_new_des_update_0022 = 2131887376;
    public static int shortcut_privacy_new_des_update_0023 = 2131887377;
    public static int shortcut_privacy_new_des_update_0024 = 2131887378;
    public static int shortcut_privacy_new_des_update_0025 = 2131887379;
    public static int shortcut_privacy_new_des_update_0026 = 2131887380;
    public static int shortcut_privacy_new_des_update_0027 = 2131887381;
    public static int shortcut_privacy_new_des_update_0028 = 2131887382;
    public static int shortcut_privacy_new_des_update_0029 = 2131887383;
    public static int shortcut_privacy_new_des_update_003 = 2131887384;
    public static int shortcut_privacy_new_des_update_0030 = 2131887385;
    public static int shortcut_privacy_new_des_update_0031 = 2131887386;
    public static int shortcut_privacy_new_des_update_004 = 2131887387;
    public static int shortcut_privacy_new_des_update_005 = 2131887388;
    public static int shortcut_privacy_new_des_update_006 = 2131887389;
    public static int shortcut_privacy_new_des_update_007 = 2131887390;
    public static int shortcut_privacy_new_des_update_008 = 2131887391;
    public static int shortcut_privacy_new_des_update_009 = 2131887392;
    /**
     * shortcut_privacy_statement_001 is followed by two variant fields with their own ids,
     * 2131887394 and 2131887395. Nothing in this class selects one of the three.
     */
    public static int shortcut_privacy_statement_001 = 2131887393;
    public static int shortcut_privacy_statement_001_oneplus = 2131887394;
    public static int shortcut_privacy_statement_001_realme = 2131887395;
    public static int shortcut_privacy_statement_003 = 2131887396;
    public static int shortcut_privacy_statement_004_01 = 2131887397;
    public static int shortcut_privacy_statement_005_01 = 2131887398;
    public static int shortcut_privacy_statement_007 = 2131887399;
    public static int shortcut_privacy_statement_019 = 2131887400;
    public static int shortcut_privacy_statement_020 = 2131887401;
    public static int shortcut_privacy_statement_048 = 2131887402;
    public static int shortcut_privacy_statement_050 = 2131887403;
    public static int shortcut_privacy_statement_052 = 2131887404;
    public static int shortcut_privacy_statement_066 = 2131887405;
    public static int shortcut_privacy_statement_068 = 2131887406;
    public static int shortcut_privacy_statement_070 = 2131887407;
    public static int shortcut_privacy_statement_072 = 2131887408;
    public static int shortcut_privacy_statement_080 = 2131887409;
    public static int shortcut_privacy_statement_082 = 2131887410;
    public static int shortcut_privacy_statement_083 = 2131887411;
    public static int shortcut_privacy_statement_085 = 2131887412;
    public static int shortcut_privacy_statement_086 = 2131887413;
    public static int shortcut_privacy_statement_087_01 = 2131887414;
    public static int shortcut_privacy_statement_088 = 2131887415;
    public static int shortcut_privacy_statement_089 = 2131887416;
    public static int shortcut_privacy_statement_090 = 2131887417;
    public static int shortcut_privacy_statement_091 = 2131887418;
    public static int shortcut_privacy_statement_092 = 2131887419;
    public static int shortcut_privacy_statement_093 = 2131887420;
    public static int shortcut_privacy_statement_094 = 2131887421;
    public static int shortcut_privacy_statement_095 = 2131887422;
    public static int shortcut_privacy_statement_096 = 2131887423;
    public static int shortcut_privacy_statement_097 = 2131887424;
    public static int shortcut_privacy_statement_098 = 2131887425;
    public static int shortcut_privacy_statement_099 = 2131887426;
    public static int shortcut_privacy_statement_100 = 2131887427;
    public static int shortcut_privacy_statement_101 = 2131887428;
    public static int shortcut_privacy_statement_102 = 2131887429;
    public static int shortcut_privacy_statement_103 = 2131887430;
    public static int shortcut_privacy_statement_104 = 2131887431;
    public static int shortcut_privacy_update_20251128 = 2131887432;
    public static int shortcut_privacy_valid_20251128 = 2131887433;
    public static int shortcut_records = 2131887434;
    public static int shortcut_run_timeout = 2131887435;
    public static int shortcut_runing_2 = 2131887436;
    public static int shortcuts_about_version_name = 2131887437;
    public static int singer_hint = 2131887440;
    public static int singer_name = 2131887441;
    public static int single_choice_history = 2131887442;
    public static int single_choice_open_location_tips = 2131887443;
    public static int single_choice_open_location_tips_one = 2131887444;
    public static int small_card = 2131887446;
    public static int small_tab_behavior = 2131887447;
    public static int sms_input_hint = 2131887449;
    public static int sms_input_title = 2131887450;
    public static int some_parts_are_not_set_message = 2131887451;
    public static int spec_application_name = 2131887452;
    public static int spec_close_app = 2131887453;
    public static int spec_function_one = 2131887454;
    public static int spec_function_two = 2131887455;
    /**
     * spec_name_play_singer_music, _singer_song and _theme_music (2131887465 to 2131887467) share
     * suffixes with the three speech_template_play_ fields (2131887479 to 2131887481). The pairs
     * are linked only by name.
     */
    public static int spec_name_bt_status = 2131887456;
    public static int spec_name_company = 2131887457;
    public static int spec_name_control_app = 2131887458;
    public static int spec_name_leave_app = 2131887459;
    public static int spec_name_mode_brick = 2131887460;
    public static int spec_name_mode_driver = 2131887461;
    public static int spec_name_mode_focus = 2131887462;
    public static int spec_name_open_app = 2131887463;
    public static int spec_name_play_local_music = 2131887464;
    public static int spec_name_play_singer_music = 2131887465;
    public static int spec_name_play_singer_song = 2131887466;
    public static int spec_name_play_theme_music = 2131887467;
    public static int spec_name_wifi_status = 2131887468;
    public static int spec_time_same = 2131887469;
    public static int spec_when_arrive_around_company_excute = 2131887470;
    public static int spec_when_arrive_company_excute = 2131887471;
    public static int spec_when_leave_company_excute = 2131887472;
    public static int special_conditions = 2131887473;
    public static int special_date = 2131887474;
    public static int special_period = 2131887475;
    /**
     * The capital S in special_week_rest_Sunday still sorts before the w of _weekday (83 vs 119),
     * so the pair keeps ids 2131887476 and 2131887477.
     */
    public static int special_week_rest_Sunday = 2131887476;
    public static int special_week_rest_weekday = 2131887477;
    public static int speech_template_play_singer_music = 2131887479;
    public static int speech_template_play_singer_song = 2131887480;
    public static int speech_template_play_theme_music = 2131887481;
    public static int start = 2131887482;
    public static int start_time_is_over_end_time = 2131887483;
    public static int statutory_holidays = 2131887486;
    public static int stop_exe = 2131887487;
    public static int str_edit = 2131887488;
    public static int string_address_text_hint = 2131887490;
    public static int string_automatically_enter_sleep_mode = 2131887491;
    public static int support_not_enable_2 = 2131887505;
    public static int switch_change = 2131887506;
    /**
     * The tab_ ids run from 2131887511 to 2131887515 in name order: auto_instruction, discovery,
     * my, one_instruction, sort. They don't record where a tab is placed.
     */
    public static int tab_auto_instruction = 2131887511;
    public static int tab_discovery = 2131887512;
    public static int tab_my = 2131887513;
    public static int tab_one_instruction = 2131887514;
    public static int tab_sort = 2131887515;
    public static int takeaway_mode_status = 2131887516;
    public static int task = 2131887519;
    public static int task_clear_horn = 2131887520;
    public static int task_config_default_value = 2131887521;
    public static int task_config_title_home_address = 2131887522;
    public static int task_des = 2131887523;
    /**
     * task_highlight_clock_on and task_highlight_meal each have several _des forms with their own
     * ids: 2131887525 and 2131887526, then 2131887529 to 2131887531. The suffix alone chooses the
     * text, with no fallback from one to another.
     */
    public static int task_highlight_clock_on = 2131887524;
    public static int task_highlight_clock_on_des = 2131887525;
    public static int task_highlight_clock_on_des_edit_latest = 2131887526;
    public static int task_highlight_clock_on_new = 2131887527;
    public static int task_highlight_meal = 2131887528;
    public static int task_highlight_meal_des = 2131887529;
    public static int task_highlight_meal_des_edit = 2131887530;
    public static int task_highlight_meal_des_edit2 = 2131887531;
    public static int task_internet_permission_tips = 2131887532;
    /**
     * The task_name_ run takes 29 consecutive ids, from 2131887533 to 2131887561, ordered by the
     * part after task_name_.
     */
    public static int task_name_airplane = 2131887533;
    public static int task_name_auto_brightness = 2131887534;
    public static int task_name_brightness = 2131887535;
    public static int task_name_brightness_two = 2131887536;
    public static int task_name_cleanup_acceleration = 2131887537;
    public static int task_name_clock_on = 2131887538;
    public static int task_name_dingding_remind_punch = 2131887539;
    public static int task_name_eye_protection_mode = 2131887540;
    public static int task_name_flashlight = 2131887541;
    public static int task_name_gps = 2131887542;
    public static int task_name_media_volume = 2131887543;
    public static int task_name_mobile_data = 2131887544;
    public static int task_name_navigation = 2131887545;
    public static int task_name_nfc = 2131887546;
    public static int task_name_night_mode = 2131887547;
    public static int task_name_not_disturb = 2131887548;
    public static int task_name_power_consum_rank_list = 2131887549;
    public static int task_name_power_save = 2131887550;
    public static int task_name_qq_cleanup = 2131887551;
    public static int task_name_reminder = 2131887552;
    public static int task_name_ringing_volume = 2131887553;
    public static int task_name_rotation = 2131887554;
    public static int task_name_setup_run_goal = 2131887555;
    public static int task_name_setup_walk_goal = 2131887556;
    public static int task_name_taxi = 2131887557;
    public static int task_name_timer = 2131887558;
    public static int task_name_ultra_visual = 2131887559;
    public static int task_name_voice_create_note = 2131887560;
    public static int task_name_wechat_cleanup = 2131887561;
    public static int task_play_fm = 2131887562;
    public static int task_setting_value_percentage_des = 2131887563;
    public static int task_title_etc = 2131887564;
    public static int taxi_company = 2131887565;
    public static int taxi_title = 2131887566;
    public static int taxi_to_company_des = 2131887567;
    public static int taxi_to_home_des = 2131887568;
    /**
     * time_end (2131887575) and time_start (2131887584) are separate from end and start.
     * time_error_four (2131887576) sorts before time_error_three (2131887577), so their order
     * follows spelling, not number.
     */
    public static int time_choice = 2131887574;
    public static int time_end = 2131887575;
    public static int time_error_four = 2131887576;
    public static int time_error_three = 2131887577;
    public static int time_gap = 2131887578;
    public static int time_period = 2131887579;
    public static int time_point = 2131887581;
    public static int time_repeat = 2131887582;
    public static int time_repeat_way = 2131887583;
    public static int time_start = 2131887584;
    public static int timer_setting_execute_app_name = 2131887585;
    public static int title_choice_time = 2131887586;
    public static int title_welcome = 2131887589;
    public static int to_be_set = 2131887590;
    public static int to_create = 2131887591;
    public static int top_tips_ignore = 2131887597;
    /**
     * The trigger_ fields take eleven ids, 2131887607 to 2131887617. trigger_des_battery comes
     * first because 'd' sorts before 'n'.
     */
    public static int trigger_des_battery = 2131887607;
    public static int trigger_name_battery_level = 2131887608;
    public static int trigger_name_bt_con = 2131887609;
    public static int trigger_name_call = 2131887610;
    public static int trigger_name_headset = 2131887611;
    public static int trigger_name_location = 2131887612;
    public static int trigger_name_meet = 2131887613;
    public static int trigger_name_power_status = 2131887614;
    public static int trigger_name_sms = 2131887615;
    public static int trigger_name_time = 2131887616;
    public static int trigger_name_wifi_ap = 2131887617;
    public static int tts_end_text = 2131887618;
    public static int tts_start_text = 2131887619;
    public static int unsupport_task_tip_2 = 2131887624;
    public static int unsupport_toast_2 = 2131887625;
    public static int update_content = 2131887626;
    public static int update_immediately = 2131887627;
    public static int update_version_summary = 2131887628;
    public static int updating = 2131887629;
    /**
     * user_base_function_statement_content3_02 to _04 and user_limited_statement_content3_02 to
     * _04 use the same suffixes at 2131887630 to 2131887632 and 2131887634 to 2131887636. They are
     * linked only by name.
     */
    public static int user_base_function_statement_content3_02 = 2131887630;
    public static int user_base_function_statement_content3_03 = 2131887631;
    public static int user_base_function_statement_content3_04 = 2131887632;
    public static int user_base_function_statement_title = 2131887633;
    public static int user_limited_statement_content3_02 = 2131887634;
    public static int user_limited_statement_content3_03 = 2131887635;
    public static int user_limited_statement_content3_04 = 2131887636;
    public static int user_statement = 2131887638;
    public static int user_statement_content_3_01 = 2131887639;
    public static int user_statement_content_3_03 = 2131887640;
    public static int verify_recover = 2131887643;
    public static int version_name = 2131887645;
    public static int video_automatically_rotation = 2131887646;
    public static int video_automatically_rotation_des = 2131887647;
    public static int week = 2131887650;
    /**
     * week_name_n equals 2131887650 + n for n from 1 to 7, and week itself holds 2131887650. The
     * pattern holds only for these values, so read the field instead of computing an id.
     */
    public static int week_name_1 = 2131887651;
    public static int week_name_2 = 2131887652;
    public static int week_name_3 = 2131887653;
    public static int week_name_4 = 2131887654;
    public static int week_name_5 = 2131887655;
    public static int week_name_6 = 2131887656;
    public static int week_name_7 = 2131887657;
    /**
     * week_simple_n equals 2131887657 + n for n from 1 to 7, directly after week_name_7. Each
     * week_simple_ id is its week_name_ counterpart plus 7, but nothing ties the two.
     */
    public static int week_simple_1 = 2131887658;
    public static int week_simple_2 = 2131887659;
    public static int week_simple_3 = 2131887660;
    public static int week_simple_4 = 2131887661;
    public static int week_simple_5 = 2131887662;
    public static int week_simple_6 = 2131887663;
    public static int week_simple_7 = 2131887664;
    public static int when_arrived = 2131887665;
    public static int when_leave = 2131887666;
    public static int when_nearly = 2131887667;
    public static int when_power_charged_to = 2131887668;
    /**
     * The four wifi_had_ ids run from 2131887669 to 2131887672 in the order closed, connected,
     * disconnected, opened, which is spelling, not any state sequence.
     */
    public static int wifi_had_closed = 2131887669;
    public static int wifi_had_connected = 2131887670;
    public static int wifi_had_disconnected = 2131887671;
    public static int wifi_had_opened = 2131887672;
    public static int wlan_connect = 2131887673;
    /**
     * year closes the class with its highest value, 2131887675, matching its last place in name
     * order.
     */
    public static int year = 2131887675;
}
