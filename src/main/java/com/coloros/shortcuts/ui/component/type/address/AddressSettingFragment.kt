/*
 * Secondary panel that AddressContentFragment opens for a single route. It keeps the route and
 * trigger ID in its arguments, forwards that Bundle to an AddressSettingContentFragment as its
 * content, and picks its title from the route.
 */
package com.coloros.shortcuts.ui.component.type.address

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment

class AddressSettingFragment : BaseSettingPanelFragment() {

    override fun isSecondaryPanel(): Boolean = true

    companion object {
        /**
         * route 1 = arrive, 2 = leave, 3 = nearby. Both values are passed to
         * AddressSettingContentFragment through the arguments.
         */
        fun newInstance(route: Int, triggerId: Int): AddressSettingFragment {
            return AddressSettingFragment().apply {
                val bundle = Bundle()
                bundle.putInt("route", route)
                bundle.putInt("triggerId", triggerId)
                arguments = bundle
            }
        }
    }

    override fun createContentFragment(): Fragment {
        return AddressSettingContentFragment().apply {
            arguments = this@AddressSettingFragment.arguments
        }
    }

    override fun getPanelTitle(context: Context): String {
        // A missing route reads as 1, and any value outside 1 to 3 also falls back to the arrived
        // title; for example, route 5 shows when_arrived.
        return when (arguments?.getInt("route", 1)) {
            1 -> context.getString(R.string.when_arrived)
            2 -> context.getString(R.string.when_leave)
            3 -> context.getString(R.string.when_nearly)
            else -> context.getString(R.string.when_arrived)
        }
    }
}
