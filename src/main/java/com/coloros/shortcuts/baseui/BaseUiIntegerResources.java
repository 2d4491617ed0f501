/*
 * Public static, non-final int ids for baseui integer resources, such as card_special_flag and the
 * permission_ padding and font values. They are read at run time.
 */
package com.coloros.shortcuts.baseui;

/**
 * integer 资源 ID
 */
public final class BaseUiIntegerResources {

  public static int card_special_flag = 2131361797;
  public static int function_marquee_count = 2131361825;
  public static int permission_content_top_margin = 2131361898;
  public static int permission_font_size_in_sp = 2131361899;
  public static int permission_horizontal_padding = 2131361900;
  public static int permission_vertical_padding = 2131361901;
  public static int preference_special_flag = 2131361902;
}
