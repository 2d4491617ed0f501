/*
 * Top-level panel for the address trigger. newInstance stores the trigger ID in the arguments, and
 * createContentFragment gives an AddressContentFragment that same Bundle along with the initial
 * setting model, so both fragments read one triggerId.
 */
package com.coloros.shortcuts.ui.component.type.address

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ui.base.BaseSettingPanelFragment
import configui.ConfigSettingUiModel

class AddressFragment(
    private val initSettingModel: ConfigSettingUiModel<*>? = null
) : BaseSettingPanelFragment() {

    companion object {
        fun newInstance(triggerId: Int, initSettingModel: ConfigSettingUiModel<*>?): AddressFragment {
            return AddressFragment(initSettingModel).apply {
                val bundle = Bundle()
                bundle.putInt("triggerId", triggerId)
                arguments = bundle
            }
        }
    }

    override fun isSecondaryPanel(): Boolean = false

    override fun createContentFragment(): Fragment {
        return AddressContentFragment(initSettingModel).apply {
            arguments = this@AddressFragment.arguments
        }
    }

    override fun getPanelTitle(context: Context): String {
        // Trigger IDs 10024 and 10017 use the home_one title. Any other ID, a missing key (read as
        // 0) or null arguments fall to spec_name_company.
        return if (arguments?.getInt("triggerId") == 10024
            || arguments?.getInt("triggerId") == 10017
        ) {
            context.getString(R.string.home_one)
        } else {
            context.getString(R.string.spec_name_company)
        }
    }

}
