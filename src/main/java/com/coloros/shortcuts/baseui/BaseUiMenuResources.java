/*
 * Two non-final int ids for the menu_panel_cancel and menu_panel_edit menu resources.
 */
package com.coloros.shortcuts.baseui;

/**
 * menu 资源 ID
 */
public final class BaseUiMenuResources {

  public static int menu_panel_cancel = 2131623943;
  public static int menu_panel_edit = 2131623944;
}
