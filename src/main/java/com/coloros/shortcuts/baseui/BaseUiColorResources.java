/*
 * Public static int ids for this module's color resources. As non-final fields, they cannot serve
 * as switch case labels and are read at run time.
 */
package com.coloros.shortcuts.baseui;

/**
 * color 资源 ID
 */
public final class BaseUiColorResources {

  /**
   * Values rise in declaration order, from 2131099842 here to 2131102077 for white_with_night.
   */
  public static int black_with_night = 2131099842;
  public static int card_edit_bg_color = 2131099864;
  public static int color_custom_window_background_color_gray = 2131099887;
  public static int color_transparent = 2131099908;
  public static int divider_color = 2131101208;
  public static int edit_card_background = 2131101211;
  public static int edit_fragment_card_color = 2131101213;
  public static int edit_text_hint_color = 2131101215;
  public static int navigation_bar_color = 2131101922;
  public static int panel_edit_default_stroke_color = 2131101945;
  public static int permission_content_text_color = 2131101947;
  public static int privacy_link_text = 2131101967;
  public static int privacy_title_text = 2131101972;
  public static int shortcut_default_color = 2131101992;
  public static int text_black = 2131102041;
  public static int toast_color = 2131102062;
  public static int white_with_night = 2131102077;
}
