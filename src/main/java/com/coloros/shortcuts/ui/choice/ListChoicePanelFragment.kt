/*
 * Hosts a list-choice fragment in a panel and takes the panel's toolbar title from it.
 */
package com.coloros.shortcuts.ui.choice

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class ListChoicePanelFragment : BasePanelFragment() {
    private lateinit var listChoiceFragment: ListChoiceFragment

    companion object {}

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return ListChoiceFragment().also { listChoiceFragment = it }
    }

    /**
     * It reads the lateinit field set in getContentFragment, so calling this first throws
     * UninitializedPropertyAccessException.
     */
    override fun getToolbarTitle(context: Context): String {
        return listChoiceFragment.getWifiTitle(context)
    }
}
