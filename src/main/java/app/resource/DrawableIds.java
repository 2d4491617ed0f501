/*
 * Gives each drawable resource a named int id as a public static field, so the rest of the program
 * can refer to a drawable by field instead of by number. The class declares only fields, and
 * nothing in it reads or changes them. The fields are static but not final, so their values are
 * not compile-time constants. They are read at run time, cannot appear as switch case labels, and
 * an assignment anywhere in the program would change the value every later reader sees. Values are
 * distinct within the class and rise from each field to the next.
 */
package app.resource;

// Drawable resource ids.
public final class DrawableIds {
    /**
     * Field order follows the names sorted by character code, which is why add_shortcut_background
     * comes before add_shortcuts: after the shared add_shortcut, an underscore sorts before a
     * lowercase s. A new field whose value does not fall between its neighbours' values would
     * break the match between name order and value order that holds for every field here.
     */
    public static int add_shortcut_background = 2131231444;
    /**
     * Ids are not packed tightly: add_shortcuts is 2131231445 and app_health is 2131231481, a gap
     * of 36, so a neighbour's id cannot be reached by adding a fixed step and each id has to be
     * read from its own field.
     */
    public static int add_shortcuts = 2131231445;
    public static int app_health = 2131231481;
    public static int app_icon_alarm_clock = 2131231482;
    public static int app_icon_note = 2131231483;
    public static int app_icon_phonemanager = 2131231484;
    public static int app_icon_settings = 2131231485;
    public static int app_icon_speech = 2131231486;
    public static int arrow_expand = 2131231488;
    public static int arrow_fold = 2131231489;
    public static int auto_icon_more = 2131231490;
    public static int auto_instruction_anim_arrow = 2131231491;
    public static int bg_pill_card_glow = 2131231505;
    public static int bg_play_ctrl = 2131231506;
    public static int big_arrow = 2131231509;
    public static int click_select_picture = 2131231523;
    public static int color_menu_ic_more = 2131231531;
    public static int color_statusbar_bg = 2131231536;
    /**
     * The disabled and normal variants of each tool menu icon sit one apart: 2131231538 and
     * 2131231539 for add to desktop, and 2131231541 and 2131231542 for delete. No field here holds
     * 2131231540, so the pairs themselves are not evenly spaced.
     */
    public static int color_tool_menu_ic_add_to_desktop_disabled = 2131231538;
    public static int color_tool_menu_ic_add_to_desktop_normal = 2131231539;
    public static int color_tool_menu_ic_delete_disabled = 2131231541;
    public static int color_tool_menu_ic_delete_normal = 2131231542;
    public static int color_toolbar_bg = 2131231543;
    public static int common_panel_background = 2131231544;
    public static int discovery_center_big_arrow = 2131231810;
    public static int full_page_guides_large_image = 2131231828;
    public static int highligh_icon_click = 2131231831;
    public static int highligh_icon_close = 2131231832;
    public static int highligh_icon_say = 2131231833;
    public static int highlight_edit_icon_meal = 2131231834;
    public static int highlight_edit_icon_time = 2131231835;
    public static int hot_tag_hot = 2131231836;
    public static int hot_tag_new = 2131231837;
    public static int hot_tag_popular = 2131231838;
    public static int ic_auto_place_holder = 2131231841;
    public static int ic_bt_audio = 2131231843;
    public static int ic_bt_car = 2131231844;
    public static int ic_bt_compute = 2131231845;
    public static int ic_bt_else_device = 2131231846;
    public static int ic_bt_network_pan = 2131231847;
    public static int ic_bt_phone = 2131231848;
    public static int ic_clear_input = 2131231859;
    public static int ic_collapse_new = 2131231861;
    public static int ic_delete = 2131231864;
    public static int ic_edit_delete = 2131231866;
    public static int ic_expand_new = 2131231871;
    public static int ic_go = 2131231872;
    /**
     * ic_go (2131231872) and ic_go_rtl (2131231873) are two separate ids, and this class holds no
     * layout-direction logic, so picking between the two fields happens outside it.
     */
    public static int ic_go_rtl = 2131231873;
    public static int ic_icon_execute = 2131231874;
    public static int ic_launcher_about = 2131231877;
    public static int ic_launcher_vector = 2131231878;
    public static int ic_onekey_place_holder = 2131231892;
    public static int ic_wifi = 2131231908;
    public static int icon_action_play = 2131231909;
    public static int icon_add_subscribe = 2131231911;
    public static int icon_ai_news_placeholder = 2131231913;
    public static int icon_app_baidu = 2131231914;
    public static int icon_app_gaode = 2131231915;
    /**
     * Each of these mode icons has a _gray field one higher, for example icon_brick_mode
     * 2131231916 and icon_brick_mode_gray 2131231917. The task and trigger icons further down use
     * the same pairing.
     */
    public static int icon_brick_mode = 2131231916;
    public static int icon_brick_mode_gray = 2131231917;
    public static int icon_close = 2131231919;
    public static int icon_ding = 2131231920;
    public static int icon_fitness = 2131231921;
    public static int icon_focus_mode = 2131231922;
    public static int icon_focus_mode_gray = 2131231923;
    public static int icon_good_morning = 2131231925;
    public static int icon_good_night = 2131231926;
    public static int icon_load_more = 2131231927;
    public static int icon_location = 2131231928;
    public static int icon_map_landmark = 2131231929;
    public static int icon_more = 2131231930;
    public static int icon_navigation = 2131231931;
    public static int icon_navigation_company = 2131231932;
    public static int icon_nearby = 2131231933;
    public static int icon_next = 2131231934;
    public static int icon_no_bt = 2131231935;
    public static int icon_no_wifi = 2131231936;
    public static int icon_releax_read = 2131231941;
    public static int icon_reminder_at_company = 2131231942;
    public static int icon_reminder_at_home = 2131231943;
    public static int icon_right_arrow = 2131231944;
    public static int icon_screen_shot = 2131231945;
    public static int icon_shortcut_close = 2131231946;
    public static int icon_shortcut_open = 2131231947;
    public static int icon_taxi_company = 2131231950;
    public static int icon_taxi_home = 2131231951;
    public static int icon_up = 2131231952;
    public static int item_task_trigger_bg = 2131231954;
    public static int left_more = 2131231956;
    public static int main_table_background = 2131231969;
    public static int main_table_raw_background = 2131231970;
    public static int map_setting_textview_background = 2131231971;
    /**
     * menu1 and menu2 hold 2131231982 and 2131231983, and they come before menu_ic_save_normal
     * because digits sort before the underscore by character code.
     */
    public static int menu1 = 2131231982;
    public static int menu2 = 2131231983;
    public static int menu_ic_save_normal = 2131231984;
    public static int more_icons_background = 2131231985;
    public static int more_one_shortcuts_bg = 2131231988;
    public static int music_netease = 2131232026;
    public static int music_tencent = 2131232027;
    /**
     * The seven music_theme_ fields take the consecutive ids 2131232028 to 2131232034.
     */
    public static int music_theme_getup = 2131232028;
    public static int music_theme_run = 2131232029;
    public static int music_theme_sleep = 2131232030;
    public static int music_theme_sport = 2131232031;
    public static int music_theme_study = 2131232032;
    public static int music_theme_walk = 2131232033;
    public static int music_theme_work = 2131232034;
    /**
     * Each nearby category uses three consecutive ids in the order base, _inverted, _selector, for
     * example attractions at 2131232037, 2131232038 and 2131232039. The background pair
     * (2131232040, 2131232041) and nearby_icon_bg_selector (2131232045) sit between categories
     * because of name order, so the triples do not follow one fixed stride from the first.
     */
    public static int nearby_icon_attractions = 2131232037;
    public static int nearby_icon_attractions_inverted = 2131232038;
    public static int nearby_icon_attractions_selector = 2131232039;
    public static int nearby_icon_background = 2131232040;
    public static int nearby_icon_background_clicked = 2131232041;
    public static int nearby_icon_bank = 2131232042;
    public static int nearby_icon_bank_inverted = 2131232043;
    public static int nearby_icon_bank_selector = 2131232044;
    public static int nearby_icon_bg_selector = 2131232045;
    public static int nearby_icon_food = 2131232046;
    public static int nearby_icon_food_inverted = 2131232047;
    public static int nearby_icon_food_selector = 2131232048;
    public static int nearby_icon_gas = 2131232049;
    public static int nearby_icon_gas_inverted = 2131232050;
    public static int nearby_icon_gas_selector = 2131232051;
    public static int nearby_icon_hotel = 2131232052;
    public static int nearby_icon_hotel_inverted = 2131232053;
    public static int nearby_icon_hotel_selector = 2131232054;
    public static int nearby_icon_market = 2131232055;
    public static int nearby_icon_market_inverted = 2131232056;
    public static int nearby_icon_market_selector = 2131232057;
    public static int nearby_icon_park = 2131232058;
    public static int nearby_icon_park_inverted = 2131232059;
    public static int nearby_icon_park_selector = 2131232060;
    public static int nearby_icon_toilet = 2131232061;
    public static int nearby_icon_toilet_inverted = 2131232062;
    public static int nearby_icon_toilet_selector = 2131232063;
    public static int next_ai = 2131232065;
    public static int no_search_result = 2131232067;
    public static int oneplus_ai = 2131232086;
    public static int oplus_custom_window_background_selector = 2131232088;
    public static int oplus_floating_button_icon_add = 2131232089;
    /**
     * The black cancel and black save icons each take three consecutive ids, base then _disable
     * then _normal: 2131232091 to 2131232093 for cancel and 2131232094 to 2131232096 for save. The
     * plain cancel at 2131232097 has no such variants next to it.
     */
    public static int oplus_menu_ic_black_cancel = 2131232091;
    public static int oplus_menu_ic_black_cancel_disable = 2131232092;
    public static int oplus_menu_ic_black_cancel_normal = 2131232093;
    public static int oplus_menu_ic_black_save = 2131232094;
    public static int oplus_menu_ic_black_save_disable = 2131232095;
    public static int oplus_menu_ic_black_save_normal = 2131232096;
    public static int oplus_menu_ic_cancel = 2131232097;
    public static int oplus_menu_ic_save = 2131232098;
    public static int oplus_menu_ic_save_disable = 2131232099;
    public static int oplus_menu_ic_save_normal = 2131232100;
    public static int oplus_menu_screenshot_ic_save = 2131232101;
    public static int oplus_menu_screenshot_transport_ic_save = 2131232102;
    public static int oplus_menu_screensot_ic_save_disable = 2131232103;
    public static int oplus_menu_screensot_transport_ic_save_disable = 2131232104;
    public static int oplus_menu_transport_ic_cancel = 2131232105;
    public static int oplus_menu_transport_ic_cancel_disable = 2131232106;
    public static int oplus_menu_transport_ic_cancel_normal = 2131232107;
    public static int oplus_menu_transport_ic_save_normal = 2131232108;
    public static int oppo_ai = 2131232109;
    public static int progress_background = 2131232112;
    /**
     * Values follow name order, not rank: rank_one is 2131232116, rank_three is 2131232117 and
     * rank_two is 2131232118. Adding a rank number to rank_one therefore gives the wrong icon for
     * ranks two and three, so each rank's icon must be picked by its field name.
     */
    public static int rank_one = 2131232116;
    public static int rank_three = 2131232117;
    public static int rank_two = 2131232118;
    public static int right_more = 2131232121;
    public static int screenshot_selector_background = 2131232122;
    public static int screenshot_shell_reno = 2131232123;
    public static int select_app_icon_dingding = 2131232126;
    public static int select_app_icon_eleme = 2131232127;
    public static int select_app_icon_feishu = 2131232128;
    public static int select_app_icon_meituan = 2131232129;
    public static int select_app_icon_meituan_waimai = 2131232130;
    public static int select_app_icon_mooc = 2131232131;
    public static int select_app_icon_qiwei = 2131232132;
    public static int select_app_icon_tt = 2131232133;
    public static int select_app_icon_xuexitong = 2131232134;
    /**
     * The four selector_ fields occupy the consecutive values 2131232135 to 2131232138, ordered
     * black, foreground_ring, transport, white by name.
     */
    public static int selector_black = 2131232135;
    public static int selector_foreground_ring = 2131232136;
    public static int selector_transport = 2131232137;
    public static int selector_white = 2131232138;
    public static int setting_item_selector = 2131232139;
    /**
     * The shape_ fields are not consecutive: shape_auto_icon_bg is 2131232142 and
     * shape_bottom_rounded is 2131232148, and the values 2131232144 to 2131232147 match no field
     * in this class.
     */
    public static int shape_all_rounded = 2131232141;
    public static int shape_auto_icon_bg = 2131232142;
    public static int shape_background_gradient = 2131232143;
    public static int shape_bottom_rounded = 2131232148;
    public static int shape_highlight_btn_bg = 2131232151;
    public static int shape_middle_no_round = 2131232152;
    public static int shape_news_default = 2131232153;
    public static int shape_oplus_top_tips = 2131232154;
    public static int shape_round_rect = 2131232155;
    public static int shape_top_rounded = 2131232159;
    public static int shortcut_add_bgcolor = 2131232162;
    public static int shortcut_set_head_bg = 2131232166;
    public static int small_arrow = 2131232168;
    public static int small_arrow_new = 2131232169;
    public static int splash_main_icon = 2131232170;
    public static int statusbar_bg = 2131232171;
    /**
     * From here the task icons mostly come in pairs whose _gray id is one higher, for example
     * task_clear_horn 2131232182 and task_clear_horn_gray 2131232183. Every task_icon_ pair, down
     * to task_icon_wifi_switch (2131232255, 2131232256), keeps that step of one.
     */
    public static int task_clear_horn = 2131232182;
    public static int task_clear_horn_gray = 2131232183;
    /**
     * task_clock_on_icon (2131232184) has no _gray field, and the id one above it is
     * task_icon_airplane (2131232185). Adding one therefore yields a gray id only for names that
     * actually have a _gray field.
     */
    public static int task_clock_on_icon = 2131232184;
    public static int task_icon_airplane = 2131232185;
    public static int task_icon_airplane_gray = 2131232186;
    public static int task_icon_auto_brightness = 2131232187;
    public static int task_icon_auto_brightness_gray = 2131232188;
    public static int task_icon_bluetooth_switch = 2131232189;
    public static int task_icon_bluetooth_switch_gray = 2131232190;
    public static int task_icon_breeno = 2131232191;
    public static int task_icon_breeno_gray = 2131232192;
    public static int task_icon_brightness = 2131232193;
    public static int task_icon_brightness_gray = 2131232194;
    public static int task_icon_cleanup_acceleration = 2131232195;
    public static int task_icon_cleanup_acceleration_gray = 2131232196;
    public static int task_icon_ding = 2131232197;
    public static int task_icon_ding_gray = 2131232198;
    public static int task_icon_drive_mode = 2131232199;
    public static int task_icon_drive_mode_gray = 2131232200;
    public static int task_icon_eye_protection_mode = 2131232201;
    public static int task_icon_eye_protection_mode_gray = 2131232202;
    public static int task_icon_find_phone = 2131232203;
    public static int task_icon_find_phone_gray = 2131232204;
    public static int task_icon_flashlight = 2131232205;
    public static int task_icon_flashlight_gray = 2131232206;
    public static int task_icon_fm = 2131232207;
    public static int task_icon_fm_gray = 2131232208;
    public static int task_icon_gps = 2131232209;
    public static int task_icon_gps_gray = 2131232210;
    public static int task_icon_media_volume = 2131232211;
    public static int task_icon_media_volume_gray = 2131232212;
    public static int task_icon_mobile_data = 2131232213;
    public static int task_icon_mobile_data_gray = 2131232214;
    public static int task_icon_nfc = 2131232215;
    public static int task_icon_nfc_gray = 2131232216;
    public static int task_icon_night_mode = 2131232217;
    public static int task_icon_night_mode_gray = 2131232218;
    public static int task_icon_not_disturb = 2131232219;
    public static int task_icon_not_disturb_gray = 2131232220;
    public static int task_icon_open_app = 2131232221;
    public static int task_icon_open_app_gray = 2131232222;
    public static int task_icon_power_consume_rank_list = 2131232223;
    public static int task_icon_power_consume_rank_list_gray = 2131232224;
    public static int task_icon_power_save = 2131232225;
    public static int task_icon_power_save_gray = 2131232226;
    public static int task_icon_qq_cleanup = 2131232227;
    public static int task_icon_qq_cleanup_gray = 2131232228;
    public static int task_icon_reminder = 2131232229;
    public static int task_icon_reminder_gray = 2131232230;
    public static int task_icon_ringing_volume = 2131232231;
    public static int task_icon_ringing_volume_gray = 2131232232;
    public static int task_icon_rotation = 2131232233;
    public static int task_icon_rotation_gray = 2131232234;
    public static int task_icon_setup_run_mode = 2131232235;
    public static int task_icon_setup_run_mode_gray = 2131232236;
    public static int task_icon_setup_walk_mode = 2131232237;
    public static int task_icon_setup_walk_mode_gray = 2131232238;
    public static int task_icon_singer_music = 2131232239;
    public static int task_icon_singer_music_gray = 2131232240;
    public static int task_icon_takeaway = 2131232241;
    public static int task_icon_takeaway_gray = 2131232242;
    public static int task_icon_theme_music = 2131232243;
    public static int task_icon_theme_music_gray = 2131232244;
    public static int task_icon_timer_setting = 2131232245;
    public static int task_icon_timer_setting_gray = 2131232246;
    public static int task_icon_ultra_visual = 2131232247;
    public static int task_icon_ultra_visual_gray = 2131232248;
    public static int task_icon_voice_create_note = 2131232249;
    public static int task_icon_voice_create_note_gray = 2131232250;
    public static int task_icon_wechat_cleanup = 2131232251;
    public static int task_icon_wechat_cleanup_gray = 2131232252;
    public static int task_icon_wifi_ap = 2131232253;
    public static int task_icon_wifi_ap_gray = 2131232254;
    public static int task_icon_wifi_switch = 2131232255;
    public static int task_icon_wifi_switch_gray = 2131232256;
    public static int task_play_local_music = 2131232257;
    public static int task_play_local_music_gray = 2131232258;
    /**
     * task_take_out_icon (2131232259) has no _gray partner, and the value one above it,
     * 2131232260, matches no field in this class. The task_play_local_music pair just before it
     * still keeps the step of one.
     */
    public static int task_take_out_icon = 2131232259;
    public static int text_selection_toolbar = 2131232264;
    public static int topic_play = 2131232269;
    public static int transparent_background = 2131232270;
    /**
     * Trigger icons pair a _color id with a _gray id one higher, for example arrive_company at
     * 2131232271 and 2131232272, so the colored id comes first and its gray form directly after.
     */
    public static int trigger_icon_arrive_company_color = 2131232271;
    public static int trigger_icon_arrive_company_gray = 2131232272;
    public static int trigger_icon_arrive_home_color = 2131232273;
    public static int trigger_icon_arrive_home_gray = 2131232274;
    public static int trigger_icon_battery_color = 2131232275;
    public static int trigger_icon_battery_gray = 2131232276;
    public static int trigger_icon_bt_con_color = 2131232277;
    public static int trigger_icon_bt_con_gray = 2131232278;
    public static int trigger_icon_bt_status_color = 2131232279;
    public static int trigger_icon_bt_status_gray = 2131232280;
    public static int trigger_icon_call_color = 2131232281;
    public static int trigger_icon_call_gray = 2131232282;
    public static int trigger_icon_headset_color = 2131232283;
    public static int trigger_icon_headset_gray = 2131232284;
    /**
     * trigger_icon_location (2131232285) has no _color or _gray form, and the id one above it is
     * trigger_icon_meet_color (2131232286), so the step of one cannot be applied to it.
     */
    public static int trigger_icon_location = 2131232285;
    public static int trigger_icon_meet_color = 2131232286;
    public static int trigger_icon_meet_gray = 2131232287;
    public static int trigger_icon_mode_driver_color = 2131232288;
    public static int trigger_icon_mode_driver_gray = 2131232289;
    public static int trigger_icon_open_app_color = 2131232290;
    public static int trigger_icon_open_app_gray = 2131232291;
    public static int trigger_icon_power_color = 2131232292;
    public static int trigger_icon_power_gray = 2131232293;
    public static int trigger_icon_sms_color = 2131232294;
    public static int trigger_icon_sms_gray = 2131232295;
    public static int trigger_icon_time_color = 2131232296;
    public static int trigger_icon_time_gray = 2131232297;
    public static int trigger_icon_wifi_ap_color = 2131232298;
    public static int trigger_icon_wifi_ap_gray = 2131232299;
    /**
     * The wifi pair breaks the step of one: trigger_icon_wifi_color is 2131232300 but
     * trigger_icon_wifi_gray is 2131232303, because name order places the wifi_con pair
     * (2131232301, 2131232302) between them. Adding one to the wifi color id gives the wifi_con
     * color id.
     */
    public static int trigger_icon_wifi_color = 2131232300;
    public static int trigger_icon_wifi_con_color = 2131232301;
    public static int trigger_icon_wifi_con_gray = 2131232302;
    public static int trigger_icon_wifi_gray = 2131232303;
    public static int vector_action_back = 2131232304;
    /**
     * vector_blur holds the largest value here, 2131232305, and add_shortcut_background the
     * smallest, 2131231444, a span of 861. Both stay below Integer.MAX_VALUE (2147483647), so
     * plain int fields hold every id without overflow.
     */
    public static int vector_blur = 2131232305;
}
