/*
 * Panel that hosts ArriveHomeOrCompanyFragment as its content, handing it the same arguments
 * Bundle the panel was created with, and uses an empty toolbar title.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.arrive.ArriveHomeOrCompanyFragment
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

/**
 * 来家或是到公司的面板
 */
class ArriveHomeOrCompanyPanelFragment : BasePanelFragment() {

    companion object {
        /**
         * 实例化
         */
        fun newInstance(bundle: Bundle?) = ArriveHomeOrCompanyPanelFragment().apply {
            arguments = bundle
        }
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return ArriveHomeOrCompanyFragment().apply {
            // The panel's own Bundle is shared rather than copied, and a null bundle leaves the
            // content fragment without arguments.
            arguments = this@ArriveHomeOrCompanyPanelFragment.arguments
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils2.logDebug("ArriveHomeOrCompanyPanelFragment", "onActivityResult")
        // Passes the result on to the child fragment in the content container; if no fragment is
        // there, the result is only logged.
        childFragmentManager.findFragmentById(getContentResId())?.onActivityResult(requestCode, resultCode, data)
    }
}
