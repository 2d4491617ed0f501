/*
 * Names nine animation identifiers as public static int fields that hold fixed numbers, with no
 * logic, for other code to read by name.
 */
package ui.popup.res;

/**
 * ID Class for animation
 */
public final class AnimationIds {
    /**
     * Values rise in declaration order, which is also the alphabetical order of the names, from
     * 2130771982 up to 2130772036.
     */
    public static int android_decelerate_quint = 2130771982;
    public static int android_grow_fade_in = 2130771983;
    public static int android_shrink_fade_out = 2130771984;
    public static int coui_curve_opacity_inout = 2130772012;
    public static int coui_decelerate_cubic = 2130772013;
    public static int coui_grow_fade_in_from_bottom = 2130772020;
    public static int coui_popup_list_enter = 2130772029;
    public static int coui_popup_list_exit = 2130772030;
    public static int coui_shrink_fade_out_from_bottom = 2130772036;
}
