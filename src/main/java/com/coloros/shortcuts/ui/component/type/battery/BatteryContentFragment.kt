/*
 * Lets the user pick a battery trigger: starting to charge, stopping charging, or reaching a power
 * level. The two mark preferences take their titles from the power-status string array and are
 * pre-checked from the incoming model's name. Choosing one builds a fresh BatteryValue, closes the
 * enclosing bottom sheet and passes the value to ComponentViewManager. The jump preference, or an
 * incoming value that already has both a desResName and a name, swaps this page for
 * BatteryPowerLevelPanelFragment through replacePanelFragment.
 */
package com.coloros.shortcuts.ui.component.type.battery

import android.os.Bundle
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import app.pager.PanelHost
import com.coloros.shortcuts.ArrayResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMarkPreference
import configui.ConfigSettingUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shortcut Preference Fragment.
 *
 * @param settingModel Ui model for shortcut based on ConfigSettingUiModel
 */
class BatteryContentFragment(private val settingModel: ConfigSettingUiModel<*>? = null) :
    ShortcutPreferenceFragment(),
    PanelHost {

    /**
     * The value being edited. It starts empty, is replaced on each mark click, and is handed to
     * the power-level panel when the jump preference is clicked.
     */
    private var settingValue = ConfigSettingValue.BatteryValue()
    private var startChargingPreference: COUIMarkPreference? = null
    private var endChargingPreference: COUIMarkPreference? = null
    private var executePowerPreference: COUIJumpPreference? = null

    /**
     * True only when an initial model was passed to the constructor.
     */
    override val hasMainPanel: Boolean get() {
        return settingModel != null
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(XmlResources.fragment_battery_content_preference)
        initPreference()
    }

    private fun initPreference() {
        // These keys must match the ones in fragment_battery_content_preference, or the fields
        // stay null and the clicks below match nothing.
        startChargingPreference = preferenceManager?.findPreference("start_charging")
        endChargingPreference = preferenceManager?.findPreference("end_charging")
        executePowerPreference = preferenceManager?.findPreference("excute_power")

        // Null when there is no model or its value is another kind; in that case neither mark is
        // changed below.
        val batterValue = settingModel?.configSettingValue as? ConfigSettingValue.BatteryValue

        // Index 0 is the start-charging label and index 1 the end-charging label. The same indexes
        // are used for titles, for matching and for stored names, so the order of the array
        // matters.
        val array = ResourceUtil.getStringArrayById(
            ArrayResources.trigger_type_options_power_status)
        startChargingPreference?.let { it.title = array[0] }
        endChargingPreference?.let { it.title = array[1] }

        // Pre-checks by comparing the stored name with the labels: a stored name equal to array[0]
        // checks start and clears end. A name matching neither label leaves both marks as the XML
        // set them.
        if (batterValue?.name == array[0]) {
            startChargingPreference?.let { it.isChecked = true }
            endChargingPreference?.let { it.isChecked = false }
        }
        if (batterValue?.name == array[1]) {
            startChargingPreference?.let { it.isChecked = false }
            endChargingPreference?.let { it.isChecked = true }
        }
        // Launched on the main dispatcher, so the panel switch runs after preference setup has
        // returned, not during it.
        GlobalScope.launch(Dispatchers.Main) {
            showPowerLevelPanel()
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference) {
            // The two marks are kept mutually exclusive here by hand before the value is built.
            startChargingPreference -> {
                endChargingPreference?.let { it.isChecked = false }
                startChargingPreference?.let { it.isChecked = true }

                settingValue = ConfigSettingValue.BatteryValue()
                settingValue.name =
                    ResourceUtil.getStringArrayById(
                        ArrayResources.trigger_type_options_power_status)[0]
                // The name holds the display label and the value holds enable. The end-charging
                // branch stores the second label with disable.
                settingValue.value = "enable"
                // Walks up to the bottom sheet. If either parent cast fails, nothing is dismissed,
                // but the value is still applied.
                val panelFragment = parentFragment as? COUIPanelFragment
                val bottomSheetDianlog = panelFragment?.parentFragment as?
                    COUIBottomSheetDialogFragment
                bottomSheetDianlog?.dismiss()
                ComponentViewManager.getInstance().applyConfigValue(settingValue)
            }

            endChargingPreference -> {
                endChargingPreference?.let { it.isChecked = true }
                startChargingPreference?.let { it.isChecked = false }
                settingValue = ConfigSettingValue.BatteryValue()
                settingValue.name =
                    ResourceUtil.getStringArrayById(
                        ArrayResources.trigger_type_options_power_status)[1]
                settingValue.value = "disable"
                val panelFragment = parentFragment as? COUIPanelFragment
                val bottomSheetDianlog = panelFragment?.parentFragment as?
                    COUIBottomSheetDialogFragment
                bottomSheetDianlog?.dismiss()
                ComponentViewManager.getInstance().applyConfigValue(settingValue)
            }

            // Passes the current settingValue, which is still empty unless a mark was clicked
            // earlier on this page.
            executePowerPreference -> {
                val fragment = BatteryPowerLevelPanelFragment()
                fragment.setSettingValue(settingValue)
                replacePanelFragment(fragment)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Returns without switching when there is no model, the value is not a BatteryValue, or its
     * desResName or name is null or empty. Only a value with both set goes straight to the level
     * panel.
     */
    private fun showPowerLevelPanel() {
        val viewEntity = this.settingModel
        if (viewEntity != null) {
            val settingValue = viewEntity.configSettingValue
            val batterValue = settingValue as? ConfigSettingValue.BatteryValue

            if (batterValue?.desResName.isNullOrEmpty()) {
                return
            }

            if (batterValue?.name.isNullOrEmpty()) {
                return
            }

            val fragment = BatteryPowerLevelPanelFragment()
            fragment.setSettingValue(batterValue ?: return)
            replacePanelFragment(fragment)
        }
    }

    /**
     * Null when the parent is not a COUIPanelFragment.
     */
    override val panelFragment: COUIPanelFragment? get() {
        return parentFragment as? COUIPanelFragment
    }

    companion object
}
