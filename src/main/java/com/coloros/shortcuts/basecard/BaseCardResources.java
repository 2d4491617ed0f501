/*
 * Public static int resource ids for this module's dimensions and button sizes. The fields are not
 * final, so they are not compile-time constants: they are read at run time and cannot be switch
 * case labels.
 */
package com.coloros.shortcuts.basecard;

/**
 * dimen 资源 ID
 */
public final class BaseCardResources {

  public static int card_corner = 2131165314;
  public static int demo_select_button_height = 2131166604;
  public static int demo_select_button_margin_bottom = 2131166605;
  public static int demo_select_button_margin_horizontal = 2131166606;
  public static int demo_select_button_text_size = 2131166607;

  /**
   * Each dp_ field that shares a name with a field in BaseUiDimenResources holds the same value;
   * for example, dp_10 is 2131166679 in both.
   */
  public static int dp_1 = 2131166678;
  public static int dp_10 = 2131166679;
  public static int dp_108 = 2131166685;
  public static int dp_122 = 2131166694;
  public static int dp_14 = 2131166704;
  public static int dp_16 = 2131166715;
  public static int dp_18 = 2131166720;
  public static int dp_2 = 2131166726;
  public static int dp_20 = 2131166727;
  public static int dp_22 = 2131166731;
  public static int dp_24 = 2131166737;
  public static int dp_30 = 2131166754;
  public static int dp_32 = 2131166758;
  public static int dp_320 = 2131166759;
  public static int dp_34 = 2131166761;
  public static int dp_37 = 2131166765;
  public static int dp_38 = 2131166766;
  public static int dp_4 = 2131166769;
  public static int dp_40 = 2131166770;
  public static int dp_49 = 2131166782;
  public static int dp_6 = 2131166789;
  public static int dp_8 = 2131166803;
  public static int dp_12 = 2131166692;
  /**
   * dp_negative8 has no counterpart in BaseUiDimenResources, and neither do dp_108, dp_122, dp_37
   * or dp_49.
   */
  public static int dp_negative8 = 2131166813;
}
