/*
 * Public static int ids for baseui layout resources. collapsing_appbar_layout is the only one that
 * this package's DataBinderMapperImpl registers for binding.
 */
package com.coloros.shortcuts.baseui;

/**
 * layout 资源 ID
 */
public final class BaseUiLayoutResources {

  public static int collapsing_appbar_layout = 2131492947;
  public static int dialog_bottom_privacy_custom_view = 2131493112;
  public static int dialog_bottom_sheet_edit_text_layout = 2131493113;
  public static int dialog_center_custom_view = 2131493115;
  public static int dialog_confirm_layout = 2131493117;
  public static int pull_refresh_footer_default = 2131493387;
  public static int pull_refresh_header_default = 2131493388;
  public static int wm_toast_layout = 2131493415;
}
