/*
 * Supplies the page inside the quick-function edit sheet: a panel with the edit-function title
 * whose content is a new DorroRiaPickFragment.
 */
package com.coloros.shortcuts.cardedit.functioncard.quickfunctioncard

import android.content.Context
import androidx.databinding.ViewDataBinding
import app.dorroria.DorroRiaPickFragment
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.cardedit.StringIds

/**
 * Panel page that hosts DorroRiaPickFragment as its content and has the "edit function"
 * title.
 */
class DorroRiaPickPanelFragment : BasePanelFragment() {

    companion object {
        //  创建Fragment实例
        fun create() = DorroRiaPickPanelFragment()
    }

    /**
     * The context parameter is unused; the title comes from the fragment's own resources.
     */
    override fun getToolbarTitle(context: Context): String {
        //  返回工具栏标题，从资源中获取标题字符串
        return resources.getString(StringIds.edit_function)
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        // A fresh content fragment is built on each call and given this panel's arguments; when
        // the panel is built through create(), those arguments are null.
        val fragment = DorroRiaPickFragment()
        //  设置参数
        fragment.arguments = arguments
        return fragment
    }

    override fun shouldTintPanelBackground(): Boolean = false
}
