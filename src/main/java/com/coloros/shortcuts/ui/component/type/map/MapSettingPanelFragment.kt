/*
 * Panel that shows a MapSettingFragment as its content and gives the toolbar an empty title
 * string.
 */
package com.coloros.shortcuts.ui.component.type.map

import android.content.Context

import androidx.databinding.ViewDataBinding

import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

/**
 * Panel hosting the map setting fragment.
 */
class MapSettingPanelFragment : BasePanelFragment() {
    /**
     * The fragment is created along with the panel, so every call to getContentFragment returns
     * this same instance.
     */
    private val mapSettingFragment = MapSettingFragment()

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return mapSettingFragment
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }
}
