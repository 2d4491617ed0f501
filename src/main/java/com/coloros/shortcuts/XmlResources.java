/*
 * Names XML entries as public static int fields that are not final, so each read fetches the
 * current value, and any code may reassign it. Values rise in name order.
 */
package com.coloros.shortcuts;

public final class XmlResources {
    /**
     * The twenty-one fields from file_paths to fragment_wlan_content_preference run without a gap,
     * from 2132082690 to 2132082710.
     */
    public static int file_paths = 2132082690;
    public static int fragment_about_preference = 2132082691;
    public static int fragment_about_privacy_preference = 2132082692;
    public static int fragment_address_arrive_preference = 2132082693;
    public static int fragment_address_content_preference = 2132082694;
    public static int fragment_battery_content_preference = 2132082695;
    public static int fragment_battery_power_level_preference = 2132082696;
    public static int fragment_blue_tooth_content_preference = 2132082697;
    public static int fragment_collect_personal_info = 2132082698;
    /**
     * Each _new entry is declared right after its base name with a value one higher; for example,
     * fragment_collect_personal_info is 2132082698 and its _new entry is 2132082699.
     */
    public static int fragment_collect_personal_info_new = 2132082699;
    public static int fragment_leave_app_content_preference = 2132082700;
    public static int fragment_notification_and_recover_preference = 2132082701;
    public static int fragment_open_source_preference = 2132082702;
    public static int fragment_personal_info_detail = 2132082703;
    public static int fragment_recovered_auto_list = 2132082704;
    public static int fragment_repeat_way_preference = 2132082705;
    public static int fragment_setting_preference = 2132082706;
    public static int fragment_third_info_share = 2132082707;
    public static int fragment_third_info_share_new = 2132082708;
    public static int fragment_trigger_app_content_preference = 2132082709;
    public static int fragment_wlan_content_preference = 2132082710;
    /**
     * The values 2132082711 to 2132082713 and 2132082716 to 2132082717 have no name here.
     */
    public static int privacy_policy_preference = 2132082714;
    public static int privacy_policy_preference_new = 2132082715;
    public static int searchable = 2132082718;
    public static int tasks = 2132082719;
}
