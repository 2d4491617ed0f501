/*
 * Secondary panel for choosing a battery level, titled with the certain_amount_of_power_reached
 * string. It forwards the value given to setSettingValue into the BatteryPowerLevelFragment it
 * creates.
 */
package com.coloros.shortcuts.ui.component.type.battery

import android.content.Context
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment

/**
 * Battery power level panel fragment
 */
class BatteryPowerLevelPanelFragment : BaseSettingPanelFragment() {

    private var settingValue: ConfigSettingValue.BatteryValue? = null

    override fun isSecondaryPanel(): Boolean {
        return true
    }

    override fun createContentFragment(): Fragment {
        val fragment = BatteryPowerLevelFragment()
        fragment.setSettingValue(settingValue)
        return fragment
    }

    override fun getPanelTitle(context: Context): String {
        return context.getString(StringResources.certain_amount_of_power_reached)
    }

    /**
     * Must be called before createContentFragment runs, because the value is read only at that
     * moment.
     */
    fun setSettingValue(settingValue: ConfigSettingValue.BatteryValue?) {
        this.settingValue = settingValue
    }
}
