package com.coloros.shortcuts;

/**
 * Raw resource ids for setAnimation. Almost every entry pairs a base name with a _night variant.
 * Nothing here chooses between the two, so the caller must pass the one it wants. Only keep has no
 * variant.
 */
public final class RawResources {
    public static int keep = 2131820554;
    public static int load_time_exception = 2131820556;
    public static int load_time_exception_night = 2131820557;
    public static int loading = 2131820558;
    public static int loading_night = 2131820559;
    public static int no_bluetooth1 = 2131820560;
    public static int no_bluetooth_night1 = 2131820561;
    public static int no_content1 = 2131820562;
    public static int no_content_night1 = 2131820563;
    public static int no_network_connection1 = 2131820564;
    public static int no_network_connection_night1 = 2131820565;
    public static int no_search_result1 = 2131820566;
    public static int no_search_result_night1 = 2131820567;
    public static int short_cut_load_fail = 2131820571;
    public static int short_cut_load_fail_night = 2131820572;
    public static int shortcut_add_to_finish = 2131820573;
    public static int shortcut_add_to_finish_night = 2131820574;
    public static int shortcut_execute_short = 2131820575;
    public static int shortcut_execute_short_night = 2131820576;
    public static int shortcut_finish_to_add = 2131820577;
    public static int shortcut_finish_to_add_night = 2131820578;
}
