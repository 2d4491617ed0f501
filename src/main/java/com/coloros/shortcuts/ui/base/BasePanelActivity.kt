/*
 * Opens the bottom-sheet panels and dialogs that screens built on this activity base class show.
 * Each show method first checks that the activity is neither destroyed nor finishing. Four of them
 * also ask a single shared QuickClickFilter. The method then builds a sheet fragment, gives it a
 * main panel fragment and shows it on supportFragmentManager. Open sheets are kept in three slots:
 * component, current and shortcut detail. Most show methods dismiss the sheet in their own slot
 * before replacing it, and onDestroy dismisses whatever the slots still hold. The name edit dialog
 * goes through a BottomSheetDialogDelegate that exists only between onCreate and onDestroy.
 */
package com.coloros.shortcuts.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BaseUiLayoutResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.view.BottomSheetDialogDelegate
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.SpecModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.cardpreview.MyCardAddToLauncherPreviewPanelFragment
import com.coloros.shortcuts.ui.component.ComponentPanelFragment
import com.coloros.shortcuts.ui.component.type.battery.BatteryPanelFragment
import com.coloros.shortcuts.ui.component.type.health.HealthPanelFragment
import com.coloros.shortcuts.ui.component.type.speech.SpeechEditPanelFragment
import com.coloros.shortcuts.ui.component.type.speech.SpeechRadioPanelFragment
import com.coloros.shortcuts.ui.component.type.time.TimePanelFragment
import com.coloros.shortcuts.ui.component.type.wlan.WlanPanelFragment
import com.coloros.shortcuts.ui.discovery.detail.ShortcutDetailsPanelFragment
import com.coloros.shortcuts.ui.launchercard.LauncherCardEditPanelFragment
import com.coloros.shortcuts.ui.my.auto.widget.RecoveredAutoListActivity
import com.coloros.shortcuts.ui.my.choicecard.ChoiceCardPanelFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.SelectOneShortcutsPanelFragment
import com.coloros.shortcuts.widget.EditableNavColorDialogFragment as ComponentPanelDialogFragment
import com.coloros.shortcuts.widget.EditableNavColorDialogFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import configui.ConfigSettingUiModel
import app.ui.ContextUtils
import app.ui.SnackBarUtils
import java.util.function.Consumer

/**
 * T is the view model type and S the data binding type passed on to BasePermissionActivity.
 * Subclasses inherit every show method unchanged.
 */
abstract class BasePanelActivity<T : BaseViewModel, S : ViewDataBinding>: BasePermissionActivity<T,S>() {

    /**
     * Assigned in onCreate. Because it is lateinit, showShortcutNameEditDialog or onDestroy would
     * throw if reached before onCreate has run.
     */
    private lateinit var bottomSheetDialogDelegate: BottomSheetDialogDelegate
    /**
     * One instance serves showComponentPanel, showEditRecoveredAutoShortcutPanel,
     * showShortcutDetailPanel and showShortcutNameEditDialog. When needFilter() returns true, any
     * of these four calls does nothing.
     */
    private val quickClickFilter = QuickClickFilter("BasePanelActivity")
    /**
     * Only showComponentPanel reads and writes this slot, so opening a setting panel through
     * currentSheet does not close the component sheet.
     */
    private var componentSheet: COUIBottomSheetDialogFragment? = null
    private var currentSheet: COUIBottomSheetDialogFragment? = null
    /**
     * Only showShortcutDetailPanel uses this slot, so a detail sheet survives while setting panels
     * replace one another in currentSheet.
     */
    private var shortcutDetailSheet: COUIBottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomSheetDialogDelegate = BottomSheetDialogDelegate(this)
    }

    /**
     * Whether this screen is itself shown as a panel. The base screens are not.
     */
    protected open fun isPanelEnabled(): Boolean = false

    /**
     * All three sheets are dismissed and the delegate is released before super.onDestroy. An empty
     * slot is skipped by the safe call.
     */
    override fun onDestroy() {
        componentSheet?.dismiss()
        currentSheet?.dismiss()
        shortcutDetailSheet?.dismiss()
        bottomSheetDialogDelegate.release()
        super.onDestroy()
    }

    fun showSnackBar(
        @StringRes messageId: Int, type: Int, focusId: Int
    ) {
        LogUtils2.logDebug(TAG, "showSnackBar: ")
        findViewById<ViewGroup>(android.R.id.content).clipChildren = false
        // The snackbar is anchored to the binding root and shows the message with a check action.
        // Tapping that action opens MainActivity with type and focusId.
        if (!isDestroyed && !isFinishing) SnackBarUtils.showSnackBar(
            dataBinding.root, messageId, BaseUiStringResources.check,
            { view -> openMainActivity(this, type, focusId, view) }
        )
    }

    override fun getThemeRes(): Int {
        return StringResources.go_to_open
    }

    /**
     * Builds a fresh ShortcutModel from selected fields of the source. Each source spec gets its
     * own new SpecModel in the copy's specs list, so the source's SpecModel objects are never
     * placed in the copy.
     */
    private fun copyShortcutModel(firstItemModel: ShortcutModel): ShortcutModel {
        val shortcutModel = ShortcutModel()
        shortcutModel.type = firstItemModel.type
        shortcutModel.name = firstItemModel.name
        shortcutModel.desc = firstItemModel.desc
        shortcutModel.imageUrl = firstItemModel.imageUrl
        shortcutModel.icon = firstItemModel.icon
        shortcutModel.isFromWebView = firstItemModel.isFromWebView
        shortcutModel.fromType = firstItemModel.fromType
        shortcutModel.fromTitle = firstItemModel.fromTitle
        shortcutModel.idFromServer = firstItemModel.idFromServer
        // Always true on the copy, whatever the source held.
        shortcutModel.canSet = true
        for (spec: SpecModel in firstItemModel.specs) {
            val specModel = SpecModel()
            specModel.id = spec.id
            specModel.type = spec.type
            specModel.name = spec.name
            specModel.iconResName = spec.iconResName
            specModel.preConfigType = spec.preConfigType
            specModel.configSettingValue = spec.configSettingValue
            specModel.configSettingValueObj = spec.configSettingValueObj
            specModel.description = spec.description
            specModel.extra = spec.extra
            shortcutModel.specs.add(specModel)
        }
        return shortcutModel
    }

    /**
     * The new battery sheet replaces any sheet in currentSheet and always opens at maximum height.
     * uiModel may be null and is passed to BatteryPanelFragment as given.
     */
    fun showBatterySettingPanel(uiModel: ConfigSettingUiModel<*>?) {
        LogUtils2.logDebug(TAG, "showBatterySettingFragment: ")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()

            currentSheet = EditableNavColorDialogFragment().apply {
                setIsShowInMaxHeight(true)
                setMainPanelFragment(BatteryPanelFragment(uiModel))
                show(supportFragmentManager, "battery sheet")
            }
        }
    }


    fun showChoiceMyFavoriteCardPanel(bundle: Bundle) {
        LogUtils2.logDebug(TAG, "showChoiceMyFavoriteCardFragment")
        if (!isDestroyed && !isFinishing) {
            // The sheet below is left open: the launcher card editor opens this chooser from its
            // own sheet, and closing that sheet ends the activity.
            currentSheet =
                EditableNavColorDialogFragment()
            val fragment: ChoiceCardPanelFragment =
                ChoiceCardPanelFragment.newInstance()
            // The caller's bundle becomes the chooser fragment's arguments without any change.
            fragment.setArguments(bundle)
            (currentSheet as EditableNavColorDialogFragment).setMainPanelFragment(fragment)
            (currentSheet as EditableNavColorDialogFragment).setIsShowInMaxHeight(true)
            (currentSheet as EditableNavColorDialogFragment).show(
                supportFragmentManager,
                "choice my favorite card setup"
            )
        }
    }


    fun showComponentPanel(bundle: Bundle) {
        LogUtils2.logDebug(TAG, "showComponentFragment")
        // Unlike most setting panels, this path also goes through the click filter. It only
        // replaces a sheet held in componentSheet.
        if (!quickClickFilter.needFilter() && !isDestroyed && !isFinishing) {
            componentSheet?.dismiss()

            // ComponentPanelDialogFragment is an import alias for EditableNavColorDialogFragment,
            // so this is the same sheet class that the other panels use.
            componentSheet = ComponentPanelDialogFragment().apply {
                // Passing false asks the sheet not to start in its collapsed state. The detail
                // sheet does the same.
                setFirstShowCollapsed(false)
                setIsShowInMaxHeight(true)
                setMainPanelFragment(ComponentPanelFragment.newInstance(bundle))
                show(supportFragmentManager, "component")
            }
        }
    }


    fun showEditRecoveredAutoShortcutPanel() {
        LogUtils2.logDebug(TAG, "showEditRecoveredAutoShortcutFragment: ")
        if (!quickClickFilter.needFilter() && !isDestroyed && !isFinishing) {
            // Starts RecoveredAutoListActivity instead of showing a sheet, and no slot is touched.
            RecoveredAutoListActivity.start(this)
        }
    }

    /**
     * No max height is set here, so the health sheet keeps the sheet class's default height. The
     * launcher card and speech sheets do the same.
     */
    fun showHealthPanel() {
        LogUtils2.logDebug(TAG, "showHealthFragment: ")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                setMainPanelFragment(HealthPanelFragment())
                show(supportFragmentManager, "health goal setup")
            }
        }
    }

    fun showLauncherCardEditPanel() {
        LogUtils2.logDebug(TAG, "showLauncherCardEditFragment")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                setMainPanelFragment(LauncherCardEditPanelFragment())
                show(supportFragmentManager, "show launcher card edit setup")
            }
        }
    }


    /**
     * Uses a plain COUIBottomSheetDialogFragment rather than EditableNavColorDialogFragment. The
     * card id travels to the preview fragment as an Int argument under the key "cardId".
     */
    fun showCardAddToLauncherPreviewPanel(cardId: Int) {
        LogUtils2.logDebug(TAG, "showCardAddToLauncherPreviewPanel")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet =
                COUIBottomSheetDialogFragment()
            val fragment: MyCardAddToLauncherPreviewPanelFragment =
                MyCardAddToLauncherPreviewPanelFragment.newInstance()
            val bundle = Bundle()
            bundle.putInt("cardId", cardId)
            fragment.setArguments(bundle)
            // Safe calls are needed here because currentSheet is a mutable property, so Kotlin
            // cannot smart-cast it to non-null after the assignment above.
            currentSheet?.setMainPanelFragment(fragment)
            currentSheet?.show(supportFragmentManager, "MyCardAddToLauncherPreviewPanelFragment")
        }
    }

    fun showSelectOneShortcutsPanel() {
        LogUtils2.logDebug(TAG, "showSelectOneShortcutsFragment")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                setMainPanelFragment(SelectOneShortcutsPanelFragment.create())
                setIsShowInMaxHeight(true)
                show(supportFragmentManager, "select one shortcuts card setup")
            }
        }
    }

    /**
     * The detail panel gets a copy from copyShortcutModel, with canSet set to true. Changes the
     * panel makes to the copy's top-level fields or spec list do not reach the caller's model.
     */
    fun showShortcutDetailPanel(
        shortcutModel: ShortcutModel
    ) {
        LogUtils2.logDebug(TAG, "showShortcutDetailFragment: ")

        if (!quickClickFilter.needFilter() && !isDestroyed && !isFinishing) {
            shortcutDetailSheet?.dismiss()
            shortcutDetailSheet = EditableNavColorDialogFragment().apply {
                setFirstShowCollapsed(false)
                setMainPanelFragment(
                    ShortcutDetailsPanelFragment(
                        copyShortcutModel(
                            shortcutModel
                        )
                    )
                )
                show(supportFragmentManager, "onekey shortcut details")
            }
        }
    }


    fun showShortcutNameEditDialog(
        name: String?, type: Int, callback: Consumer<String>?
    ) {
        LogUtils2.logDebug(TAG, "showShortcutNameEditDialog: ")
        // Both the click filter and the destroyed/finishing checks must pass before the delegate
        // shows its single-field edit dialog. It uses the edit text layout and the edit_name
        // title, with name as the starting text. callback may be null.
        if (!quickClickFilter.needFilter() && !isDestroyed && !isFinishing) bottomSheetDialogDelegate.showSingleEditDialog(
            BaseUiLayoutResources.dialog_bottom_sheet_edit_text_layout,
            StringResources.edit_name,
            type,
            0,
            name,
            false,
            callback
        )
    }

    fun showSpeechEditSettingPanel() {
        LogUtils2.logDebug(TAG, "showSpeechEditSettingFragment: ")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                setMainPanelFragment(SpeechEditPanelFragment())
                show(supportFragmentManager, "edit_speech sheet")
            }
        }
    }

    fun showSpeechRadioSettingPanel() {
        LogUtils2.logDebug(TAG, "showSpeechRadioSettingFragment: ")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                setMainPanelFragment(SpeechRadioPanelFragment())
                show(supportFragmentManager, "radio_speech sheet")
            }
        }
    }

    fun showTimeSettingPanel() {
        LogUtils2.logDebug(TAG, "showTimeSettingFragment: ")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                // Whether the time sheet opens at maximum height depends on
                // ShortcutVersionUtils.getSupportTriggerIntermediate().
                setIsShowInMaxHeight(ShortcutVersionUtils.getSupportTriggerIntermediate())
                setMainPanelFragment(TimePanelFragment())
                show(supportFragmentManager, "time sheet")
            }
        }
    }

    /**
     * type and uiModel go into WlanPanelFragment.newInstance, and the sheet always opens at
     * maximum height.
     */
    fun showWlanPanel(type: Int, uiModel: ConfigSettingUiModel<*>?) {
        LogUtils2.logDebug(TAG, "showWlanDialogFragment: ")
        if (!isDestroyed && !isFinishing) {
            currentSheet?.dismiss()
            currentSheet = EditableNavColorDialogFragment().apply {
                setIsShowInMaxHeight(true)
                setMainPanelFragment(WlanPanelFragment.newInstance(type, uiModel))
                show(supportFragmentManager, "wlan sheet")
            }
        }
    }
    companion object {
        private const val TAG = "BasePanelActivity"

        /**
         * Puts type as tableId and focusId as shortcutId into the intent through EncryptionUtil,
         * then starts MainActivity through ContextUtils with the modal flag false.
         */
        private fun openMainActivity(activity: BasePanelActivity<*,*>, type: Int, focusId: Int, view: View) {
            val intent =
                Intent(activity, MainActivity::class.java)
            EncryptionUtil.putEncryptExtra(intent, tableId = type, shortcutId = focusId)
            ContextUtils.startActivityWithModal(activity, intent, false)
        }
    }
}
