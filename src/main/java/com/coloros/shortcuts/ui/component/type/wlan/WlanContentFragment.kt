/*
 * Shows a preference list inside a bottom-sheet panel for choosing how a WLAN or Bluetooth trigger
 * fires: when it turns on, when it turns off, or when specific devices connect or disconnect. The
 * "type" argument picks the mode, and the mode decides the preference XML, the preference keys and
 * which setting value class is read and written. Preferences are inflated and their marks restored
 * from the incoming settingModel. A tap on an on/off row builds a new setting value, dismisses the
 * bottom sheet and applies the value. A tap on a specific-device row, or stored device values
 * found once the view exists, swaps the panel to WlanChoicePanelFragment.
 */
package com.coloros.shortcuts.ui.component.type.wlan

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ShortcutPreferenceFragment
import app.pager.PanelHost
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.StyleResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMarkPreference
import configui.ConfigSettingUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * settingModel is the setting being edited; null means a new trigger, so no marks are restored and
 * the choice panel never opens by itself.
 */
internal class WlanContentFragment(private val settingModel: ConfigSettingUiModel<*>? = null) : ShortcutPreferenceFragment(), PanelHost {
    private var openPreference: COUIMarkPreference? = null
    private var closePreference: COUIMarkPreference? = null
    private var connectSpecialPreference: COUIJumpPreference? = null
    private var closeSpecialPreference: COUIJumpPreference? = null
    /**
     * Starts as 1 (WLAN) and is overwritten from the arguments in onCreatePreferences.
     */
    private var type = 1
    /**
     * Set the first time the posted check in onViewCreated runs, so the automatic jump to the
     * choice panel happens at most once per fragment instance.
     */
    private var specialPanelShown = false

    companion object

    // Opens the choice panel directly when specific devices are already selected.
    private fun showSpecialChoicePanel() {
        // Without a model there is nothing stored, so the on/off screen stays in place.
        settingModel?.let {
            if (isWlanMode()) {
                // A value of the other mode's class casts to null, and the panel is not opened.
                val wlanSettingValue = it.configSettingValue as? ConfigSettingValue.WlanSettingValue
                val values = wlanSettingValue?.values
                if (!values.isNullOrEmpty()) {
                    val wlanChoicePanelFragment = WlanChoicePanelFragment()
                    // The choice panel gets the same arguments, including "type", plus "from" set
                    // to the stored itemValue.
                    wlanChoicePanelFragment.setArguments(getArguments())
                    wlanChoicePanelFragment.getArguments()?.putString("from", wlanSettingValue?.itemValue)
                    replacePanelFragment(wlanChoicePanelFragment)
                }
            } else {
                val blueToothSettingValue = it.configSettingValue as? ConfigSettingValue.BlueToothSettingValue
                val values = blueToothSettingValue?.values
                if (!values.isNullOrEmpty()) {
                    val wlanChoicePanelFragment = WlanChoicePanelFragment()
                    wlanChoicePanelFragment.setArguments(getArguments())
                    wlanChoicePanelFragment.getArguments()?.putString("from", blueToothSettingValue?.itemValue)
                    replacePanelFragment(wlanChoicePanelFragment)
                }
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // A missing "type" key in a non-null bundle reads as 0, which means Bluetooth; only a null
        // bundle falls back to 1 (WLAN).
        this.type = getArguments()?.getInt("type") ?: 1
        if (isWlanMode()) {
            addPreferencesFromResource(XmlResources.fragment_wlan_content_preference)
        } else {
            addPreferencesFromResource(XmlResources.fragment_blue_tooth_content_preference)
        }
        // This must run after addPreferencesFromResource, because the lookups by key need the
        // inflated preference tree.
        bindPreferenceStates()
    }

    /**
     * Panel behaviour is only available when this fragment is nested directly in a
     * COUIPanelFragment; in any other parent this returns null.
     */
    override val panelFragment: COUIPanelFragment? get() {
        val parentFragment = getParentFragment()
        if (parentFragment is COUIPanelFragment) {
            return parentFragment
        }
        return null
    }

    /**
     * True only when an existing setting is being edited.
     */
    override val hasMainPanel: Boolean get() {
        return settingModel != null
    }

    private fun bindPreferenceStates() {
        if (isWlanMode()) {
            // The keys must match those in the WLAN preference XML; a missing key leaves the field
            // null and its later calls are skipped.
            this.openPreference = preferenceManager?.findPreference<Preference>("open_wlan") as COUIMarkPreference?
            this.closePreference = preferenceManager?.findPreference<Preference>("close_wlan") as COUIMarkPreference?
            this.connectSpecialPreference = preferenceManager?.findPreference<Preference>("when_connect_special_wlan") as COUIJumpPreference?
            this.closeSpecialPreference = preferenceManager?.findPreference<Preference>("when_close_special_wlan") as COUIJumpPreference?
            val wlanSettingValue = settingModel?.configSettingValue as? ConfigSettingValue.WlanSettingValue
            // Marks are restored only for type 1 values (on/off). For example, itemValue "enable"
            // with type 1 checks "open" and unchecks "close". Any other combination keeps the XML
            // defaults.
            if ("enable" == wlanSettingValue?.itemValue && wlanSettingValue?.type == 1) {
                openPreference?.setChecked(true)
                this.closePreference?.setChecked(false)
            }
            if ("disable" == wlanSettingValue?.itemValue && wlanSettingValue?.type == 1) {
                openPreference?.setChecked(false)
                this.closePreference?.setChecked(true)
            }
            // Returning here keeps the Bluetooth keys from being looked up in the WLAN tree.
            return
        }
        this.openPreference = preferenceManager?.findPreference<Preference>("when_open_blue_tooth") as COUIMarkPreference?
        this.closePreference = preferenceManager?.findPreference<Preference>("when_close_blue_tooth") as COUIMarkPreference?
        this.connectSpecialPreference = preferenceManager?.findPreference<Preference>("when_connect_special_blue_tooth") as COUIJumpPreference?
        this.closeSpecialPreference = preferenceManager?.findPreference<Preference>("when_disConnect_special_blue_tooth") as COUIJumpPreference?
        val blueToothSettingValue = settingModel?.configSettingValue as? ConfigSettingValue.BlueToothSettingValue
        if ("enable" == blueToothSettingValue?.itemValue && blueToothSettingValue?.type == 1) {
            openPreference?.setChecked(true)
            closePreference?.setChecked(false)
        } else if ("disable" == blueToothSettingValue?.itemValue && blueToothSettingValue?.type == 1) {
            openPreference?.setChecked(false)
            closePreference?.setChecked(true)
        }
    }

    /**
     * The two mark rows behave as a radio pair: each tap checks one and unchecks the other by
     * hand, then applies the choice at once with type 1. The specific-device rows change nothing.
     * They only open the choice panel, with "from" set to "disable" or "enable". Every tap still
     * reaches the superclass handler.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference == openPreference) {
            closePreference?.setChecked(false)
            this.openPreference?.setChecked(true)
            if (isWlanMode()) {
                sendWlanSetting(listOf(ResourceUtil.getStringFromAny(StringResources.item_turn_on_wifi)), "enable", 1)
            } else {
                sendBluetoothSetting(listOf(ResourceUtil.getStringFromAny(StringResources.item_turn_on_bt)), "enable", 1)
            }
        } else if (preference == closePreference) {
            closePreference?.setChecked(true)
            this.openPreference?.setChecked(false)
            if (isWlanMode()) {
                sendWlanSetting(listOf(ResourceUtil.getStringFromAny(StringResources.item_turn_off_wifi)), "disable", 1)
            } else {
                sendBluetoothSetting(listOf(ResourceUtil.getStringFromAny(StringResources.item_turn_off_bt)), "disable", 1)
            }
        } else if (preference == closeSpecialPreference) {
            val wlanChoicePanelFragment = WlanChoicePanelFragment()
            wlanChoicePanelFragment.setArguments(getArguments())
            wlanChoicePanelFragment.getArguments()?.putString("from", "disable")
            replacePanelFragment(wlanChoicePanelFragment)
        } else if (preference == connectSpecialPreference) {
            val wlanChoicePanelFragment = WlanChoicePanelFragment()
            wlanChoicePanelFragment.setArguments(getArguments())
            wlanChoicePanelFragment.getArguments()?.putString("from", "enable")
            replacePanelFragment(wlanChoicePanelFragment)
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Only 1 means WLAN; every other value is treated as Bluetooth.
     */
    private fun isWlanMode(): Boolean {
        return this.type == 1
    }

    /**
     * The inflater is cloned with the card preference theme so the list is styled as cards. A null
     * inflater, or a layout whose root is not a COUIPercentWidthRecyclerView, makes the cast
     * throw.
     */
    override fun onCreateRecyclerView(layoutInflater: LayoutInflater?, viewGroup: ViewGroup?, bundle: Bundle?): RecyclerView {
        return (layoutInflater?.cloneInContext(
            ContextThemeWrapper(
                requireContext(),
                StyleResources.CardPreferenceTheme
            )
        )?.inflate(LayoutResources.setting_fragment_layout, viewGroup, false) as COUIPercentWidthRecyclerView).apply {
            // Turns off forced dark mode for this list.
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            this.layoutManager = COUILinearLayoutManager(this@WlanContentFragment.context, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * The value is applied only after the bottom sheet is dismissed. The sheet is found two levels
     * up (panel fragment, then bottom-sheet dialog), and if that chain differs the value is still
     * applied without dismissing anything.
     */
    private fun sendWlanSetting(names: List<String>, itemValue: String, settingType: Int) {
        val wlanSettingValue = ConfigSettingValue.WlanSettingValue()
        wlanSettingValue.names = names
        wlanSettingValue.itemValue = itemValue
        wlanSettingValue.type = settingType
        ((parentFragment as? COUIPanelFragment)?.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
        ComponentViewManager.getInstance().applyConfigValue(wlanSettingValue)
    }

    /**
     * Mirrors sendWlanSetting, but builds a BlueToothSettingValue.
     */
    private fun sendBluetoothSetting(names: List<String>, itemValue: String, settingType: Int) {
        val blueToothSettingValue = ConfigSettingValue.BlueToothSettingValue()
        blueToothSettingValue.names = names
        blueToothSettingValue.itemValue = itemValue
        blueToothSettingValue.type = settingType
        ((getParentFragment() as? COUIPanelFragment)?.getParentFragment() as? COUIBottomSheetDialogFragment)?.dismiss()
        ComponentViewManager.getInstance().applyConfigValue(blueToothSettingValue)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Dispatchers.Main posts the call, so the panel swap runs after onViewCreated returns, not
        // during view setup.
        // It runs once, and not once the view it was posted for is gone, so coming back from the
        // choice panel does not reopen it.
        GlobalScope.launch(Dispatchers.Main) {
            if (specialPanelShown || this@WlanContentFragment.view !== view) return@launch
            specialPanelShown = true
            showSpecialChoicePanel()
        }
    }
}
