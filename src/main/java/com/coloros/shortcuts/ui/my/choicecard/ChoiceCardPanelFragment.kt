/*
 * Shows ChoiceCardFragment inside a panel and passes this fragment's arguments to it unchanged.
 * The toolbar title is empty and state saving is off. Destroying the panel also finishes its
 * activity.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class ChoiceCardPanelFragment : BasePanelFragment() {

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return ChoiceCardFragment().apply {
            arguments = this@ChoiceCardPanelFragment.arguments
        }
    }

    override fun isSaveEnabled() = false

    override fun onDestroy() {
        super.onDestroy()
        // The host activity is finished whenever this panel is destroyed.
        activity?.finish()
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }

    companion object {
        /**
         * 创建卡片选择页面
         */
        fun newInstance(): ChoiceCardPanelFragment {
            return ChoiceCardPanelFragment()
        }
    }

}
