/*
 * Public static, non-final int ids for baseui's dimension resources, listed in ascending order of
 * value from _dp_12 to sp_18. Because the fields are not final, they are not compile-time
 * constants: callers read the current value at run time, and the ids cannot be used as switch case
 * labels. Several names also appear in BaseCardResources with identical values.
 */
package com.coloros.shortcuts.baseui;

/**
 * dimen 资源 ID
 */
public final class BaseUiDimenResources {

  /**
   * _dp_12 is a separate field from dp_12 and holds a different id (2131165184 versus 2131166692).
   */
  public static int _dp_12 = 2131165184;
  public static int card_view_corner = 2131165320;
  public static int card_view_elevation = 2131165321;
  public static int category_top_padding = 2131165325;
  /**
   * The values jump from 2131165325 to 2131166602 here; no field in this class holds an id in
   * between.
   */
  public static int default_footer_loading_height = 2131166602;
  public static int default_height = 2131166603;
  /**
   * From dp_0 onward the ids mostly run in steps of one. Some gaps hold ids declared only in
   * BaseCardResources; for example, 2131166685, between dp_106 and dp_10_5, is
   * BaseCardResources.dp_108.
   */
  public static int dp_0 = 2131166674;
  public static int dp_0_33 = 2131166675;
  public static int dp_0_667 = 2131166676;
  public static int dp_0_7 = 2131166677;
  /**
   * Every dp_ field here whose name also appears in BaseCardResources matches it one for one; for
   * example, dp_320 is 2131166759 in both.
   */
  public static int dp_1 = 2131166678;
  public static int dp_10 = 2131166679;
  public static int dp_100 = 2131166680;
  public static int dp_101 = 2131166681;
  public static int dp_104 = 2131166682;
  public static int dp_105 = 2131166683;
  public static int dp_106 = 2131166684;
  public static int dp_10_5 = 2131166686;
  public static int dp_11 = 2131166687;
  public static int dp_110 = 2131166688;
  public static int dp_112 = 2131166689;
  public static int dp_118 = 2131166691;
  /**
   * dp_12 has the same value as BaseCardResources.dp_12, so either field selects the same
   * dimension.
   */
  public static int dp_12 = 2131166692;
  public static int dp_120 = 2131166693;
  /**
   * 2131166694, skipped between dp_120 and dp_124, is BaseCardResources.dp_122.
   */
  public static int dp_124 = 2131166695;
  public static int dp_125 = 2131166696;
  public static int dp_126 = 2131166697;
  public static int dp_12_5 = 2131166698;
  public static int dp_13 = 2131166699;
  public static int dp_130 = 2131166700;
  public static int dp_132 = 2131166701;
  public static int dp_134 = 2131166702;
  public static int dp_13_84 = 2131166703;
  public static int dp_14 = 2131166704;
  public static int dp_142 = 2131166705;
  public static int dp_144 = 2131166706;
  public static int dp_148 = 2131166707;
  public static int dp_15 = 2131166708;
  public static int dp_150 = 2131166709;
  public static int dp_151 = 2131166710;
  public static int dp_152 = 2131166711;
  public static int dp_154 = 2131166712;
  public static int dp_156 = 2131166713;
  public static int dp_158 = 2131166714;
  public static int dp_16 = 2131166715;
  public static int dp_160 = 2131166716;
  public static int dp_17 = 2131166717;
  public static int dp_178 = 2131166719;
  public static int dp_18 = 2131166720;
  public static int dp_184 = 2131166722;
  public static int dp_18_5 = 2131166723;
  public static int dp_19 = 2131166724;
  public static int dp_1_5 = 2131166725;
  public static int dp_2 = 2131166726;
  public static int dp_20 = 2131166727;
  public static int dp_200 = 2131166728;
  public static int dp_21 = 2131166729;
  public static int dp_210 = 2131166730;
  public static int dp_22 = 2131166731;
  public static int dp_220 = 2131166732;
  public static int dp_22_5 = 2131166733;
  public static int dp_23 = 2131166734;
  public static int dp_231 = 2131166735;
  public static int dp_234 = 2131166736;
  public static int dp_24 = 2131166737;
  public static int dp_240 = 2131166738;
  public static int dp_246 = 2131166739;
  public static int dp_248 = 2131166740;
  public static int dp_24_33 = 2131166741;
  public static int dp_25 = 2131166742;
  public static int dp_26 = 2131166743;
  public static int dp_264 = 2131166744;
  public static int dp_266 = 2131166745;
  public static int dp_27 = 2131166746;
  public static int dp_272 = 2131166747;
  public static int dp_28 = 2131166748;
  public static int dp_280 = 2131166749;
  public static int dp_288 = 2131166750;
  public static int dp_29 = 2131166751;
  public static int dp_298 = 2131166752;
  public static int dp_3 = 2131166753;
  public static int dp_30 = 2131166754;
  public static int dp_300 = 2131166755;
  public static int dp_302 = 2131166756;
  public static int dp_312 = 2131166757;
  public static int dp_32 = 2131166758;
  public static int dp_320 = 2131166759;
  public static int dp_328 = 2131166760;
  public static int dp_34 = 2131166761;
  public static int dp_358 = 2131166762;
  public static int dp_36 = 2131166763;
  public static int dp_360 = 2131166764;
  /**
   * The id skipped before dp_38, 2131166765, is BaseCardResources.dp_37.
   */
  public static int dp_38 = 2131166766;
  public static int dp_38_75 = 2131166767;
  public static int dp_39_6 = 2131166768;
  public static int dp_4 = 2131166769;
  public static int dp_40 = 2131166770;
  public static int dp_42 = 2131166771;
  public static int dp_420 = 2131166772;
  public static int dp_44 = 2131166773;
  public static int dp_45 = 2131166774;
  public static int dp_451 = 2131166775;
  public static int dp_46 = 2131166776;
  public static int dp_47 = 2131166777;
  public static int dp_474 = 2131166778;
  public static int dp_48 = 2131166779;
  public static int dp_482 = 2131166780;
  public static int dp_485 = 2131166781;
  /**
   * 2131166782, skipped between dp_485 and dp_5, is BaseCardResources.dp_49.
   */
  public static int dp_5 = 2131166783;
  public static int dp_50 = 2131166784;
  public static int dp_50_5 = 2131166785;
  public static int dp_52 = 2131166786;
  public static int dp_54 = 2131166787;
  public static int dp_59 = 2131166788;
  public static int dp_6 = 2131166789;
  public static int dp_60 = 2131166790;
  public static int dp_62 = 2131166791;
  public static int dp_64 = 2131166792;
  public static int dp_65 = 2131166793;
  public static int dp_66 = 2131166794;
  public static int dp_67 = 2131166795;
  public static int dp_68 = 2131166796;
  public static int dp_69 = 2131166797;
  public static int dp_7 = 2131166798;
  public static int dp_70 = 2131166799;
  public static int dp_72 = 2131166800;
  public static int dp_76 = 2131166801;
  public static int dp_78 = 2131166802;
  public static int dp_8 = 2131166803;
  public static int dp_80 = 2131166804;
  public static int dp_84 = 2131166805;
  public static int dp_88 = 2131166806;
  public static int dp_9 = 2131166807;
  public static int dp_92 = 2131166808;
  public static int dp_93 = 2131166809;
  public static int dp_94 = 2131166810;
  public static int dp_95 = 2131166811;
  public static int dp_96 = 2131166812;
  /**
   * After dp_96 (2131166812) the ids jump to 2131167536. BaseCardResources.dp_negative8
   * (2131166813) lies just past dp_96.
   */
  public static int panel_ordinary_first_level_toolbar_height = 2131167536;
  /**
   * sp_16 and sp_18 are two ids apart (2131167639 and 2131167641) and close the ascending run.
   */
  public static int sp_16 = 2131167639;
  public static int sp_18 = 2131167641;
}
