/*
 * Names four animation entries with int values that rise in name order; 2130772069 has no name
 * here.
 */
package com.coloros.shortcuts;

public final class AnimResources {
    public static int not_move_animation = 2130772067;
    public static int push_down_activity_exit_animation = 2130772068;
    public static int push_up_activity_enter_animation = 2130772070;
    public static int push_up_activity_enter_animation_interpolator = 2130772071;
}
