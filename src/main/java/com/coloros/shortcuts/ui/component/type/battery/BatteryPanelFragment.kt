/*
 * Top-level battery settings panel. It reports itself as not secondary, takes its title from the
 * battery string, and wraps a BatteryContentFragment built from the initial model.
 */
package com.coloros.shortcuts.ui.component.type.battery

import android.content.Context
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment
import configui.ConfigSettingUiModel

/**
 * Battery panel fragment
 *
 * @param initSettingModel Initial setting value model for shortcut
 */
class BatteryPanelFragment(
    private val initSettingModel: ConfigSettingUiModel<*>? = null
) : BaseSettingPanelFragment() {

    override fun isSecondaryPanel(): Boolean {
        return false
    }

    /**
     * A null model gives a content page whose hasMainPanel is false.
     */
    override fun createContentFragment(): Fragment {
        return BatteryContentFragment(initSettingModel)
    }

    override fun getPanelTitle(context: Context): String {
        return context.getString(StringResources.battery)
    }
}
