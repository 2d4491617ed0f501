/*
 * Lets the user choose a battery percentage for a charging-to or consume-to trigger. The two jump
 * preferences, or an existing value named enable or disable, open a bottom alert dialog holding a
 * seek bar. The bar starts at the model's progress, or at the device's battery capacity when there
 * is no BatteryValue model. Confirming builds a new BatteryValue from the dialog type and the bar
 * position, closes the enclosing bottom sheet and passes the value to ComponentViewManager. The
 * model is read from ComponentViewManager's uiModel when the preferences are created.
 */
package com.coloros.shortcuts.ui.component.type.battery

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.utils.SystemStateValueUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.seekbar.COUISeekBar
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.R.style as StyleResources

/**
 * Shortcut Preference Fragment.
 */
class BatteryPowerLevelFragment : ShortcutPreferenceFragment() {

    private var chargingToPreference: COUIJumpPreference? = null
    private var consumeToPreference: COUIJumpPreference? = null
    private var settingModel: ConfigSettingUiModel<*>? = null
    private val clickFilter = QuickClickFilter("BatteryPowerLevelFragment")
    private var settingValue: ConfigSettingValue.BatteryValue? = null

    companion object {
        private const val TAG = "BatteryPowerLevelFragment"
        /**
         * Dialog types: CHARGING_TO maps to the name enable and the power_to text; any other type
         * maps to disable and power_consume_to.
         */
        private const val CHARGING_TO = 1
        private const val CONSUME_TO = 2
    }

    /**
     * The dialog now shown. It is dismissed and cleared in onDestroyView so it does not outlive
     * the view.
     */
    private var dialog: AlertDialog? = null

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(XmlResources.fragment_battery_power_level_preference)
        // A null uiModel leaves settingModel at its earlier value, which is null by default.
        val cViewEntity = ComponentViewManager.getInstance().uiModel
        if (cViewEntity != null) {
            settingModel = cViewEntity
        }
        initPreferences()
    }

    private fun initPreferences() {
        chargingToPreference = preferenceManager?.findPreference("charging_to")
        consumeToPreference = preferenceManager?.findPreference("consume_to")
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference) {
            chargingToPreference -> {
                showValueDialog(CHARGING_TO)
            }
            consumeToPreference -> {
                showValueDialog(CONSUME_TO)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundleValue = this.settingModel?.configSettingValue as?
            ConfigSettingValue.BatteryValue
        LogUtils2.logDebug(TAG, "is BatterValue = " + (bundleValue != null))
        val batterValue = this.settingModel?.configSettingValue as?
            ConfigSettingValue.BatteryValue

        // A dialog opens on its own only when the model's value has a non-empty desResName and a
        // non-empty name.
        if (batterValue?.desResName.isNullOrEmpty()) {
            return
        }

        if (batterValue?.name.isNullOrEmpty()) {
            return
        }

        val key = batterValue?.name
        // The name enable opens the charging-to dialog and disable opens the consume-to dialog,
        // each posted to run 500 ms later. Any other name opens nothing.
        if (key == "enable") {
            view.postDelayed({
                showValueDialog(CHARGING_TO)
            }, 500)
        } else if (key == "disable") {
            view.postDelayed({
                showValueDialog(CONSUME_TO)
            }, 500)
        }
    }

    private fun showValueDialog(type: Int) {
        // When the filter reports a repeated click, the request is dropped and no dialog is built.
        if (clickFilter.needFilter()) {
            return
        }
        // Nothing happens when the fragment has no context.
        context?.let { context ->
            val view = View.inflate(context, LayoutResources.viewtype_seek_bar, null)
            val seekBar: COUISeekBar = view.findViewById(ViewIds.battery_seekbar)
            setTitleText(view, type)
            initSeekBar(context, view, seekBar)
            val builder = COUIAlertDialogBuilder(
                context, StyleResources.COUIAlertDialog_Bottom)
                .setView(view)
                .setTitle(StringResources.choice_amount_of_power)
                .setPositiveButton(StringResources.confirm) { _, _ ->
                    val batteryValue = ConfigSettingValue.BatteryValue()
                    // The title text and the name both follow the dialog type, so a consume-to
                    // confirm stores power_consume_to with disable.
                    batteryValue.desResName = when (type) {
                        CHARGING_TO -> ResourceUtil.getStringFromAny(StringResources.power_to)
                        else -> ResourceUtil.getStringFromAny(StringResources.power_consume_to)
                    }
                    batteryValue.name = when (type) {
                        CHARGING_TO -> "enable"
                        else -> "disable"
                    }
                    // Stores the bar position at confirm time: dragging to 80 stores 80.
                    batteryValue.progress = seekBar.progress
                    // Same parent-chain lookup as on the content page. A failed cast skips the
                    // dismiss but still applies the value.
                    val panelFragment = parentFragment as? COUIPanelFragment
                    val bottomSheetDianlog = panelFragment?.parentFragment as?
                        COUIBottomSheetDialogFragment
                    bottomSheetDianlog?.dismiss()
                    ComponentViewManager.getInstance().applyConfigValue(batteryValue)
                }
                .setNegativeButton(BaseUiStringResources.cancel, null)
            // Any dialog still showing is closed before the new one replaces the reference, so at
            // most one stays open.
            if (dialog != null && dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            dialog = builder.create()
            dialog?.show()
        }
    }

    private fun initSeekBar(context: Context, view: View, seekBar: COUISeekBar) {
        val textView = view.findViewById<TextView>(ViewIds.battery_value)

        val bundleValue = this.settingModel?.configSettingValue as?
            ConfigSettingValue.BatteryValue
        LogUtils2.logDebug(TAG, "settingUIModel is BatterValue=" +
            (bundleValue != null))
        val settingValue = this.settingModel?.configSettingValue as?
            ConfigSettingValue.BatteryValue

        // The model's saved progress wins. Without a BatteryValue model, the bar starts at the
        // device's current battery capacity.
        seekBar.progress = settingValue?.progress
            ?: SystemStateValueUtils.getBatteryCapacity(context)

        // The label shows the percentage, for example 45% for progress 45.
        textView.text = seekBar.progress.toString() + "%"
        seekBar.setOnSeekBarChangeListener(ProgressListener(textView, seekBar))
    }

    /**
     * Keeps the percentage label in step with the bar while it moves.
     */
    private class ProgressListener(
        private val view: TextView,
        private val bar: COUISeekBar
    ) : COUISeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: COUISeekBar?, progress: Int, fromUser: Boolean) {
            view.text = bar.progress.toString() + "%"
        }

        override fun onStartTrackingTouch(seekBar: COUISeekBar?) {
            LogUtils2.logDebug(TAG, "onStartTrackingTouch")
        }

        override fun onStopTrackingTouch(seekBar: COUISeekBar?) {
            LogUtils2.logDebug(TAG, "onStopTrackingTouch")
        }
    }

    private fun setTitleText(view: View, type: Int) {
        val nameTextView = view.findViewById<TextView>(ViewIds.battery_name)
        nameTextView.text =
            when (type) {
                CHARGING_TO -> ResourceUtil.getStringFromAny(StringResources.power_to)
                else -> ResourceUtil.getStringFromAny(StringResources.power_consume_to)
            }
    }

    /**
     * Called by BatteryPowerLevelPanelFragment when it creates this page.
     */
    fun setSettingValue(settingValue: ConfigSettingValue.BatteryValue?) {
        this.settingValue = settingValue
    }
}
