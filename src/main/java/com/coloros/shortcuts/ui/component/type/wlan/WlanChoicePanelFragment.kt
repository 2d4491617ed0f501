/*
 * Secondary setting panel that passes its own arguments to a WlanChoiceFragment and picks its
 * title from the integer "type" argument.
 */
package com.coloros.shortcuts.ui.component.type.wlan

import android.content.Context
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment

class WlanChoicePanelFragment : BaseSettingPanelFragment() {
    override fun isSecondaryPanel(): Boolean = true

    override fun createContentFragment(): Fragment = WlanChoiceFragment().apply { arguments = this@WlanChoicePanelFragment.arguments }

    override fun getPanelTitle(context: Context): String {
        // A type of 1 gives the WLAN title. Any other value, or missing arguments (read as 0),
        // gives the Bluetooth title.
        return if ((arguments?.getInt("type") ?: 0) == 1) {
            context.getString(StringResources.choose_wlan)
        } else {
            context.getString(StringResources.choice_blue_tooth)
        }
    }
}
