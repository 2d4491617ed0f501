/*
 * Public static, non-final int ids for view id resources in baseui layouts, such as toolbar and
 * the views named privacy_. Like the other resource holders here, they are read at run time rather
 * than inlined.
 */
package com.coloros.shortcuts.baseui;

/**
 * id 资源 ID
 */
public final class BaseUiIdResources {

  /**
   * The fields are sorted by name, and their values rise in the same order, from 2131296399 to
   * 2131297812.
   */
  public static int appBarLayout = 2131296399;
  public static int cancel = 2131296489;
  public static int collapsingToolbarLayout = 2131296566;
  public static int customTv = 2131296659;
  public static int normal_bottom_sheet_edit_text = 2131297142;
  public static int normal_bottom_sheet_toolbar = 2131297143;
  public static int privacy_content_desc = 2131297282;
  public static int privacy_detail_url = 2131297283;
  public static int privacy_exit_button = 2131297284;
  public static int privacy_scroll_view = 2131297285;
  public static int privacy_sure_button = 2131297286;
  public static int privacy_title = 2131297443;
  public static int pull_refresh_loading_view = 2131297451;
  public static int pull_up_refresh_loading_view = 2131297452;
  public static int root_layout = 2131297501;
  public static int save = 2131297516;
  public static int sms_hint = 2131297637;
  public static int toolbar = 2131297812;
}
