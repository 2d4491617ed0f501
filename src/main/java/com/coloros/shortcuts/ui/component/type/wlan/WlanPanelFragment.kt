/*
 * Provides the top-level WLAN/Bluetooth setting panel that hosts WlanContentFragment. newInstance
 * stores the mode as the "type" argument. The same bundle is handed to the content fragment and
 * read for the title, so both agree on WLAN (1) or Bluetooth.
 */
package com.coloros.shortcuts.ui.component.type.wlan

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment
import configui.ConfigSettingUiModel

internal class WlanPanelFragment(private val initSettingModel: ConfigSettingUiModel<*>? = null) : BaseSettingPanelFragment() {

    companion object {
        fun newInstance(i: Int, initSettingModel: ConfigSettingUiModel<*>?): WlanPanelFragment {
            return WlanPanelFragment(initSettingModel).apply {
                arguments = Bundle().apply {
                    // The mode value: 1 selects WLAN, and any other value selects Bluetooth.
                    putInt("type", i)
                }
            }
        }
    }

    override fun isSecondaryPanel(): Boolean {
        return false
    }

    override fun createContentFragment(): Fragment {
        return WlanContentFragment(initSettingModel).apply {
            // The content fragment reuses this panel's arguments, so it sees the same "type".
            setArguments(this@WlanPanelFragment.getArguments())
        }
    }

    override fun getPanelTitle(context: Context): String {
        // Null arguments compare unequal to 1, which gives the Bluetooth title.
        return if (getArguments()?.getInt("type") == 1) {
            context.getString(StringResources.wlan_connect)
        } else {
            context.getString(StringResources.bluetooth_connect)
        }
    }
}
