package com.coloros.shortcuts.ui.launchercard

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

/**
 * Panel of LauncherCardEditActivity. Its content reads the card extras from the host activity's
 * intent; closing the panel ends the screen.
 */
class LauncherCardEditPanelFragment : BasePanelFragment() {

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return LauncherCardEditFragment().apply {
            arguments = this@LauncherCardEditPanelFragment.arguments
        }
    }

    override fun isSaveEnabled() = false

    override fun onDestroy() {
        super.onDestroy()
        activity?.finish()
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }
}
