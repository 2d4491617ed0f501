/*
 * Hosts the aggregation function picker in a panel: it supplies a new
 * AggregationFunctionPickFragment as content, titles the toolbar with the edit_function string and
 * turns off background tinting. The content fragment reaches this panel as its parent fragment to
 * enable or disable the save icon.
 */
package com.coloros.shortcuts.cardedit.functioncard.aggregationcard

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.cardedit.StringIds

/**
 * 聚合卡片功能选择相关
 */
class AggregationFunctionPickPanelFragment : BasePanelFragment() {

    companion object {
        fun createInstance(): AggregationFunctionPickPanelFragment {
            return AggregationFunctionPickPanelFragment()
        }
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return AggregationFunctionPickFragment()
    }

    override fun getToolbarTitle(context: Context): String {
        return resources.getString(StringIds.edit_function)
    }

    override fun shouldTintPanelBackground(): Boolean {
        return false
    }
}
