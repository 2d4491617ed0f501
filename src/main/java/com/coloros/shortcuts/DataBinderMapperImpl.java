/*
 * Turns an inflated layout into its data binding object. getDataBinder maps the layout resource id
 * to a dense internal id, reads the root view's tag and passes both to one of three factory
 * methods, chosen by the block of fifty the id falls in. Each factory compares the tag with the
 * expected "layout/<name>_0" string and either builds that layout's binding class or throws. A
 * View[] overload serves the one layout bound from several root views. getLayoutId maps a tag back
 * to its layout id through a lazily built table, collectDependencies lists other modules' mappers,
 * and convertBrIdToString names binding variable ids.
 */
package com.coloros.shortcuts;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.coloros.shortcuts.databinding.LayoutSelectExecutedAppBindingImpl;
import app.binding.AppBarToolbarDividerBinding;
import app.binding.ShortcutsPageBindingImpl;
import com.coloros.shortcuts.databinding.ItemAutoShortcutSetTitleBindingImpl;
import app.binding.BannerBindingImpl;
import com.coloros.shortcuts.databinding.ItemEditOneInstructionHeadBindingImpl;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyLineBindingImpl;
import com.coloros.shortcuts.databinding.ItemSelectedCardsTitleBindingImpl;
import com.coloros.shortcuts.databinding.ActivityAllShortcutsBindingImpl;
import app.binding.TimeItemBinding;
import app.binding.ButtonPairBinding;
import app.binding.TimePickerBinding;
import app.binding.ItemIconNameBinding;
import app.binding.DoubleListBinding;
import app.binding.HighlightCardBinding;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyNameBindingImpl;
import com.coloros.shortcuts.databinding.ItemSettingLineBindingImpl;
import com.coloros.shortcuts.databinding.ActivityArriveHomeOrCompanyBindingImpl;
import com.coloros.shortcuts.databinding.ListItemChoiceBindingImpl;
import app.binding.CollapsibleToolbarBinding;
import app.binding.PickerPageBinding;
import app.binding.ItemAutoTriggerTaskTitleBindingImpl;
import app.binding.ItemDiscoveryHighlightBindingImpl;
import com.coloros.shortcuts.databinding.ItemEditOneInstructionTaskConfigBindingImpl;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyWifiSwitchBindingImpl;
import app.binding.ContentCardBinding;
import com.coloros.shortcuts.databinding.ListItemChoiceTitleBindingImpl;
import app.binding.ArriveLeaveCardBindingImpl;
import app.binding.CardSnapshotBindingImpl;
import com.coloros.shortcuts.databinding.ItemChoiceBindingImpl;
import com.coloros.shortcuts.databinding.ItemDiscoveryMenuBindingImpl;
import com.coloros.shortcuts.databinding.ItemEditTriggerBindingImpl;
import com.coloros.shortcuts.databinding.ItemLocationServiceTipsBindingImpl;
import app.binding.ItemShowHintBindingImpl;
import app.binding.PageItemBindingImpl;
import com.coloros.shortcuts.databinding.FragmentAddressSettingBindingImpl;
import app.binding.RecyclerBindingImpl;
import com.coloros.shortcuts.databinding.ItemChoiceMyFavoriteCardBindingImpl;
import app.binding.ItemDiscoveryMultipleOneKeyBindingImpl;
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBindingImpl;
import app.binding.ItemMyQuickCardCategoryBindingImpl;
import com.coloros.shortcuts.databinding.ItemSingleChoiceBindingImpl;
import com.coloros.shortcuts.databinding.OneInstructionItemLayoutBindingImpl;
import com.coloros.shortcuts.databinding.FragmentAllshortcutsBindingImpl;
import app.binding.ChipFilterBinding;
import app.binding.ViewPagerIndicatorBinding;
import com.coloros.shortcuts.databinding.ItemChoiceMyFavoriteCardTitleBindingImpl;
import app.binding.SlideAddBinding;
import com.coloros.shortcuts.databinding.ItemExecutedAppBindingImpl;
import app.binding.ItemMyQuickCardDataBindingImpl;
import com.coloros.shortcuts.databinding.ItemSingleChoiceSmallIconBindingImpl;
import app.binding.GrayAppbarRecyclerBinding;
import com.coloros.shortcuts.databinding.ActivitySearchAppBindingImpl;
import com.coloros.shortcuts.databinding.FragmentAppListBindingImpl;
import app.binding.RecyclerDividerBinding;
import app.binding.ToolbarDividerBinding;
import com.coloros.shortcuts.databinding.ItemChoiceTipsBindingImpl;
import app.binding.AddItemBinding;
import app.binding.FrameRootBindingImpl;
import app.binding.TextRootBindingImpl;
import app.binding.SortCardBinding;
import app.binding.ActivityCardAddToLauncherPreviewBindingImpl;
import com.coloros.shortcuts.databinding.StubMapViewBindingImpl;
import app.binding.AppbarFragmentBinding;
import com.coloros.shortcuts.databinding.FragmentAutoInstructionBindingImpl;
import app.binding.AddToLaunchBinding;
import app.binding.WebActivityBinding;
import com.coloros.shortcuts.databinding.ItemChoiceTitleBindingImpl;
import app.binding.ItemDiscoverySingleOneKeyBindingImpl;
import app.binding.ItemFunctionFirstPostionTitleBindingImpl;
import com.coloros.shortcuts.databinding.ItemNewInstructionNameBindingImpl;
import app.binding.SelectedItemBinding;
import app.binding.BottomSheetBindingImpl;
import app.binding.AppBarBindingImpl;
import com.coloros.shortcuts.databinding.FragmentBaseSettingBindingImpl;
import app.binding.FragmentPersonalizedCardBindingImpl;
import app.binding.CardIconTextBindingImpl;
import com.coloros.shortcuts.databinding.ItemChooseCategoryBindingImpl;
import app.binding.TwoCardsBindingImpl;
import com.coloros.shortcuts.databinding.ItemFunctionTitleBindingImpl;
import com.coloros.shortcuts.databinding.ItemOneShortcutSetTitleBindingImpl;
import app.binding.ItemViewPagerMultiplePageGuidesBindingImpl;
import app.binding.ConstraintRootBindingImpl;
import app.binding.PageSummaryBinding;
import app.binding.ViewtypeTimerSettingBindingImpl;
import app.binding.ShellScreenshotBinding;
import com.coloros.shortcuts.databinding.FragmentBrennoHelperBindingImpl;
import app.binding.RecyclerFrameBinding;
import com.coloros.shortcuts.databinding.ItemAggregationSetBindingImpl;
import com.coloros.shortcuts.databinding.ItemChooseTriggerTaskBindingImpl;
import com.coloros.shortcuts.databinding.ItemEditInstructionDataConfigBindingImpl;
import app.binding.ItemHighlightDetailBindingImpl;
import app.binding.IconDescriptionBinding;
import com.coloros.shortcuts.databinding.ActivityChooseTriggerTaskBindingImpl;
import com.coloros.shortcuts.databinding.LayoutExecutedAppBindingImpl;
import app.binding.CoordinatorBinding;
import app.binding.LoadingStateBinding;
import app.binding.FragmentRecoveredAuotShortcutLayoutBindingImpl;
import com.coloros.shortcuts.databinding.ItemAutoInstructionBindingImpl;
import com.coloros.shortcuts.databinding.ItemContentPersonaliseCardBindingImpl;
import com.coloros.shortcuts.databinding.ItemEditInstructionHeadBindingImpl;
import app.binding.HighlightItemBinding;
import com.coloros.shortcuts.databinding.ItemOnekeyShortcutTaskTitleBindingImpl;
import com.coloros.shortcuts.databinding.ActivityEditAutoInstructionBindingImpl;
import com.coloros.shortcuts.databinding.LayoutExecutedAppWithoutLineBindingImpl;
import com.coloros.shortcuts.databinding.ActivityWlanChoiceBindingImpl;
import app.binding.FavoriteChipBindingImpl;
import com.coloros.shortcuts.databinding.FragmentSecondFunctionCardBindingImpl;
import app.binding.RecoveredItemBindingImpl;
import app.binding.ShortcutCardBindingImpl;
import app.binding.SingleInputBindingImpl;
import app.binding.HighlightCardBindingImpl;
import app.binding.SingleViewBinding;
import app.binding.SingleViewBindingImpl;
import app.binding.ContentPageBindingImpl;
import app.binding.NoContentBinding;
import app.binding.GrayAppbarBindingImpl;
import app.binding.FragmentChoiceMyFavoriteCardBindingImpl;
import app.binding.FavoritePagerBindingImpl;
import app.binding.ShortcutItemBindingImpl;
import app.binding.ImageBindingImpl;
import com.coloros.shortcuts.databinding.ItemEditInstructionNotifyBindingImpl;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyAddressBindingImpl;
import app.binding.AppItemBindingImpl;
import app.binding.AddShortcutBindingImpl;

/**
 * A null return from either getDataBinder overload, or a 0 from getLayoutId, means the layout or
 * tag is not one this mapper knows. Such layouts are left to other mappers, such as those that
 * collectDependencies returns.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each R.layout id handled here to an internal id from 1 to 140, and the factories switch
     * on that internal id. SparseIntArray.get answers 0 for a key it lacks, so 0 is kept out of
     * the numbering and getDataBinder reads it as "not this module's layout". The constructor's
     * 139 is only the starting capacity; the array grows when the 140th entry is put.
     */
    private static final SparseIntArray layoutIdToInternalId = new SparseIntArray(139);
    static {
        // Numbering follows the alphabetical order of layout names from 1 to 139. Trace:
        // activity_all_shortcuts gets 1, and (1-1)/50 = 0, so getDataBinder calls
        // createBinding1To50, whose case 1 expects the tag "layout/activity_all_shortcuts_0".
        layoutIdToInternalId.put(R.layout.activity_all_shortcuts, 1);
        layoutIdToInternalId.put(R.layout.activity_arrive_home_or_company, 2);
        layoutIdToInternalId.put(R.layout.activity_arrive_need_setting, 3);
        layoutIdToInternalId.put(R.layout.activity_arrive_setting_value, 4);
        layoutIdToInternalId.put(R.layout.activity_banner_selected_quickcard_detail, 5);
        layoutIdToInternalId.put(R.layout.activity_base_shortcut_set, 6);
        layoutIdToInternalId.put(R.layout.activity_card_add_to_launcher_preview, 7);
        layoutIdToInternalId.put(R.layout.activity_choice, 8);
        layoutIdToInternalId.put(R.layout.activity_choice_my_favorite_card, 9);
        layoutIdToInternalId.put(R.layout.activity_choose_trigger_task, 10);
        layoutIdToInternalId.put(R.layout.activity_edit_auto_instruction, 11);
        layoutIdToInternalId.put(R.layout.activity_edit_one_instruction, 12);
        layoutIdToInternalId.put(R.layout.activity_highlight_detail, 13);
        layoutIdToInternalId.put(R.layout.activity_home_or_company_nearby, 14);
        layoutIdToInternalId.put(R.layout.activity_launcher_card_edit, 15);
        // A full trace for activity_main: internal id 16, then (16-1)/50 = 0 with integer
        // division, then createBinding1To50, case 16. That case checks the tag
        // "layout/activity_main_0" and returns a new ActivityMainBindingImpl.
        layoutIdToInternalId.put(R.layout.activity_main, 16);
        layoutIdToInternalId.put(R.layout.activity_map_setting, 17);
        layoutIdToInternalId.put(R.layout.activity_open_source_license, 18);
        layoutIdToInternalId.put(R.layout.activity_pre_choice_card, 19);
        layoutIdToInternalId.put(R.layout.activity_search_app, 20);
        layoutIdToInternalId.put(R.layout.activity_setting, 21);
        layoutIdToInternalId.put(R.layout.activity_setting_with_app_bar, 22);
        layoutIdToInternalId.put(R.layout.activity_shell_screenshot, 23);
        layoutIdToInternalId.put(R.layout.activity_translucent, 24);
        layoutIdToInternalId.put(R.layout.activity_wlan_choice, 25);
        layoutIdToInternalId.put(R.layout.appbar_with_divider_layout, 26);
        layoutIdToInternalId.put(R.layout.appbar_with_divider_layout_for_web_activity, 27);
        layoutIdToInternalId.put(R.layout.bottom_add_to_launch_button_view, 28);
        layoutIdToInternalId.put(R.layout.collapsing_appbar_layout, 29);
        // An internal id has meaning only inside this class. It must be positive, unique and equal
        // to the case label that builds the layout's binding, and its value alone decides which
        // factory method runs. Changing a number here without moving the matching case makes
        // getDataBinder reject the view's tag or return null.
        layoutIdToInternalId.put(R.layout.fragment_address_content, 30);
        layoutIdToInternalId.put(R.layout.fragment_address_setting, 31);
        layoutIdToInternalId.put(R.layout.fragment_allshortcuts, 32);
        layoutIdToInternalId.put(R.layout.fragment_app_list, 33);
        layoutIdToInternalId.put(R.layout.fragment_auto_instruction, 34);
        layoutIdToInternalId.put(R.layout.fragment_base_setting, 35);
        layoutIdToInternalId.put(R.layout.fragment_brenno_helper, 36);
        layoutIdToInternalId.put(R.layout.fragment_choice_all_card, 37);
        layoutIdToInternalId.put(R.layout.fragment_choice_card, 38);
        layoutIdToInternalId.put(R.layout.fragment_choice_my_favorite_card, 39);
        layoutIdToInternalId.put(R.layout.fragment_discovery, 40);
        layoutIdToInternalId.put(R.layout.fragment_expansion_time, 41);
        layoutIdToInternalId.put(R.layout.fragment_health, 42);
        layoutIdToInternalId.put(R.layout.fragment_launcher_card_edit, 43);
        layoutIdToInternalId.put(R.layout.fragment_multiple_page_guides, 44);
        layoutIdToInternalId.put(R.layout.fragment_my_fast_card, 45);
        layoutIdToInternalId.put(R.layout.fragment_one_instruction, 46);
        layoutIdToInternalId.put(R.layout.fragment_onekey_shortcut_details, 47);
        layoutIdToInternalId.put(R.layout.fragment_personalized_card, 48);
        layoutIdToInternalId.put(R.layout.fragment_quick_service_card, 49);
        // The first block ends here: (50-1)/50 = 0 still selects createBinding1To50. The next
        // entry gives (51-1)/50 = 1 and moves to createBinding51To100.
        layoutIdToInternalId.put(R.layout.fragment_recovered_auot_shortcut_layout, 50);
        layoutIdToInternalId.put(R.layout.fragment_second_function_card, 51);
        layoutIdToInternalId.put(R.layout.fragment_select_one_shortcuts, 52);
        layoutIdToInternalId.put(R.layout.fragment_setting_local_music_radio, 53);
        layoutIdToInternalId.put(R.layout.fragment_setting_speech_edit, 54);
        layoutIdToInternalId.put(R.layout.fragment_setting_speech_radio, 55);
        layoutIdToInternalId.put(R.layout.fragment_setting_time, 56);
        layoutIdToInternalId.put(R.layout.fragment_sort_fast_card, 57);
        layoutIdToInternalId.put(R.layout.fragment_user_multiple_page_guides, 58);
        layoutIdToInternalId.put(R.layout.gray_appbar_with_divider_layout, 59);
        layoutIdToInternalId.put(R.layout.infinity_card_web_detail, 60);
        // Layouts named item_ take ids 61 to 126, so they are split between the second factory (61
        // to 100) and the third (101 to 126).
        layoutIdToInternalId.put(R.layout.item_aggregation_internal_function_card, 61);
        layoutIdToInternalId.put(R.layout.item_aggregation_set, 62);
        layoutIdToInternalId.put(R.layout.item_auto_instruction, 63);
        layoutIdToInternalId.put(R.layout.item_auto_recovered_notify, 64);
        layoutIdToInternalId.put(R.layout.item_auto_shortcut_head, 65);
        layoutIdToInternalId.put(R.layout.item_auto_shortcut_set_title, 66);
        layoutIdToInternalId.put(R.layout.item_auto_shortcut_trigger, 67);
        layoutIdToInternalId.put(R.layout.item_auto_trigger_task_title, 68);
        layoutIdToInternalId.put(R.layout.item_choice, 69);
        layoutIdToInternalId.put(R.layout.item_choice_my_favorite_card, 70);
        layoutIdToInternalId.put(R.layout.item_choice_my_favorite_card_title, 71);
        layoutIdToInternalId.put(R.layout.item_choice_tips, 72);
        layoutIdToInternalId.put(R.layout.item_choice_title, 73);
        layoutIdToInternalId.put(R.layout.item_choose_category, 74);
        layoutIdToInternalId.put(R.layout.item_choose_trigger_task, 75);
        layoutIdToInternalId.put(R.layout.item_content_personalise_card, 76);
        layoutIdToInternalId.put(R.layout.item_discovery_auto_shortcut, 77);
        layoutIdToInternalId.put(R.layout.item_discovery_banner, 78);
        layoutIdToInternalId.put(R.layout.item_discovery_banners, 79);
        layoutIdToInternalId.put(R.layout.item_discovery_function_card_set, 80);
        layoutIdToInternalId.put(R.layout.item_discovery_highlight, 81);
        layoutIdToInternalId.put(R.layout.item_discovery_menu, 82);
        layoutIdToInternalId.put(R.layout.item_discovery_multiple_one_key, 83);
        layoutIdToInternalId.put(R.layout.item_discovery_personalise_card_set, 84);
        layoutIdToInternalId.put(R.layout.item_discovery_shortcut_set, 85);
        layoutIdToInternalId.put(R.layout.item_discovery_single_one_key, 86);
        layoutIdToInternalId.put(R.layout.item_double_function_card, 87);
        layoutIdToInternalId.put(R.layout.item_edit_instruction_data_config, 88);
        layoutIdToInternalId.put(R.layout.item_edit_instruction_head, 89);
        layoutIdToInternalId.put(R.layout.item_edit_instruction_name, 90);
        layoutIdToInternalId.put(R.layout.item_edit_instruction_notify, 91);
        layoutIdToInternalId.put(R.layout.item_edit_one_instruction_head, 92);
        layoutIdToInternalId.put(R.layout.item_edit_one_instruction_highlight_head, 93);
        layoutIdToInternalId.put(R.layout.item_edit_one_instruction_task_config, 94);
        layoutIdToInternalId.put(R.layout.item_edit_trigger, 95);
        layoutIdToInternalId.put(R.layout.item_empty_layout, 96);
        layoutIdToInternalId.put(R.layout.item_executed_app, 97);
        layoutIdToInternalId.put(R.layout.item_frame_layout, 98);
        layoutIdToInternalId.put(R.layout.item_function_first_postion_title, 99);
        // Last id of the second block: (100-1)/50 = 1. Id 101 gives 100/50 = 2 and starts the
        // third block.
        layoutIdToInternalId.put(R.layout.item_function_title, 100);
        layoutIdToInternalId.put(R.layout.item_highlight_detail, 101);
        layoutIdToInternalId.put(R.layout.item_highlight_detail_head, 102);
        layoutIdToInternalId.put(R.layout.item_highlight_detail_head_img, 103);
        layoutIdToInternalId.put(R.layout.item_home_or_company_address, 104);
        layoutIdToInternalId.put(R.layout.item_home_or_company_line, 105);
        // This layout name ends in an underscore, so its tag (the name plus "_0") contains a
        // double underscore: "layout/item_home_or_company_name__0".
        layoutIdToInternalId.put(R.layout.item_home_or_company_name_, 106);
        layoutIdToInternalId.put(R.layout.item_home_or_company_wifi_switch, 107);
        layoutIdToInternalId.put(R.layout.item_location_service_tips, 108);
        layoutIdToInternalId.put(R.layout.item_my_quick_card_category, 109);
        layoutIdToInternalId.put(R.layout.item_my_quick_card_data, 110);
        layoutIdToInternalId.put(R.layout.item_my_to_be_set_head_title, 111);
        layoutIdToInternalId.put(R.layout.item_new_instruction_name, 112);
        layoutIdToInternalId.put(R.layout.item_one_shortcut_set_title, 113);
        layoutIdToInternalId.put(R.layout.item_onekey_shortcut_head, 114);
        layoutIdToInternalId.put(R.layout.item_onekey_shortcut_task_title, 115);
        layoutIdToInternalId.put(R.layout.item_place_holder, 116);
        layoutIdToInternalId.put(R.layout.item_recovered_task, 117);
        layoutIdToInternalId.put(R.layout.item_selected_cards_title, 118);
        layoutIdToInternalId.put(R.layout.item_setting_line, 119);
        layoutIdToInternalId.put(R.layout.item_shortcut_set_head, 120);
        layoutIdToInternalId.put(R.layout.item_show_hint, 121);
        layoutIdToInternalId.put(R.layout.item_single_choice, 122);
        layoutIdToInternalId.put(R.layout.item_single_choice_small_icon, 123);
        layoutIdToInternalId.put(R.layout.item_sort_card_content, 124);
        layoutIdToInternalId.put(R.layout.item_task, 125);
        // One layout id with two accepted tags, one for the plain layout folder and one for a
        // layout-w600dp variant. createBinding101To139 returns a different binding class for each
        // tag, and TagLayoutIdMap maps both tags back to this id.
        layoutIdToInternalId.put(R.layout.item_view_pager_multiple_page_guides, 126);
        layoutIdToInternalId.put(R.layout.layout_executed_app, 127);
        layoutIdToInternalId.put(R.layout.layout_executed_app_without_line, 128);
        layoutIdToInternalId.put(R.layout.layout_no_content, 129);
        layoutIdToInternalId.put(R.layout.layout_select_executed_app, 130);
        layoutIdToInternalId.put(R.layout.layout_time_point_item, 131);
        layoutIdToInternalId.put(R.layout.list_item_choice, 132);
        layoutIdToInternalId.put(R.layout.list_item_choice_title, 133);
        layoutIdToInternalId.put(R.layout.more_second_layout, 134);
        layoutIdToInternalId.put(R.layout.one_instruction_item_layout, 135);
        // Id 136 is the only internal id the View[] overload of getDataBinder accepts. The
        // single-view path reaches it too, through createBinding101To139.
        layoutIdToInternalId.put(R.layout.privacy_policy_data_platform, 136);
        layoutIdToInternalId.put(R.layout.stub_map_view, 137);
        layoutIdToInternalId.put(R.layout.viewtype_exexute_app, 138);
        layoutIdToInternalId.put(R.layout.viewtype_timer_setting, 139);
        // Added after the alphabetical run with the next number, 140. (140-1)/50 = 2, so it goes
        // to createBinding101To139, whose switch has a case 140. Numbers up to 150 would still
        // land in that block. A number of 151 or higher gives a quotient of 3, which
        // getDataBinder's switch does not handle, so such a layout would get null.
        layoutIdToInternalId.put(R.layout.highlight_appbar_layout, 140);
    }
    /**
     * Builds the binding for internal ids 1 to 50. Every case here accepts exactly one tag, the
     * layout name written as "layout/<name>_0". The literal's equals is called with the tag, so a
     * tag that is not a String simply fails to match. Any mismatch throws IllegalArgumentException
     * naming the layout and quoting the tag received. A view inflated from one layout but passed
     * with another layout's id is therefore rejected rather than bound to the wrong class.
     */
    private final ViewDataBinding createBinding1To50(DataBindingComponent component,
                                                                                  View view, int internalId, Object tag){
        // Each case body either returns or throws, so no case falls through into the next.
        switch (internalId) {
            case 1: {
                // On a matching tag a new binding is constructed from the component and the root
                // view. Each successful call creates a fresh object; nothing is cached in this
                // class.
                if ("layout/activity_all_shortcuts_0".equals(tag)) {
                    return new ActivityAllShortcutsBindingImpl(component, view);
                }
                // The message uses the layout name from this case and appends whatever tag
                // arrived. For example, a root tagged "layout/activity_main_0" passed with this
                // layout's id reports "The tag for activity_all_shortcuts is invalid. Received:
                // layout/activity_main_0".
                throw new IllegalArgumentException("The tag for activity_all_shortcuts is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/activity_arrive_home_or_company_0".equals(tag)) {
                    return new ActivityArriveHomeOrCompanyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_arrive_home_or_company is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/activity_arrive_need_setting_0".equals(tag)) {
                    // This class is not among the imports, so it is written with its full package.
                    // Cases 5 and 14 to 19 do the same.
                    return new com.coloros.shortcuts.databinding.ActivityArriveNeedSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_arrive_need_setting is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/activity_arrive_setting_value_0".equals(tag)) {
                    return new com.coloros.shortcuts.databinding.ActivityArriveSettingValueBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_arrive_setting_value is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/activity_banner_selected_quickcard_detail_0".equals(tag)) {
                    // The binding class here, app.binding.MainPageBinding, is not named after
                    // activity_banner_selected_quickcard_detail. This case is the one place in the
                    // class that links the two, so searching the code by layout name will not turn
                    // up the class.
                    return new app.binding.MainPageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_banner_selected_quickcard_detail is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/activity_base_shortcut_set_0".equals(tag)) {
                    // activity_base_shortcut_set binds to GrayAppbarRecyclerBinding. As in case 5,
                    // the class name does not derive from the layout name, and such pairs recur
                    // throughout the three factories.
                    return new GrayAppbarRecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_base_shortcut_set is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/activity_card_add_to_launcher_preview_0".equals(tag)) {
                    return new ActivityCardAddToLauncherPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_card_add_to_launcher_preview is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/activity_choice_0".equals(tag)) {
                    return new com.coloros.shortcuts.databinding.ActivityChoiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_choice is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/activity_choice_my_favorite_card_0".equals(tag)) {
                    // activity_choice_my_favorite_card gives ConstraintRootBindingImpl, while case
                    // 15 gives ConstraintOnlyBinding. The two similar names belong to separate
                    // classes, bound from different layouts.
                    return new ConstraintRootBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_choice_my_favorite_card is invalid. Received: " + tag);
            }
            case 10: {
                if ("layout/activity_choose_trigger_task_0".equals(tag)) {
                    return new ActivityChooseTriggerTaskBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_choose_trigger_task is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/activity_edit_auto_instruction_0".equals(tag)) {
                    return new ActivityEditAutoInstructionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_edit_auto_instruction is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/activity_edit_one_instruction_0".equals(tag)) {
                    // activity_edit_one_instruction and activity_highlight_detail (case 13) bind
                    // to ContentPageBindingImpl and AddShortcutBindingImpl from app.binding.
                    // Neither class name follows its layout's name.
                    return new ContentPageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_edit_one_instruction is invalid. Received: " + tag);
            }
            case 13: {
                if ("layout/activity_highlight_detail_0".equals(tag)) {
                    return new AddShortcutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_highlight_detail is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/activity_home_or_company_nearby_0".equals(tag)) {
                    return new com.coloros.shortcuts.databinding.ActivityHomeOrCompanyNearbyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_home_or_company_nearby is invalid. Received: " + tag);
            }
            case 15: {
                if ("layout/activity_launcher_card_edit_0".equals(tag)) {
                    // Written with its full package. This app.binding class is distinct from the
                    // ConstraintRootBindingImpl of case 9.
                    return new app.binding.ConstraintOnlyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_launcher_card_edit is invalid. Received: " + tag);
            }
            case 16: {
                if ("layout/activity_main_0".equals(tag)) {
                    // End of the activity_main trace started in the id table: a root tagged
                    // "layout/activity_main_0" passed with R.layout.activity_main lands here.
                    return new com.coloros.shortcuts.databinding.ActivityMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case 17: {
                if ("layout/activity_map_setting_0".equals(tag)) {
                    return new com.coloros.shortcuts.databinding.ActivityMapSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_map_setting is invalid. Received: " + tag);
            }
            case 18: {
                if ("layout/activity_open_source_license_0".equals(tag)) {
                    // activity_open_source_license uses app.binding.ScrollContentBindingImpl,
                    // another binding whose class name departs from the layout name.
                    return new app.binding.ScrollContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_open_source_license is invalid. Received: " + tag);
            }
            case 19: {
                if ("layout/activity_pre_choice_card_0".equals(tag)) {
                    return new com.coloros.shortcuts.databinding.ActivityPreChoiceCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_pre_choice_card is invalid. Received: " + tag);
            }
            case 20: {
                if ("layout/activity_search_app_0".equals(tag)) {
                    return new ActivitySearchAppBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_search_app is invalid. Received: " + tag);
            }
            case 21: {
                if ("layout/activity_setting_0".equals(tag)) {
                    // Cases 21 and 22 use two different classes: AppbarFragmentBinding for
                    // activity_setting and AppBarBindingImpl for activity_setting_with_app_bar.
                    // The names differ only in letter case and suffix, so check the exact spelling
                    // when editing either case.
                    return new AppbarFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/activity_setting_with_app_bar_0".equals(tag)) {
                    return new AppBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting_with_app_bar is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/activity_shell_screenshot_0".equals(tag)) {
                    // activity_shell_screenshot, and activity_translucent in case 24, bind to
                    // ShellScreenshotBinding and CoordinatorBinding. Both are classes without the
                    // Impl suffix.
                    return new ShellScreenshotBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_shell_screenshot is invalid. Received: " + tag);
            }
            case 24: {
                if ("layout/activity_translucent_0".equals(tag)) {
                    return new CoordinatorBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_translucent is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/activity_wlan_choice_0".equals(tag)) {
                    return new ActivityWlanChoiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_wlan_choice is invalid. Received: " + tag);
            }
            case 26: {
                if ("layout/appbar_with_divider_layout_0".equals(tag)) {
                    // appbar_with_divider_layout maps to GrayAppbarBindingImpl,
                    // appbar_with_divider_layout_for_web_activity (27) to
                    // AppBarToolbarDividerBinding, and gray_appbar_with_divider_layout (59) to
                    // ToolbarDividerBinding. The gray_ layout does not use the Gray-named class;
                    // that class belongs to this case.
                    return new GrayAppbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for appbar_with_divider_layout is invalid. Received: " + tag);
            }
            case 27: {
                if ("layout/appbar_with_divider_layout_for_web_activity_0".equals(tag)) {
                    return new AppBarToolbarDividerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for appbar_with_divider_layout_for_web_activity is invalid. Received: " + tag);
            }
            case 28: {
                if ("layout/bottom_add_to_launch_button_view_0".equals(tag)) {
                    // More pairs that don't share a name: bottom_add_to_launch_button_view maps to
                    // ButtonPairBinding, collapsing_appbar_layout (29) to
                    // CollapsibleToolbarBinding, and fragment_address_content (30) to
                    // ArriveLeaveCardBindingImpl.
                    return new ButtonPairBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bottom_add_to_launch_button_view is invalid. Received: " + tag);
            }
            case 29: {
                if ("layout/collapsing_appbar_layout_0".equals(tag)) {
                    return new CollapsibleToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for collapsing_appbar_layout is invalid. Received: " + tag);
            }
            case 30: {
                if ("layout/fragment_address_content_0".equals(tag)) {
                    return new ArriveLeaveCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_address_content is invalid. Received: " + tag);
            }
            case 31: {
                // From here to case 36 the class names follow the layouts, for example
                // fragment_address_setting to FragmentAddressSettingBindingImpl. In this stretch
                // the tag, the layout and the class can be matched by name.
                if ("layout/fragment_address_setting_0".equals(tag)) {
                    return new FragmentAddressSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_address_setting is invalid. Received: " + tag);
            }
            case 32: {
                if ("layout/fragment_allshortcuts_0".equals(tag)) {
                    return new FragmentAllshortcutsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_allshortcuts is invalid. Received: " + tag);
            }
            case 33: {
                if ("layout/fragment_app_list_0".equals(tag)) {
                    return new FragmentAppListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_app_list is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/fragment_auto_instruction_0".equals(tag)) {
                    return new FragmentAutoInstructionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_auto_instruction is invalid. Received: " + tag);
            }
            case 35: {
                if ("layout/fragment_base_setting_0".equals(tag)) {
                    return new FragmentBaseSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_base_setting is invalid. Received: " + tag);
            }
            case 36: {
                if ("layout/fragment_brenno_helper_0".equals(tag)) {
                    return new FragmentBrennoHelperBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_brenno_helper is invalid. Received: " + tag);
            }
            case 37: {
                if ("layout/fragment_choice_all_card_0".equals(tag)) {
                    // Ids 37 to 49 return to mixed naming. fragment_choice_all_card gives
                    // LoadingStateBinding, fragment_choice_card FavoriteChipBindingImpl,
                    // fragment_discovery ShortcutsPageBindingImpl, fragment_expansion_time
                    // TimePickerBinding and fragment_health PickerPageBinding.
                    // fragment_launcher_card_edit gives CardSnapshotBindingImpl,
                    // fragment_my_fast_card ChipFilterBinding, fragment_one_instruction
                    // RecyclerDividerBinding, fragment_onekey_shortcut_details AddToLaunchBinding
                    // and fragment_quick_service_card RecyclerFrameBinding.
                    return new LoadingStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_choice_all_card is invalid. Received: " + tag);
            }
            case 38: {
                if ("layout/fragment_choice_card_0".equals(tag)) {
                    return new FavoriteChipBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_choice_card is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/fragment_choice_my_favorite_card_0".equals(tag)) {
                    return new FragmentChoiceMyFavoriteCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_choice_my_favorite_card is invalid. Received: " + tag);
            }
            case 40: {
                if ("layout/fragment_discovery_0".equals(tag)) {
                    return new ShortcutsPageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_discovery is invalid. Received: " + tag);
            }
            case 41: {
                if ("layout/fragment_expansion_time_0".equals(tag)) {
                    return new TimePickerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_expansion_time is invalid. Received: " + tag);
            }
            case 42: {
                if ("layout/fragment_health_0".equals(tag)) {
                    return new PickerPageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_health is invalid. Received: " + tag);
            }
            case 43: {
                if ("layout/fragment_launcher_card_edit_0".equals(tag)) {
                    return new CardSnapshotBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_launcher_card_edit is invalid. Received: " + tag);
            }
            case 44: {
                if ("layout/fragment_multiple_page_guides_0".equals(tag)) {
                    // fragment_multiple_page_guides (44) binds here.
                    // fragment_user_multiple_page_guides (58) binds to ViewPagerIndicatorBinding,
                    // and item_view_pager_multiple_page_guides (126) to one of two classes chosen
                    // by tag. The three similarly named layouts have separate bindings.
                    return new com.coloros.shortcuts.databinding.FragmentMultiplePageGuidesBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_multiple_page_guides is invalid. Received: " + tag);
            }
            case 45: {
                if ("layout/fragment_my_fast_card_0".equals(tag)) {
                    return new ChipFilterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_fast_card is invalid. Received: " + tag);
            }
            case 46: {
                if ("layout/fragment_one_instruction_0".equals(tag)) {
                    return new RecyclerDividerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_one_instruction is invalid. Received: " + tag);
            }
            case 47: {
                if ("layout/fragment_onekey_shortcut_details_0".equals(tag)) {
                    return new AddToLaunchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onekey_shortcut_details is invalid. Received: " + tag);
            }
            case 48: {
                if ("layout/fragment_personalized_card_0".equals(tag)) {
                    // The name of this class follows its layout, but the import at the top takes
                    // it from app.binding, not from com.coloros.shortcuts.databinding.
                    return new FragmentPersonalizedCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_personalized_card is invalid. Received: " + tag);
            }
            case 49: {
                if ("layout/fragment_quick_service_card_0".equals(tag)) {
                    return new RecyclerFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_quick_service_card is invalid. Received: " + tag);
            }
            case 50: {
                if ("layout/fragment_recovered_auot_shortcut_layout_0".equals(tag)) {
                    return new FragmentRecoveredAuotShortcutLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recovered_auot_shortcut_layout is invalid. Received: " + tag);
            }
        }
        // Reached only for an id outside 1 to 50. getDataBinder never sends one here, but a direct
        // call with, say, 51 gets null rather than an exception.
        return null;
    }
    /**
     * Applies the same tag check as createBinding1To50 to ids 51 to 100, the ids for which
     * (internalId-1)/50 is 1: 51 gives 50/50 = 1 and 100 gives 99/50 = 1. As in the first block,
     * each case accepts a single tag and throws IllegalArgumentException for any other.
     */
    private final ViewDataBinding createBinding51To100(DataBindingComponent component,
                                                                                  View view, int internalId, Object tag){
        // The switch lists ids 51 through 100 without gaps, so every id getDataBinder routes here
        // has a case.
        switch (internalId) {
            case 51: {
                if ("layout/fragment_second_function_card_0".equals(tag)) {
                    return new FragmentSecondFunctionCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_second_function_card is invalid. Received: " + tag);
            }
            case 52: {
                if ("layout/fragment_select_one_shortcuts_0".equals(tag)) {
                    // fragment_select_one_shortcuts binds to FavoritePagerBindingImpl. The class
                    // name does not follow the layout, so this case is where the two are linked.
                    return new FavoritePagerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_select_one_shortcuts is invalid. Received: " + tag);
            }
            case 53: {
                if ("layout/fragment_setting_local_music_radio_0".equals(tag)) {
                    return new com.coloros.shortcuts.databinding.FragmentSettingLocalMusicRadioBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting_local_music_radio is invalid. Received: " + tag);
            }
            case 54: {
                if ("layout/fragment_setting_speech_edit_0".equals(tag)) {
                    // fragment_setting_speech_edit gives app.binding.ExecutedAppInputBinding,
                    // named with its full package because it is not imported.
                    return new app.binding.ExecutedAppInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting_speech_edit is invalid. Received: " + tag);
            }
            case 55: {
                if ("layout/fragment_setting_speech_radio_0".equals(tag)) {
                    // FragmentSettingSpeechRadioBindingImpl is named after its layout but comes
                    // from app.binding. Case 53 just before it uses
                    // com.coloros.shortcuts.databinding.
                    return new app.binding.FragmentSettingSpeechRadioBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting_speech_radio is invalid. Received: " + tag);
            }
            case 56: {
                if ("layout/fragment_setting_time_0".equals(tag)) {
                    // fragment_setting_time binds to WeekRepeatPickerBindingImpl and
                    // fragment_sort_fast_card (57) to RecyclerBindingImpl. RecyclerBindingImpl is
                    // distinct from RecyclerDividerBinding (46) and RecyclerFrameBinding (49).
                    return new app.binding.WeekRepeatPickerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_setting_time is invalid. Received: " + tag);
            }
            case 57: {
                if ("layout/fragment_sort_fast_card_0".equals(tag)) {
                    return new RecyclerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_sort_fast_card is invalid. Received: " + tag);
            }
            case 58: {
                if ("layout/fragment_user_multiple_page_guides_0".equals(tag)) {
                    // fragment_user_multiple_page_guides gives ViewPagerIndicatorBinding and
                    // infinity_card_web_detail (60) gives WebActivityBinding. Case 59, between
                    // them, is the gray_ layout that uses ToolbarDividerBinding rather than the
                    // GrayAppbarBindingImpl of case 26.
                    return new ViewPagerIndicatorBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_user_multiple_page_guides is invalid. Received: " + tag);
            }
            case 59: {
                if ("layout/gray_appbar_with_divider_layout_0".equals(tag)) {
                    return new ToolbarDividerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for gray_appbar_with_divider_layout is invalid. Received: " + tag);
            }
            case 60: {
                if ("layout/infinity_card_web_detail_0".equals(tag)) {
                    return new WebActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for infinity_card_web_detail is invalid. Received: " + tag);
            }
            case 61: {
                if ("layout/item_aggregation_internal_function_card_0".equals(tag)) {
                    // The item_ layouts start at 61. item_aggregation_internal_function_card binds
                    // to CardIconTextBindingImpl, while item_aggregation_set next to it keeps a
                    // layout-named class.
                    return new CardIconTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_aggregation_internal_function_card is invalid. Received: " + tag);
            }
            case 62: {
                if ("layout/item_aggregation_set_0".equals(tag)) {
                    return new ItemAggregationSetBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_aggregation_set is invalid. Received: " + tag);
            }
            case 63: {
                if ("layout/item_auto_instruction_0".equals(tag)) {
                    return new ItemAutoInstructionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auto_instruction is invalid. Received: " + tag);
            }
            case 64: {
                if ("layout/item_auto_recovered_notify_0".equals(tag)) {
                    // item_auto_recovered_notify (64), item_auto_shortcut_head (65) and
                    // item_auto_shortcut_trigger (67) bind to RecoveredItemBindingImpl,
                    // ShortcutItemBindingImpl and ItemIconNameBinding. Cases 66 and 68 between
                    // them keep layout-derived names.
                    return new RecoveredItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auto_recovered_notify is invalid. Received: " + tag);
            }
            case 65: {
                if ("layout/item_auto_shortcut_head_0".equals(tag)) {
                    return new ShortcutItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auto_shortcut_head is invalid. Received: " + tag);
            }
            case 66: {
                if ("layout/item_auto_shortcut_set_title_0".equals(tag)) {
                    return new ItemAutoShortcutSetTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auto_shortcut_set_title is invalid. Received: " + tag);
            }
            case 67: {
                if ("layout/item_auto_shortcut_trigger_0".equals(tag)) {
                    return new ItemIconNameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auto_shortcut_trigger is invalid. Received: " + tag);
            }
            case 68: {
                if ("layout/item_auto_trigger_task_title_0".equals(tag)) {
                    // ItemAutoTriggerTaskTitleBindingImpl is imported from app.binding. The cases
                    // on either side take their classes from com.coloros.shortcuts.databinding,
                    // although all three name styles match their layouts.
                    return new ItemAutoTriggerTaskTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auto_trigger_task_title is invalid. Received: " + tag);
            }
            case 69: {
                if ("layout/item_choice_0".equals(tag)) {
                    return new ItemChoiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choice is invalid. Received: " + tag);
            }
            case 70: {
                if ("layout/item_choice_my_favorite_card_0".equals(tag)) {
                    return new ItemChoiceMyFavoriteCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choice_my_favorite_card is invalid. Received: " + tag);
            }
            case 71: {
                if ("layout/item_choice_my_favorite_card_title_0".equals(tag)) {
                    return new ItemChoiceMyFavoriteCardTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choice_my_favorite_card_title is invalid. Received: " + tag);
            }
            case 72: {
                if ("layout/item_choice_tips_0".equals(tag)) {
                    return new ItemChoiceTipsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choice_tips is invalid. Received: " + tag);
            }
            case 73: {
                if ("layout/item_choice_title_0".equals(tag)) {
                    return new ItemChoiceTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choice_title is invalid. Received: " + tag);
            }
            case 74: {
                if ("layout/item_choose_category_0".equals(tag)) {
                    return new ItemChooseCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choose_category is invalid. Received: " + tag);
            }
            case 75: {
                if ("layout/item_choose_trigger_task_0".equals(tag)) {
                    return new ItemChooseTriggerTaskBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choose_trigger_task is invalid. Received: " + tag);
            }
            case 76: {
                if ("layout/item_content_personalise_card_0".equals(tag)) {
                    return new ItemContentPersonaliseCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_personalise_card is invalid. Received: " + tag);
            }
            case 77: {
                if ("layout/item_discovery_auto_shortcut_0".equals(tag)) {
                    // The item_discovery_ group, ids 77 to 86, mixes naming. 77 uses
                    // ShortcutCardBindingImpl, 78 ImageBindingImpl, 79 BannerBindingImpl, 80
                    // DoubleListBinding, 84 SlideAddBinding and 85 AddItemBinding. Cases 81, 82,
                    // 83 and 86 keep layout-derived names, with 81, 83 and 86 coming from
                    // app.binding.
                    return new ShortcutCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_auto_shortcut is invalid. Received: " + tag);
            }
            case 78: {
                if ("layout/item_discovery_banner_0".equals(tag)) {
                    // item_discovery_banner and item_discovery_banners (79) are separate layouts
                    // with separate classes, ImageBindingImpl and BannerBindingImpl. Their tags
                    // differ only by the trailing s, and the exact string decides which case
                    // matches.
                    return new ImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_banner is invalid. Received: " + tag);
            }
            case 79: {
                if ("layout/item_discovery_banners_0".equals(tag)) {
                    return new BannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_banners is invalid. Received: " + tag);
            }
            case 80: {
                if ("layout/item_discovery_function_card_set_0".equals(tag)) {
                    return new DoubleListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_function_card_set is invalid. Received: " + tag);
            }
            case 81: {
                if ("layout/item_discovery_highlight_0".equals(tag)) {
                    return new ItemDiscoveryHighlightBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_highlight is invalid. Received: " + tag);
            }
            case 82: {
                if ("layout/item_discovery_menu_0".equals(tag)) {
                    return new ItemDiscoveryMenuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_menu is invalid. Received: " + tag);
            }
            case 83: {
                if ("layout/item_discovery_multiple_one_key_0".equals(tag)) {
                    return new ItemDiscoveryMultipleOneKeyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_multiple_one_key is invalid. Received: " + tag);
            }
            case 84: {
                if ("layout/item_discovery_personalise_card_set_0".equals(tag)) {
                    return new SlideAddBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_personalise_card_set is invalid. Received: " + tag);
            }
            case 85: {
                if ("layout/item_discovery_shortcut_set_0".equals(tag)) {
                    return new AddItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_shortcut_set is invalid. Received: " + tag);
            }
            case 86: {
                if ("layout/item_discovery_single_one_key_0".equals(tag)) {
                    return new ItemDiscoverySingleOneKeyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_single_one_key is invalid. Received: " + tag);
            }
            case 87: {
                if ("layout/item_double_function_card_0".equals(tag)) {
                    // item_double_function_card gives TwoCardsBindingImpl, and
                    // item_edit_instruction_name (90) gives SingleInputBindingImpl. The other
                    // item_edit_ layouts from 88 to 95 keep layout-derived names, except 93.
                    return new TwoCardsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_double_function_card is invalid. Received: " + tag);
            }
            case 88: {
                if ("layout/item_edit_instruction_data_config_0".equals(tag)) {
                    return new ItemEditInstructionDataConfigBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_instruction_data_config is invalid. Received: " + tag);
            }
            case 89: {
                if ("layout/item_edit_instruction_head_0".equals(tag)) {
                    return new ItemEditInstructionHeadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_instruction_head is invalid. Received: " + tag);
            }
            case 90: {
                if ("layout/item_edit_instruction_name_0".equals(tag)) {
                    return new SingleInputBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_instruction_name is invalid. Received: " + tag);
            }
            case 91: {
                if ("layout/item_edit_instruction_notify_0".equals(tag)) {
                    return new ItemEditInstructionNotifyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_instruction_notify is invalid. Received: " + tag);
            }
            case 92: {
                if ("layout/item_edit_one_instruction_head_0".equals(tag)) {
                    return new ItemEditOneInstructionHeadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_one_instruction_head is invalid. Received: " + tag);
            }
            case 93: {
                if ("layout/item_edit_one_instruction_highlight_head_0".equals(tag)) {
                    // HighlightCardBinding, used for item_edit_one_instruction_highlight_head, is
                    // a different class from the HighlightCardBindingImpl of case 103. Both are
                    // imported, and only the Impl suffix tells them apart here.
                    return new HighlightCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_one_instruction_highlight_head is invalid. Received: " + tag);
            }
            case 94: {
                if ("layout/item_edit_one_instruction_task_config_0".equals(tag)) {
                    return new ItemEditOneInstructionTaskConfigBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_one_instruction_task_config is invalid. Received: " + tag);
            }
            case 95: {
                if ("layout/item_edit_trigger_0".equals(tag)) {
                    return new ItemEditTriggerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_trigger is invalid. Received: " + tag);
            }
            case 96: {
                if ("layout/item_empty_layout_0".equals(tag)) {
                    return new ItemEmptyLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_empty_layout is invalid. Received: " + tag);
            }
            case 97: {
                if ("layout/item_executed_app_0".equals(tag)) {
                    return new ItemExecutedAppBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_executed_app is invalid. Received: " + tag);
            }
            case 98: {
                if ("layout/item_frame_layout_0".equals(tag)) {
                    return new FrameRootBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_frame_layout is invalid. Received: " + tag);
            }
            case 99: {
                if ("layout/item_function_first_postion_title_0".equals(tag)) {
                    return new ItemFunctionFirstPostionTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_function_first_postion_title is invalid. Received: " + tag);
            }
            // Last id of the second block: (100-1)/50 = 1 routes it here. The next id, 101, is
            // handled by createBinding101To139.
            case 100: {
                if ("layout/item_function_title_0".equals(tag)) {
                    return new ItemFunctionTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_function_title is invalid. Received: " + tag);
            }
        }
        // As in the first factory, reached only for ids outside 51 to 100, which getDataBinder
        // does not send here.
        return null;
    }
    /**
     * Handles the ids whose quotient (internalId-1)/50 is 2. 101 gives 100/50 = 2 and 140 gives
     * 139/50 = 2, so case 140 at the end belongs here too. Two cases break the single-tag pattern
     * of the other factories. Case 126 accepts a second, layout-w600dp tag with its own binding
     * class, and case 136 wraps its view in a one-element array.
     */
    private final ViewDataBinding createBinding101To139(DataBindingComponent component,
                                                                                  View view, int internalId, Object tag){
        // Covers ids 101 through 140 without gaps. A new entry from 141 to 150 would also be
        // routed here and would need its case added to this switch.
        switch (internalId) {
            case 101: {
                if ("layout/item_highlight_detail_0".equals(tag)) {
                    // item_highlight_detail's layout-named class comes from app.binding. Cases 102
                    // and 103 then bind to HighlightItemBinding and HighlightCardBindingImpl.
                    return new ItemHighlightDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_highlight_detail is invalid. Received: " + tag);
            }
            case 102: {
                if ("layout/item_highlight_detail_head_0".equals(tag)) {
                    return new HighlightItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_highlight_detail_head is invalid. Received: " + tag);
            }
            case 103: {
                if ("layout/item_highlight_detail_head_img_0".equals(tag)) {
                    // HighlightCardBindingImpl here is not the HighlightCardBinding of case 93.
                    // item_highlight_detail_head_img and item_edit_one_instruction_highlight_head
                    // each get their own class.
                    return new HighlightCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_highlight_detail_head_img is invalid. Received: " + tag);
            }
            case 104: {
                if ("layout/item_home_or_company_address_0".equals(tag)) {
                    return new ItemHomeOrCompanyAddressBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_or_company_address is invalid. Received: " + tag);
            }
            case 105: {
                if ("layout/item_home_or_company_line_0".equals(tag)) {
                    return new ItemHomeOrCompanyLineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_or_company_line is invalid. Received: " + tag);
            }
            case 106: {
                // The double underscore comes from the layout name's trailing underscore plus the
                // "_0" suffix. The same key appears in TagLayoutIdMap, and the two spellings must
                // match exactly for getLayoutId and this case to agree.
                if ("layout/item_home_or_company_name__0".equals(tag)) {
                    return new ItemHomeOrCompanyNameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_or_company_name_ is invalid. Received: " + tag);
            }
            case 107: {
                if ("layout/item_home_or_company_wifi_switch_0".equals(tag)) {
                    return new ItemHomeOrCompanyWifiSwitchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_or_company_wifi_switch is invalid. Received: " + tag);
            }
            case 108: {
                if ("layout/item_location_service_tips_0".equals(tag)) {
                    return new ItemLocationServiceTipsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_location_service_tips is invalid. Received: " + tag);
            }
            case 109: {
                if ("layout/item_my_quick_card_category_0".equals(tag)) {
                    return new ItemMyQuickCardCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_quick_card_category is invalid. Received: " + tag);
            }
            case 110: {
                if ("layout/item_my_quick_card_data_0".equals(tag)) {
                    return new ItemMyQuickCardDataBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_quick_card_data is invalid. Received: " + tag);
            }
            case 111: {
                if ("layout/item_my_to_be_set_head_title_0".equals(tag)) {
                    // item_my_to_be_set_head_title binds to TextRootBindingImpl, another class
                    // whose name does not follow its layout. Likewise item_onekey_shortcut_head
                    // (114) gives IconDescriptionBinding.
                    return new TextRootBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_to_be_set_head_title is invalid. Received: " + tag);
            }
            case 112: {
                if ("layout/item_new_instruction_name_0".equals(tag)) {
                    return new ItemNewInstructionNameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_new_instruction_name is invalid. Received: " + tag);
            }
            case 113: {
                if ("layout/item_one_shortcut_set_title_0".equals(tag)) {
                    return new ItemOneShortcutSetTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_one_shortcut_set_title is invalid. Received: " + tag);
            }
            case 114: {
                if ("layout/item_onekey_shortcut_head_0".equals(tag)) {
                    return new IconDescriptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_onekey_shortcut_head is invalid. Received: " + tag);
            }
            case 115: {
                if ("layout/item_onekey_shortcut_task_title_0".equals(tag)) {
                    return new ItemOnekeyShortcutTaskTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_onekey_shortcut_task_title is invalid. Received: " + tag);
            }
            case 116: {
                if ("layout/item_place_holder_0".equals(tag)) {
                    // SingleViewBindingImpl, used for item_place_holder, and SingleViewBinding,
                    // used for privacy_policy_data_platform in case 136, are distinct classes with
                    // different constructors. This one takes the single root view; the other takes
                    // an array of views.
                    return new SingleViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_place_holder is invalid. Received: " + tag);
            }
            case 117: {
                if ("layout/item_recovered_task_0".equals(tag)) {
                    // item_recovered_task gives AppItemBindingImpl, while
                    // item_auto_recovered_notify (64) gave RecoveredItemBindingImpl. The two
                    // "recovered" layouts do not share a class.
                    return new AppItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_recovered_task is invalid. Received: " + tag);
            }
            case 118: {
                if ("layout/item_selected_cards_title_0".equals(tag)) {
                    return new ItemSelectedCardsTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_selected_cards_title is invalid. Received: " + tag);
            }
            case 119: {
                if ("layout/item_setting_line_0".equals(tag)) {
                    return new ItemSettingLineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_setting_line is invalid. Received: " + tag);
            }
            case 120: {
                if ("layout/item_shortcut_set_head_0".equals(tag)) {
                    // item_shortcut_set_head binds to ContentCardBinding. Cases 124 and 125
                    // continue with SortCardBinding for item_sort_card_content and
                    // SelectedItemBinding for item_task.
                    return new ContentCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_shortcut_set_head is invalid. Received: " + tag);
            }
            case 121: {
                if ("layout/item_show_hint_0".equals(tag)) {
                    return new ItemShowHintBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_show_hint is invalid. Received: " + tag);
            }
            case 122: {
                if ("layout/item_single_choice_0".equals(tag)) {
                    return new ItemSingleChoiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_single_choice is invalid. Received: " + tag);
            }
            case 123: {
                if ("layout/item_single_choice_small_icon_0".equals(tag)) {
                    return new ItemSingleChoiceSmallIconBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_single_choice_small_icon is invalid. Received: " + tag);
            }
            case 124: {
                if ("layout/item_sort_card_content_0".equals(tag)) {
                    return new SortCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_sort_card_content is invalid. Received: " + tag);
            }
            case 125: {
                if ("layout/item_task_0".equals(tag)) {
                    return new SelectedItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + tag);
            }
            // The one case with two accepted tags. Both tags carry the same layout id, so the id
            // alone cannot pick the class. The tag, which names the resource folder the view came
            // from, decides.
            case 126: {
                if ("layout/item_view_pager_multiple_page_guides_0".equals(tag)) {
                    // The tag from the default layout folder binds to
                    // ItemViewPagerMultiplePageGuidesBindingImpl.
                    return new ItemViewPagerMultiplePageGuidesBindingImpl(component, view);
                }
                // The w600dp tag belongs to the copy of this layout in the layout-w600dp resource
                // folder, which Android selects when the available width is at least 600dp. That
                // copy binds to PageSummaryBinding instead, so code using this layout cannot
                // assume a single binding class.
                if ("layout-w600dp/item_view_pager_multiple_page_guides_0".equals(tag)) {
                    return new PageSummaryBinding(component, view);
                }
                // A third spelling still throws. The message names the layout but not the two tags
                // it would accept.
                throw new IllegalArgumentException("The tag for item_view_pager_multiple_page_guides is invalid. Received: " + tag);
            }
            case 127: {
                if ("layout/layout_executed_app_0".equals(tag)) {
                    return new LayoutExecutedAppBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_executed_app is invalid. Received: " + tag);
            }
            case 128: {
                if ("layout/layout_executed_app_without_line_0".equals(tag)) {
                    return new LayoutExecutedAppWithoutLineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_executed_app_without_line is invalid. Received: " + tag);
            }
            case 129: {
                if ("layout/layout_no_content_0".equals(tag)) {
                    // layout_no_content and layout_time_point_item (131) bind to NoContentBinding
                    // and TimeItemBinding. The layout_executed_app pair before them, 127 and 128,
                    // keep layout-derived names and are separate classes.
                    return new NoContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_no_content is invalid. Received: " + tag);
            }
            case 130: {
                if ("layout/layout_select_executed_app_0".equals(tag)) {
                    return new LayoutSelectExecutedAppBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_select_executed_app is invalid. Received: " + tag);
            }
            case 131: {
                if ("layout/layout_time_point_item_0".equals(tag)) {
                    return new TimeItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_time_point_item is invalid. Received: " + tag);
            }
            case 132: {
                if ("layout/list_item_choice_0".equals(tag)) {
                    // list_item_choice and list_item_choice_title (133) are separate layouts from
                    // item_choice (69) and item_choice_title (73), each with its own tag and
                    // binding class.
                    return new ListItemChoiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_choice is invalid. Received: " + tag);
            }
            case 133: {
                if ("layout/list_item_choice_title_0".equals(tag)) {
                    return new ListItemChoiceTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_choice_title is invalid. Received: " + tag);
            }
            case 134: {
                if ("layout/more_second_layout_0".equals(tag)) {
                    return new PageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for more_second_layout is invalid. Received: " + tag);
            }
            case 135: {
                if ("layout/one_instruction_item_layout_0".equals(tag)) {
                    return new OneInstructionItemLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for one_instruction_item_layout is invalid. Received: " + tag);
            }
            case 136: {
                if ("layout/privacy_policy_data_platform_0".equals(tag)) {
                    // SingleViewBinding is built from an array of root views. Here the single view
                    // is wrapped in a one-element array, so this path and the View[] overload of
                    // getDataBinder construct the class the same way.
                    return new SingleViewBinding(component, new View[]{view});
                }
                // Reached through the single-view getDataBinder path with a wrong tag. The View[]
                // overload has its own copy of this check and message.
                throw new IllegalArgumentException("The tag for privacy_policy_data_platform is invalid. Received: " + tag);
            }
            case 137: {
                if ("layout/stub_map_view_0".equals(tag)) {
                    return new StubMapViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for stub_map_view is invalid. Received: " + tag);
            }
            case 138: {
                if ("layout/viewtype_exexute_app_0".equals(tag)) {
                    // viewtype_exexute_app binds to BottomSheetBindingImpl, while
                    // viewtype_timer_setting (139) keeps a layout-named class from app.binding.
                    return new BottomSheetBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for viewtype_exexute_app is invalid. Received: " + tag);
            }
            case 139: {
                if ("layout/viewtype_timer_setting_0".equals(tag)) {
                    return new ViewtypeTimerSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for viewtype_timer_setting is invalid. Received: " + tag);
            }
            // Id 140, highlight_appbar_layout, sits in this factory because (140-1)/50 = 2. Its
            // class is written with its full package because it is not imported.
            case 140: {
                if ("layout/highlight_appbar_layout_0".equals(tag)) {
                    return new app.binding.HighlightAppBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for highlight_appbar_layout is invalid. Received: " + tag);
            }
        }
        // Ids 141 to 150 would also be routed to this factory; with no case for them they would
        // get null here.
        return null;
    }
    /**
     * Returns a new list on every call, holding a fresh instance of each of the 22 mappers listed.
     * This class does not consult them itself; it only hands them back to its caller.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 22 equals the number of add calls below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(22);
        // The library's own base-adapters mapper comes first, then one mapper per listed module
        // package, in the order the list keeps.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.base_web.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.baseui.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.carddata.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.cardedit.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.cardengine.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.cardweb.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.clockcard.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.framework.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.function.exec.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.lite_cards.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.photocard.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.quickfunctioncard.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.seedling.city.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.seedling.provider.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.shortcutcard.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.textcard.DataBinderMapperImpl());
        result.add(new com.online.aggregation.service.card.DataBinderMapperImpl());
        result.add(new com.oplus.shortcuts.lab.DataBinderMapperImpl());
        result.add(new com.support.component.DataBinderMapperImpl());
        result.add(new com.support.privacypolicy.DataBinderMapperImpl());
        // A fresh ArrayList each time, so a caller that changes the returned list does not affect
        // later calls.
        return result;
    }
    /**
     * Single-root lookup: layout id to internal id, then the tag check, then the factory for the
     * id's block. Returns null when the layout is not in this module's table. Throws
     * RuntimeException for a view without a tag, and the factory throws IllegalArgumentException
     * for a tag that does not fit the layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
                                                                     View view, int layoutId) {
        // 0 means unknown: SparseIntArray returns it for a missing key, and no layout is numbered
        // 0.
        int internalId = layoutIdToInternalId.get(layoutId);
        // Unknown layouts skip straight to return null without reading the tag, so an untagged
        // view passed with another module's layout id gets null, not an exception.
        if(internalId > 0) {
            // Every factory case needs the tag, so it is read once here and passed on.
            Object tag = view.getTag();
            if(tag == null) {
                // A missing tag fails here with RuntimeException before any factory runs, so the
                // factories' equals calls never receive null.
                throw new RuntimeException("view must have a tag");
            }
            // internal ids are dispatched in blocks of 50
            int bindingId = (internalId-1) / 50;
            // Integer division sends ids 1 to 50 to quotient 0, 51 to 100 to 1, and 101 to 150 to
            // 2. For example, 126 gives 125/50 = 2 and reaches createBinding101To139. No other
            // quotient has a case, so an internal id of 151 or more falls out of the switch and
            // returns null.
            switch(bindingId) {
                case 0: {
                    // Quotient 0, ids 1 to 50; for example, activity_main's 16 gives 15/50 = 0.
                    return createBinding1To50(component, view, internalId, tag);
                }
                case 1: {
                    // Quotient 1, ids 51 to 100; for example, 90 gives 89/50 = 1.
                    return createBinding51To100(component, view, internalId, tag);
                }
                case 2: {
                    // Quotient 2, ids 101 to 150; the table stops at 140, which gives 139/50 = 2.
                    return createBinding101To139(component, view, internalId, tag);
                }
            }
        }
        // Returned for layouts outside the table, and for any quotient without a case, which no
        // mapped id up to 150 can produce.
        return null;
    }
    /**
     * Lookup for layouts bound from several root views. Only privacy_policy_data_platform
     * (internal id 136) is handled here; any other layout, mapped or not, gets null from this
     * overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
                                                                             View[] views, int layoutId) {
        // Null or empty arrays return null before any lookup, so views[0] below is never read from
        // an empty array.
        if(views == null || views.length == 0) return null;
        // Uses the same table as the single-view path, so the same rule applies: 0 means unknown.
        int internalId = layoutIdToInternalId.get(layoutId);
        if(internalId > 0) {
            // Only the first view's tag decides the binding; the tags of the other views are not
            // checked here.
            Object tag = views[0].getTag();
            if(tag == null) {
                // Fails the same way as the single-view path when the first root has no tag.
                throw new RuntimeException("view must have a tag");
            }
            // A direct switch on the internal id, without the block-of-fifty split, since there is
            // only one case.
            switch(internalId) {
                case 136: {
                    if ("layout/privacy_policy_data_platform_0".equals(tag)) {
                        // The caller's array is handed to the constructor. Case 136 of the
                        // single-view path builds the same class from a one-element array.
                        return new SingleViewBinding(component, views);
                    }
                    // Same message text as the single-view path's case 136, so the exception alone
                    // does not show which overload threw.
                    throw new IllegalArgumentException("The tag for privacy_policy_data_platform is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
    /**
     * Reverse lookup from a tag string to a layout id, for example "layout/activity_main_0" to
     * R.layout.activity_main.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for an unknown tag, so 0 is the single
        // "not found" answer.
        if (tag == null) {
            return 0;
        }
        // Reading TagLayoutIdMap here is what first initializes that nested class. Its HashMap is
        // therefore built on the first getLayoutId call rather than when DataBinderMapperImpl
        // loads.
        Integer tmpVal = TagLayoutIdMap.layoutIdsByTag.get(tag);
        // The null check prevents a NullPointerException when unboxing a missing entry. For
        // example, "layout/activity_main_0" returns R.layout.activity_main, while a tag not in the
        // map returns 0.
        return tmpVal == null ? 0 : tmpVal;
    }
    /**
     * Tag-to-layout table kept in its own nested class. It mirrors the tag literals of the factory
     * methods, with one key per accepted tag.
     */
    private static class TagLayoutIdMap {
        /**
         * Holds 141 keys: one per layout plus a second tag for
         * item_view_pager_multiple_page_guides. The 140 passed in is only an initial capacity, and
         * HashMap resizes as needed, so it need not match the count.
         */
        static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(140);

        static {
            // Keys use the same "layout/<name>_0" spelling that the factories compare against. A
            // key that differs from its factory literal would make getLayoutId and getDataBinder
            // disagree about the tag.
            layoutIdsByTag.put("layout/activity_all_shortcuts_0", R.layout.activity_all_shortcuts);
            layoutIdsByTag.put("layout/activity_arrive_home_or_company_0", R.layout.activity_arrive_home_or_company);
            layoutIdsByTag.put("layout/activity_arrive_need_setting_0", R.layout.activity_arrive_need_setting);
            layoutIdsByTag.put("layout/activity_arrive_setting_value_0", R.layout.activity_arrive_setting_value);
            layoutIdsByTag.put("layout/activity_banner_selected_quickcard_detail_0", R.layout.activity_banner_selected_quickcard_detail);
            layoutIdsByTag.put("layout/activity_base_shortcut_set_0", R.layout.activity_base_shortcut_set);
            layoutIdsByTag.put("layout/activity_card_add_to_launcher_preview_0", R.layout.activity_card_add_to_launcher_preview);
            layoutIdsByTag.put("layout/activity_choice_0", R.layout.activity_choice);
            layoutIdsByTag.put("layout/activity_choice_my_favorite_card_0", R.layout.activity_choice_my_favorite_card);
            layoutIdsByTag.put("layout/activity_choose_trigger_task_0", R.layout.activity_choose_trigger_task);
            layoutIdsByTag.put("layout/activity_edit_auto_instruction_0", R.layout.activity_edit_auto_instruction);
            layoutIdsByTag.put("layout/activity_edit_one_instruction_0", R.layout.activity_edit_one_instruction);
            layoutIdsByTag.put("layout/activity_highlight_detail_0", R.layout.activity_highlight_detail);
            layoutIdsByTag.put("layout/activity_home_or_company_nearby_0", R.layout.activity_home_or_company_nearby);
            layoutIdsByTag.put("layout/activity_launcher_card_edit_0", R.layout.activity_launcher_card_edit);
            layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
            layoutIdsByTag.put("layout/activity_map_setting_0", R.layout.activity_map_setting);
            layoutIdsByTag.put("layout/activity_open_source_license_0", R.layout.activity_open_source_license);
            layoutIdsByTag.put("layout/activity_pre_choice_card_0", R.layout.activity_pre_choice_card);
            layoutIdsByTag.put("layout/activity_search_app_0", R.layout.activity_search_app);
            layoutIdsByTag.put("layout/activity_setting_0", R.layout.activity_setting);
            layoutIdsByTag.put("layout/activity_setting_with_app_bar_0", R.layout.activity_setting_with_app_bar);
            layoutIdsByTag.put("layout/activity_shell_screenshot_0", R.layout.activity_shell_screenshot);
            layoutIdsByTag.put("layout/activity_translucent_0", R.layout.activity_translucent);
            layoutIdsByTag.put("layout/activity_wlan_choice_0", R.layout.activity_wlan_choice);
            layoutIdsByTag.put("layout/appbar_with_divider_layout_0", R.layout.appbar_with_divider_layout);
            layoutIdsByTag.put("layout/appbar_with_divider_layout_for_web_activity_0", R.layout.appbar_with_divider_layout_for_web_activity);
            layoutIdsByTag.put("layout/bottom_add_to_launch_button_view_0", R.layout.bottom_add_to_launch_button_view);
            layoutIdsByTag.put("layout/collapsing_appbar_layout_0", R.layout.collapsing_appbar_layout);
            layoutIdsByTag.put("layout/fragment_address_content_0", R.layout.fragment_address_content);
            layoutIdsByTag.put("layout/fragment_address_setting_0", R.layout.fragment_address_setting);
            layoutIdsByTag.put("layout/fragment_allshortcuts_0", R.layout.fragment_allshortcuts);
            layoutIdsByTag.put("layout/fragment_app_list_0", R.layout.fragment_app_list);
            layoutIdsByTag.put("layout/fragment_auto_instruction_0", R.layout.fragment_auto_instruction);
            layoutIdsByTag.put("layout/fragment_base_setting_0", R.layout.fragment_base_setting);
            layoutIdsByTag.put("layout/fragment_brenno_helper_0", R.layout.fragment_brenno_helper);
            layoutIdsByTag.put("layout/fragment_choice_all_card_0", R.layout.fragment_choice_all_card);
            layoutIdsByTag.put("layout/fragment_choice_card_0", R.layout.fragment_choice_card);
            layoutIdsByTag.put("layout/fragment_choice_my_favorite_card_0", R.layout.fragment_choice_my_favorite_card);
            layoutIdsByTag.put("layout/fragment_discovery_0", R.layout.fragment_discovery);
            layoutIdsByTag.put("layout/fragment_expansion_time_0", R.layout.fragment_expansion_time);
            layoutIdsByTag.put("layout/fragment_health_0", R.layout.fragment_health);
            layoutIdsByTag.put("layout/fragment_launcher_card_edit_0", R.layout.fragment_launcher_card_edit);
            layoutIdsByTag.put("layout/fragment_multiple_page_guides_0", R.layout.fragment_multiple_page_guides);
            layoutIdsByTag.put("layout/fragment_my_fast_card_0", R.layout.fragment_my_fast_card);
            layoutIdsByTag.put("layout/fragment_one_instruction_0", R.layout.fragment_one_instruction);
            layoutIdsByTag.put("layout/fragment_onekey_shortcut_details_0", R.layout.fragment_onekey_shortcut_details);
            layoutIdsByTag.put("layout/fragment_personalized_card_0", R.layout.fragment_personalized_card);
            layoutIdsByTag.put("layout/fragment_quick_service_card_0", R.layout.fragment_quick_service_card);
            layoutIdsByTag.put("layout/fragment_recovered_auot_shortcut_layout_0", R.layout.fragment_recovered_auot_shortcut_layout);
            layoutIdsByTag.put("layout/fragment_second_function_card_0", R.layout.fragment_second_function_card);
            layoutIdsByTag.put("layout/fragment_select_one_shortcuts_0", R.layout.fragment_select_one_shortcuts);
            layoutIdsByTag.put("layout/fragment_setting_local_music_radio_0", R.layout.fragment_setting_local_music_radio);
            layoutIdsByTag.put("layout/fragment_setting_speech_edit_0", R.layout.fragment_setting_speech_edit);
            layoutIdsByTag.put("layout/fragment_setting_speech_radio_0", R.layout.fragment_setting_speech_radio);
            layoutIdsByTag.put("layout/fragment_setting_time_0", R.layout.fragment_setting_time);
            layoutIdsByTag.put("layout/fragment_sort_fast_card_0", R.layout.fragment_sort_fast_card);
            layoutIdsByTag.put("layout/fragment_user_multiple_page_guides_0", R.layout.fragment_user_multiple_page_guides);
            layoutIdsByTag.put("layout/gray_appbar_with_divider_layout_0", R.layout.gray_appbar_with_divider_layout);
            layoutIdsByTag.put("layout/infinity_card_web_detail_0", R.layout.infinity_card_web_detail);
            layoutIdsByTag.put("layout/item_aggregation_internal_function_card_0", R.layout.item_aggregation_internal_function_card);
            layoutIdsByTag.put("layout/item_aggregation_set_0", R.layout.item_aggregation_set);
            layoutIdsByTag.put("layout/item_auto_instruction_0", R.layout.item_auto_instruction);
            layoutIdsByTag.put("layout/item_auto_recovered_notify_0", R.layout.item_auto_recovered_notify);
            layoutIdsByTag.put("layout/item_auto_shortcut_head_0", R.layout.item_auto_shortcut_head);
            layoutIdsByTag.put("layout/item_auto_shortcut_set_title_0", R.layout.item_auto_shortcut_set_title);
            layoutIdsByTag.put("layout/item_auto_shortcut_trigger_0", R.layout.item_auto_shortcut_trigger);
            layoutIdsByTag.put("layout/item_auto_trigger_task_title_0", R.layout.item_auto_trigger_task_title);
            layoutIdsByTag.put("layout/item_choice_0", R.layout.item_choice);
            layoutIdsByTag.put("layout/item_choice_my_favorite_card_0", R.layout.item_choice_my_favorite_card);
            layoutIdsByTag.put("layout/item_choice_my_favorite_card_title_0", R.layout.item_choice_my_favorite_card_title);
            layoutIdsByTag.put("layout/item_choice_tips_0", R.layout.item_choice_tips);
            layoutIdsByTag.put("layout/item_choice_title_0", R.layout.item_choice_title);
            layoutIdsByTag.put("layout/item_choose_category_0", R.layout.item_choose_category);
            layoutIdsByTag.put("layout/item_choose_trigger_task_0", R.layout.item_choose_trigger_task);
            layoutIdsByTag.put("layout/item_content_personalise_card_0", R.layout.item_content_personalise_card);
            layoutIdsByTag.put("layout/item_discovery_auto_shortcut_0", R.layout.item_discovery_auto_shortcut);
            layoutIdsByTag.put("layout/item_discovery_banner_0", R.layout.item_discovery_banner);
            layoutIdsByTag.put("layout/item_discovery_banners_0", R.layout.item_discovery_banners);
            layoutIdsByTag.put("layout/item_discovery_function_card_set_0", R.layout.item_discovery_function_card_set);
            layoutIdsByTag.put("layout/item_discovery_highlight_0", R.layout.item_discovery_highlight);
            layoutIdsByTag.put("layout/item_discovery_menu_0", R.layout.item_discovery_menu);
            layoutIdsByTag.put("layout/item_discovery_multiple_one_key_0", R.layout.item_discovery_multiple_one_key);
            layoutIdsByTag.put("layout/item_discovery_personalise_card_set_0", R.layout.item_discovery_personalise_card_set);
            layoutIdsByTag.put("layout/item_discovery_shortcut_set_0", R.layout.item_discovery_shortcut_set);
            layoutIdsByTag.put("layout/item_discovery_single_one_key_0", R.layout.item_discovery_single_one_key);
            layoutIdsByTag.put("layout/item_double_function_card_0", R.layout.item_double_function_card);
            layoutIdsByTag.put("layout/item_edit_instruction_data_config_0", R.layout.item_edit_instruction_data_config);
            layoutIdsByTag.put("layout/item_edit_instruction_head_0", R.layout.item_edit_instruction_head);
            layoutIdsByTag.put("layout/item_edit_instruction_name_0", R.layout.item_edit_instruction_name);
            layoutIdsByTag.put("layout/item_edit_instruction_notify_0", R.layout.item_edit_instruction_notify);
            layoutIdsByTag.put("layout/item_edit_one_instruction_head_0", R.layout.item_edit_one_instruction_head);
            layoutIdsByTag.put("layout/item_edit_one_instruction_highlight_head_0", R.layout.item_edit_one_instruction_highlight_head);
            layoutIdsByTag.put("layout/item_edit_one_instruction_task_config_0", R.layout.item_edit_one_instruction_task_config);
            layoutIdsByTag.put("layout/item_edit_trigger_0", R.layout.item_edit_trigger);
            layoutIdsByTag.put("layout/item_empty_layout_0", R.layout.item_empty_layout);
            layoutIdsByTag.put("layout/item_executed_app_0", R.layout.item_executed_app);
            layoutIdsByTag.put("layout/item_frame_layout_0", R.layout.item_frame_layout);
            layoutIdsByTag.put("layout/item_function_first_postion_title_0", R.layout.item_function_first_postion_title);
            layoutIdsByTag.put("layout/item_function_title_0", R.layout.item_function_title);
            layoutIdsByTag.put("layout/item_highlight_detail_0", R.layout.item_highlight_detail);
            layoutIdsByTag.put("layout/item_highlight_detail_head_0", R.layout.item_highlight_detail_head);
            layoutIdsByTag.put("layout/item_highlight_detail_head_img_0", R.layout.item_highlight_detail_head_img);
            layoutIdsByTag.put("layout/item_home_or_company_address_0", R.layout.item_home_or_company_address);
            layoutIdsByTag.put("layout/item_home_or_company_line_0", R.layout.item_home_or_company_line);
            // The key has a double underscore because the layout name ends in one. A tag built
            // from the name with a single underscore would not be found.
            layoutIdsByTag.put("layout/item_home_or_company_name__0", R.layout.item_home_or_company_name_);
            layoutIdsByTag.put("layout/item_home_or_company_wifi_switch_0", R.layout.item_home_or_company_wifi_switch);
            layoutIdsByTag.put("layout/item_location_service_tips_0", R.layout.item_location_service_tips);
            layoutIdsByTag.put("layout/item_my_quick_card_category_0", R.layout.item_my_quick_card_category);
            layoutIdsByTag.put("layout/item_my_quick_card_data_0", R.layout.item_my_quick_card_data);
            layoutIdsByTag.put("layout/item_my_to_be_set_head_title_0", R.layout.item_my_to_be_set_head_title);
            layoutIdsByTag.put("layout/item_new_instruction_name_0", R.layout.item_new_instruction_name);
            layoutIdsByTag.put("layout/item_one_shortcut_set_title_0", R.layout.item_one_shortcut_set_title);
            layoutIdsByTag.put("layout/item_onekey_shortcut_head_0", R.layout.item_onekey_shortcut_head);
            layoutIdsByTag.put("layout/item_onekey_shortcut_task_title_0", R.layout.item_onekey_shortcut_task_title);
            layoutIdsByTag.put("layout/item_place_holder_0", R.layout.item_place_holder);
            layoutIdsByTag.put("layout/item_recovered_task_0", R.layout.item_recovered_task);
            layoutIdsByTag.put("layout/item_selected_cards_title_0", R.layout.item_selected_cards_title);
            layoutIdsByTag.put("layout/item_setting_line_0", R.layout.item_setting_line);
            layoutIdsByTag.put("layout/item_shortcut_set_head_0", R.layout.item_shortcut_set_head);
            layoutIdsByTag.put("layout/item_show_hint_0", R.layout.item_show_hint);
            layoutIdsByTag.put("layout/item_single_choice_0", R.layout.item_single_choice);
            layoutIdsByTag.put("layout/item_single_choice_small_icon_0", R.layout.item_single_choice_small_icon);
            layoutIdsByTag.put("layout/item_sort_card_content_0", R.layout.item_sort_card_content);
            layoutIdsByTag.put("layout/item_task_0", R.layout.item_task);
            layoutIdsByTag.put("layout/item_view_pager_multiple_page_guides_0", R.layout.item_view_pager_multiple_page_guides);
            // Both tags map to the same layout id, so getLayoutId cannot tell the two resource
            // variants apart. Only getDataBinder, which sees the full tag, chooses between their
            // binding classes.
            layoutIdsByTag.put("layout-w600dp/item_view_pager_multiple_page_guides_0", R.layout.item_view_pager_multiple_page_guides);
            layoutIdsByTag.put("layout/layout_executed_app_0", R.layout.layout_executed_app);
            layoutIdsByTag.put("layout/layout_executed_app_without_line_0", R.layout.layout_executed_app_without_line);
            layoutIdsByTag.put("layout/layout_no_content_0", R.layout.layout_no_content);
            layoutIdsByTag.put("layout/layout_select_executed_app_0", R.layout.layout_select_executed_app);
            layoutIdsByTag.put("layout/layout_time_point_item_0", R.layout.layout_time_point_item);
            layoutIdsByTag.put("layout/list_item_choice_0", R.layout.list_item_choice);
            layoutIdsByTag.put("layout/list_item_choice_title_0", R.layout.list_item_choice_title);
            layoutIdsByTag.put("layout/more_second_layout_0", R.layout.more_second_layout);
            layoutIdsByTag.put("layout/one_instruction_item_layout_0", R.layout.one_instruction_item_layout);
            // Tag of the multi-view layout; getLayoutId treats it like any other key.
            layoutIdsByTag.put("layout/privacy_policy_data_platform_0", R.layout.privacy_policy_data_platform);
            layoutIdsByTag.put("layout/stub_map_view_0", R.layout.stub_map_view);
            layoutIdsByTag.put("layout/viewtype_exexute_app_0", R.layout.viewtype_exexute_app);
            layoutIdsByTag.put("layout/viewtype_timer_setting_0", R.layout.viewtype_timer_setting);
            // The last key, matching internal id 140. A layout added to layoutIdToInternalId needs
            // its tag added here as well, or getLayoutId answers 0 for it.
            layoutIdsByTag.put("layout/highlight_appbar_layout_0", R.layout.highlight_appbar_layout);
        }
    }

  /**
   * Looks the id up in InnerBrLookup, whose table is built the first time this method runs, since
   * that is when the nested class is first used.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (_all) has a name; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // SparseArray.get yields null for a missing key, and that null is passed straight back to the
    // caller.
    return tmpVal;
  }

  /**
   * Holds binding variable names by id; this module registers a single name.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the one entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The key is 0 and the name is _all. This is the library's BR._all id, used to signal that
      // all properties changed.
      sKeys.put(0, "_all");
    }
  }
}
