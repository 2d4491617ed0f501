/*
 * Secondary panel that hosts SearchAppFragment with this panel's arguments and titles itself from
 * the "route" int those arguments carry.
 */
package com.coloros.shortcuts.ui.component.type.appcontrol

import android.content.Context
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment

class AppListPanelFragment : BaseSettingPanelFragment() {

    override fun isSecondaryPanel(): Boolean = true

    override fun createContentFragment(): Fragment {
        return SearchAppFragment().apply {
            arguments = this@AppListPanelFragment.arguments
        }
    }

    override fun getPanelTitle(context: Context): String {
        // Missing arguments or an unlisted route give the open-app title, the same one route 4
        // uses.
        return when (arguments?.getInt("route")) {
            1 -> context.getString(StringResources.open_every_time)
            2 -> context.getString(StringResources.exit_every_time)
            4 -> context.getString(StringResources.spec_name_open_app)
            7 -> context.getString(StringResources.open_first)
            8 -> context.getString(StringResources.exit_completely)
            3 -> context.getString(StringResources.spec_close_app)
            else -> context.getString(StringResources.spec_name_open_app)
        }
    }

}
