/*
 * Public static, non-final int ids for baseui string resources. Values rise in declaration order,
 * from action_agree (2131886111) to waiting_for_add_card (2131887649), so the list is sorted by
 * name and by id alike.
 */
package com.coloros.shortcuts.baseui;

/**
 * string 资源 ID
 */
public final class BaseUiStringResources {

  public static int action_agree = 2131886111;
  /**
   * Fields with a 2 or 1 suffix, such as this one or content_scene_service_enable1, are separate
   * resources with their own ids, not aliases of unsuffixed names.
   */
  public static int agree_function_content_address_auto2 = 2131886137;
  public static int agree_function_content_app_list = 2131886138;
  public static int agree_function_content_feedback2 = 2131886139;
  public static int agree_function_content_message_auto = 2131886140;
  public static int agree_function_content_navigation2 = 2131886141;
  public static int agree_function_content_picture = 2131886142;
  public static int agree_function_content_taxi2 = 2131886143;
  public static int agree_function_title = 2131886144;
  public static int app_uninstalled_message = 2131886205;
  public static int app_uninstalled_title = 2131886206;
  /**
   * cancel and save here are string ids. They differ from BaseUiIdResources.cancel and save, which
   * are view ids with other values (2131296489 and 2131297516).
   */
  public static int cancel = 2131886276;
  public static int card_add = 2131886279;
  public static int check = 2131886311;
  public static int color_runtime_warning_dialog_cancel = 2131886342;
  public static int content_scene_service_disable = 2131886360;
  public static int content_scene_service_disable1 = 2131886361;
  public static int content_scene_service_enable = 2131886362;
  public static int content_scene_service_enable1 = 2131886363;
  public static int data_clear = 2131886424;
  public static int details_policy_shortcut = 2131886446;
  public static int details_policy_shortcut_and_share_list = 2131886447;
  public static int dialog_exit_message = 2131886452;
  public static int dialog_refuse = 2131886458;
  public static int edit_permission_not_setting_tips_multi = 2131886476;
  public static int edit_permission_not_setting_tips_single = 2131886477;
  public static int fragment_loading_text_horizon = 2131886530;
  /**
   * The guide_dialog_ single and multi pairs sit on consecutive ids; for example,
   * guide_dialog_call_permission_multi is 2131886548 and guide_dialog_call_permission_single is
   * 2131886549.
   */
  public static int guide_dialog_alarm_and_reminder_permission_single = 2131886545;
  public static int guide_dialog_bluetooth_permission_multi = 2131886546;
  public static int guide_dialog_bluetooth_permission_single = 2131886547;
  public static int guide_dialog_call_permission_multi = 2131886548;
  public static int guide_dialog_call_permission_single = 2131886549;
  public static int guide_dialog_location_permission_multi = 2131886550;
  public static int guide_dialog_location_permission_single = 2131886551;
  public static int guide_dialog_sms_permission_multi = 2131886552;
  public static int guide_dialog_sms_permission_single = 2131886553;
  public static int install_app_dialog_positive = 2131886611;
  public static int is_saving_card = 2131886619;
  public static int loading_json = 2131886674;
  public static int loading_night_json = 2131886676;
  public static int middle_card = 2131886744;
  public static int multi_guide_dialog_rationale_desc = 2131886821;
  public static int multi_guide_dialog_title = 2131886822;
  /**
   * The double, multi and single need_permission_notification variants take three consecutive ids,
   * 2131886849 to 2131886851.
   */
  public static int need_permission_notification_double = 2131886849;
  public static int need_permission_notification_multi = 2131886850;
  public static int need_permission_notification_single = 2131886851;
  public static int no_quick_card = 2131886886;
  public static int notice_permission = 2131886896;
  public static int notice_permission_label = 2131886897;
  public static int permission_name_alarm_and_reminder = 2131886938;
  /**
   * save and save_toast are adjacent ids, 2131887019 and 2131887020.
   */
  public static int save = 2131887019;
  public static int save_toast = 2131887020;
  public static int short_cut_privacy_dialog_positive = 2131887205;
  public static int single_guide_dialog_title = 2131887445;
  public static int small_card = 2131887446;
  public static int statement_disagree = 2131887484;
  public static int str_setting = 2131887489;
  public static int system_app_uninstalled_message = 2131887510;
  public static int text_finish = 2131887572;
  public static int title_open_scene_service = 2131887587;
  public static int title_open_scene_service1 = 2131887588;
  public static int waiting_for_add_card = 2131887649;
}
