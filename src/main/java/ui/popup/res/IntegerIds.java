/*
 * Gives fixed int identifiers to named animation durations and menu timing values, as static
 * fields read at run time.
 */
package ui.popup.res;

/**
 * id Class for integer
 */
public final class IntegerIds {
    public static int coui_animation_time_flashing = 2131361806;
    public static int coui_animation_time_loop = 2131361807;
    public static int coui_animation_time_moment = 2131361808;
    /**
     * The move timings come in a base form plus fast, slow, veryfast and veryslow forms, each with
     * its own number, from 2131361809 to 2131361813.
     */
    public static int coui_animation_time_move = 2131361809;
    public static int coui_animation_time_move_fast = 2131361810;
    public static int coui_animation_time_move_slow = 2131361811;
    public static int coui_animation_time_move_veryfast = 2131361812;
    public static int coui_animation_time_move_veryslow = 2131361813;
    public static int support_abc_config_activityDefaultDur = 2131361909;
    public static int support_abc_config_activityShortDur = 2131361910;
    public static int support_menu_click_select_time = 2131361911;
}
