package com.coloros.shortcuts.ui.component

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.choice.ListChoicePanelFragment
import com.coloros.shortcuts.ui.component.type.address.AddressFragment
import com.coloros.shortcuts.ui.component.type.appcontrol.AppControlPanelFragment
import com.coloros.shortcuts.ui.component.type.map.MapSettingPanelFragment
import com.coloros.shortcuts.ui.component.type.music.LocalMusicRadioPanelFragment
import com.coloros.shortcuts.ui.component.type.search.SearchAppPanelFragment
import com.coloros.shortcuts.ui.component.type.speech.BreenoHelperPanelFragment
import com.coloros.shortcuts.ui.homeorcompany.ArriveHomeOrCompanyPanelFragment
import com.coloros.shortcuts.widget.EditableNavColorDialogFragment
import com.coloros.shortcuts.widget.MapSettingBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import configui.ConfigSettingUiModel
import java.lang.ref.WeakReference

/**
 * Opens the setting panel of the trigger or task picked in the component panel or in an editor,
 * keeps the item being set (uiModel) for the panels, and writes the value they return into it.
 * Writing the value posts the item's target to the editor that shows it; the select listeners then
 * close the component panel.
 */
class ComponentViewManager private constructor() {

    interface SelectListener {
        fun onSelect()
    }

    var uiModel: ConfigSettingUiModel<*>? = null

    private val selectListeners = mutableListOf<SelectListener>()
    private var anchorView: WeakReference<View>? = null
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var sheet: EditableNavColorDialogFragment? = null
    private var popup: COUIPopupListWindow? = null
    private var pendingArgs: Pair<Int?, Int?>? = null

    fun setSelectListener(listener: SelectListener) {
        if (!selectListeners.contains(listener)) {
            selectListeners.add(listener)
        }
    }

    fun removeSelectListener(listener: SelectListener) {
        selectListeners.remove(listener)
    }

    fun setAnchorView(view: View?) {
        anchorView = view?.let { WeakReference(it) }
    }

    fun setPendingArgs(pos1: Int?, pos2: Int?) {
        pendingArgs = if (pos1 == null && pos2 == null) null else Pair(pos1, pos2)
    }

    /**
     * Shows the setting panel for the item. An item with nothing to set is applied as it is.
     */
    fun show2(activity: Activity?, model: ConfigSettingUiModel<*>) {
        val host = activity as? FragmentActivity ?: return
        if (host.isFinishing || host.isDestroyed) {
            return
        }
        uiModel = model
        activityRef = WeakReference(host)
        val viewType = model.configSetting?.viewType ?: model.viewType
        LogUtils2.logDebug(TAG, "show2: specId=${model.specId}, viewType=$viewType")
        if (model.configSetting == null) {
            applyConfigValue(model.configSettingValue)
            return
        }
        val panelActivity = host as? BasePanelActivity<*, *>
        when (viewType) {
            2 -> panelActivity?.showTimeSettingPanel() ?: showSheet(host, null)
            11 -> panelActivity?.showHealthPanel() ?: showSheet(host, null)
            12 -> panelActivity?.showSpeechEditSettingPanel() ?: showSheet(host, null)
            13 -> panelActivity?.showSpeechRadioSettingPanel() ?: showSheet(host, null)
            18 -> panelActivity?.showBatterySettingPanel(model) ?: showSheet(host, null)
            19 -> panelActivity?.showWlanPanel(1, model) ?: showSheet(host, null)
            20 -> panelActivity?.showWlanPanel(2, model) ?: showSheet(host, null)
            // an on/off setting lists its options by the item; the pick is its index and the matching value
            1 -> (model.configSetting as? ConfigSetting.ListOptions)?.let { setting ->
                showOptions(host, setting.getOptions()) { index ->
                    applyConfigValue(ConfigSettingValue.ListOptionsValue().apply {
                        this.index = index
                        value = setting.values?.getOrNull(index)
                    })
                }
            }
            6 -> showSheet(host, ListChoicePanelFragment())
            3 -> showSheet(host, MapSettingPanelFragment(), sheet = MapSettingBottomSheetDialogFragment())
            5 -> showSheet(host, SearchAppPanelFragment())
            9 -> if (model.specId == 10024 || model.specId == 10025) {
                // the newer home/company triggers list arrive, nearby and leave in their own panel
                showSheet(host, AddressFragment.newInstance(model.specId, model), "arriveHomeOrCompany")
            } else showOptions(host, (model.configSetting as? ConfigSetting.ActionListOptions)?.getOptions()) { index ->
                // the home/company panel reads the picked option and, by the trigger id, home or company
                showSheet(host, ArriveHomeOrCompanyPanelFragment.newInstance(Bundle().apply {
                    putInt("from_option", index)
                    putInt("trigger_id", model.specId)
                }), "arriveHomeOrCompany")
            }
            15 -> showSheet(host, LocalMusicRadioPanelFragment())
            16 -> showSheet(host, BreenoHelperPanelFragment())
            21 -> showSheet(host, AppControlPanelFragment(model).apply {
                arguments = Bundle().apply { putInt(AppControlPanelFragment.KEY_APP_TYPE, viewType) }
            })
            else -> applyConfigValue(model.configSettingValue)
        }
    }

    /**
     * Lists the item's options by the view it was picked from; the option picked goes to [onPick].
     */
    private fun showOptions(activity: FragmentActivity, options: Array<String>?, onPick: (Int) -> Unit) {
        popup?.dismiss()
        popup = COUIPopupListWindow(activity).apply {
            setItemList(options.orEmpty().map { PopupListItem(it, true) })
            setDismissTouchOutside(true)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                onPick(position)
            }
            show(this@ComponentViewManager.anchorView?.get())
        }
    }

    private fun showSheet(
        activity: FragmentActivity, panel: COUIPanelFragment?, tag: String = "component setting sheet",
        sheet: EditableNavColorDialogFragment = EditableNavColorDialogFragment()
    ) {
        if (panel == null) {
            LogUtils2.logDebug(TAG, "showSheet: no panel for ${uiModel?.specId}")
            return
        }
        this.sheet?.dismiss()
        this.sheet = sheet.apply {
            setIsShowInMaxHeight(true)
            setMainPanelFragment(panel)
            show(activity.supportFragmentManager, tag)
        }
    }

    /**
     * Writes the value into the item being set (which hands the item to its editor), closes the
     * setting panel and tells the listeners that the item was chosen.
     */
    fun applyConfigValue(value: ConfigSettingValue?) {
        val model = uiModel
        LogUtils2.logDebug(TAG, "applyConfigValue: specId=${model?.specId}")
        model?.configSettingValue = value
        dismissPopup()
        selectListeners.toList().forEach { it.onSelect() }
    }

    /**
     * Shows the panel of the item being set again, after the window's layout changed.
     */
    fun reShowDialog() {
        val current = sheet ?: return
        val model = uiModel ?: return
        val activity = activityRef?.get() ?: return
        if (current.isAdded) {
            show2(activity, model)
        }
    }

    fun dismissPopup() {
        popup?.dismiss()
        popup = null
        sheet?.dismiss()
        sheet = null
    }

    fun dismissAll() {
        dismissPopup()
        anchorView = null
        activityRef = null
        pendingArgs = null
    }

    companion object {
        private const val TAG = "ComponentViewManager"

        @get:JvmName("sharedInstance")
        val instance: ComponentViewManager by lazy { ComponentViewManager() }

        @JvmStatic
        fun getInstance(): ComponentViewManager = instance
    }
}
