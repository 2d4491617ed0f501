/*
 * Public static, non-final int ids for this module's animation and interpolator resources, read at
 * run time rather than inlined as constants.
 */
package com.coloros.shortcuts.baseui;

/**
 * anim 资源 ID
 */
public final class BaseUiAnimResources {

  public static int coui_slide_interpolator = 2130772037;
  public static int not_move_animation = 2130772067;
  public static int push_down_activity_exit_animation = 2130772068;
  public static int push_down_activity_exit_animation_interpolator = 2130772069;
  public static int push_up_activity_enter_animation = 2130772070;
  public static int push_up_activity_enter_animation_interpolator = 2130772071;
}
