/*
 * Holds a flat table of named int values as public static fields, with no methods and nothing in
 * the file that reads or writes them. Callers reach each value through the class name. No field is
 * final, so every read fetches whatever the field holds at that moment. Any code that can see the
 * class may reassign a field and change what all later readers get.
 */
package app.resource;

/**
 * Marked final, so it cannot be subclassed. It declares no constructor, so it still has the
 * implicit public one, but an instance would hold nothing because every field is static.
 */
public final class ArrayResourceIds {
    /**
     * Values rise strictly from this one, 2130903048, to 2130903141 at the end of the list, so no
     * two names here share a value.
     */
    public static int clock_on_app_list = 2130903048;
    public static int clock_on_icon_list = 2130903049;
    public static int clock_on_package_list = 2130903050;
    public static int config_local_music_radio_deeplink = 2130903051;
    public static int config_local_music_radio_icons = 2130903052;
    public static int config_local_music_radio_items = 2130903053;
    public static int config_local_music_radio_packages = 2130903054;
    public static int config_map_icons = 2130903055;
    public static int config_map_options = 2130903056;
    public static int config_packages_map = 2130903057;
    public static int config_singer_music_edit_hint_items = 2130903058;
    public static int config_singer_music_edit_items = 2130903059;
    public static int config_singer_song_edit_hint_items = 2130903060;
    public static int config_singer_song_edit_items = 2130903061;
    public static int config_theme_music_radio_icons = 2130903062;
    public static int config_theme_music_radio_items = 2130903063;
    public static int config_values_enable = 2130903064;
    public static int config_values_enable_disable = 2130903065;
    public static int config_values_map = 2130903066;
    /**
     * The step from 2130903066 just above to 2130903079 here leaves the twelve values 2130903067
     * through 2130903078 unused by this table.
     */
    public static int meal_app_list = 2130903079;
    public static int meal_icon_list = 2130903080;
    public static int meal_package_list = 2130903081;
    public static int meet_small_title = 2130903082;
    public static int meet_title = 2130903083;
    public static int news_provider = 2130903084;
    /**
     * The value 2130903085 is skipped, so this value is two above news_provider.
     */
    public static int power_rank_actions = 2130903086;
    public static int qq_cleanup_actions = 2130903087;
    public static int recovered_method = 2130903088;
    public static int run_goal_selector = 2130903089;
    public static int run_mode_selector = 2130903090;
    public static int shortcut_stop_execute = 2130903091;
    public static int sports_goal_consume_content_for_selector = 2130903092;
    public static int sports_goal_distance_content_for_selector = 2130903093;
    public static int takeaway_mode_options = 2130903094;
    /**
     * The task_config_options_ entries run from 2130903095 to 2130903111 without a gap: seventeen
     * fields for seventeen values.
     */
    public static int task_config_options_airplane = 2130903095;
    public static int task_config_options_auto_brightness = 2130903096;
    public static int task_config_options_brick_mode = 2130903097;
    public static int task_config_options_dingtalk_mode = 2130903098;
    public static int task_config_options_dingtalk_summary = 2130903099;
    public static int task_config_options_dingtalk_summary_s = 2130903100;
    public static int task_config_options_eye_protection_mode = 2130903101;
    public static int task_config_options_flashlight = 2130903102;
    public static int task_config_options_focus_mode = 2130903103;
    public static int task_config_options_gps = 2130903104;
    public static int task_config_options_mobile_data = 2130903105;
    public static int task_config_options_nfc = 2130903106;
    public static int task_config_options_night_mode = 2130903107;
    public static int task_config_options_not_disturb = 2130903108;
    public static int task_config_options_power_save = 2130903109;
    public static int task_config_options_rotation = 2130903110;
    public static int task_config_options_ultra_visual = 2130903111;
    public static int tasks_type_application_options = 2130903112;
    /**
     * After 2130903112 the values 2130903113 and 2130903114 are unused, so numbering resumes here
     * at 2130903115.
     */
    public static int trigger_type_actions = 2130903115;
    public static int trigger_type_actions_new = 2130903116;
    /**
     * The eighteen trigger_type_options_ fields take 2130903117 through 2130903134 in order, with
     * no gap.
     */
    public static int trigger_type_options_arrive_company = 2130903117;
    public static int trigger_type_options_arrive_home = 2130903118;
    public static int trigger_type_options_arrive_home_new = 2130903119;
    public static int trigger_type_options_bt = 2130903120;
    public static int trigger_type_options_bt_recover_des = 2130903121;
    public static int trigger_type_options_call = 2130903122;
    public static int trigger_type_options_headset_plug = 2130903123;
    public static int trigger_type_options_headset_plug_recover_des = 2130903124;
    public static int trigger_type_options_mode_brick = 2130903125;
    public static int trigger_type_options_mode_brick_recover_des = 2130903126;
    public static int trigger_type_options_mode_driver = 2130903127;
    public static int trigger_type_options_mode_focus = 2130903128;
    public static int trigger_type_options_power_status = 2130903129;
    public static int trigger_type_options_power_status_recover_des = 2130903130;
    public static int trigger_type_options_wifi = 2130903131;
    public static int trigger_type_options_wifi_ap = 2130903132;
    public static int trigger_type_options_wifi_ap_recover_des = 2130903133;
    public static int trigger_type_options_wifi_recover_des = 2130903134;
    public static int trigger_type_values_arrive_company = 2130903135;
    public static int trigger_type_values_arrive_company_new = 2130903136;
    public static int trigger_type_values_arrive_home = 2130903137;
    public static int trigger_type_values_arrive_home_new = 2130903138;
    public static int voice_create_note_actions = 2130903139;
    public static int walk_goal_selector = 2130903140;
    /**
     * This field is not a constant expression, and neither is any other here, so none of them can
     * be a switch case label. Callers have to compare them with == instead.
     */
    public static int wechat_cleanup_actions = 2130903141;
}
