/*
 * Panel that hosts a SearchAppFragment as its content, keeps the panel background untinted, and
 * takes its toolbar title from a string resource.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.content.Context

import androidx.databinding.ViewDataBinding

import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

/**
 * Panel hosting the app search fragment.
 */
class SearchAppPanelFragment : BasePanelFragment() {
    /**
     * The fragment is created along with the panel, so getContentFragment returns the same
     * instance each time.
     */
    private val searchAppFragment = SearchAppFragment()

    override fun shouldTintPanelBackground(): Boolean {
        return false
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return searchAppFragment
    }

    override fun getToolbarTitle(context: Context): String {
        return context.getString(StringResources.spec_name_open_app)
    }
}
