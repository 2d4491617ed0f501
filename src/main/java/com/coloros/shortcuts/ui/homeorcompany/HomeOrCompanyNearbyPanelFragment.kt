/*
 * Panel that hosts HomeOrCompanyNearbyFragment, passing on the Bundle given to newInstance and
 * using an empty toolbar title; unlike the arrive panel, it does not forward activity results.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.content.Context
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.arrive.HomeOrCompanyNearbyFragment
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class HomeOrCompanyNearbyPanelFragment : BasePanelFragment() {

    companion object {
        fun newInstance(bundle: Bundle?) = HomeOrCompanyNearbyPanelFragment().apply {
            arguments = bundle
        }
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        // Each call creates a new content fragment, and every one of them shares the panel's own
        // arguments Bundle.
        return HomeOrCompanyNearbyFragment().apply {
            arguments = this@HomeOrCompanyNearbyPanelFragment.arguments
        }
    }


    override fun getToolbarTitle(context: Context): String {
        return ""
    }
}
