/*
 * Shows the multiple-page guide as a panel with no drag handle, no divider and an empty title,
 * hosting a MultiplePageGuideContentFragment. Whatever key listener the base panel tries to
 * install is swapped for this class's own back-key listener, so releasing Back closes the panel
 * and finishes the host activity.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import logging.Logger

class MultiplePageGuidePanelFragment : BasePanelFragment() {
    companion object {
        private const val TAG = "MultiplePageGuidePanelFragment"
    }

    override fun setupToolbar() {
        super.setupToolbar()
        draggableLinearLayout.dragView.visibility = View.GONE
        draggableLinearLayout.setDividerVisibility(false)
    }

    fun isPanelFullScreen(): Boolean = false

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return MultiplePageGuideContentFragment()
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }

    private val keyBackListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        Logger.debug(TAG, "keyBackListener:$keyCode")
        // Only Back with a non-null event is handled; the key-down returns false, and only the
        // release acts, so one press dismisses and finishes once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (isVisible) {
                    dismiss()
                }
                // Runs even when the panel is no longer visible, so a Back release in this branch
                // always ends the activity.
                activity?.finish()
                return@OnKeyListener true
            }
        }
        return@OnKeyListener false
    }

    fun getDialogOnKeyListener(): DialogInterface.OnKeyListener? {
        Logger.debug(TAG, "getDialogOnKeyListener")
        return keyBackListener
    }

    override fun setDialogOnKeyListener(keyListener: DialogInterface.OnKeyListener?) {
        // The argument is ignored and keyBackListener is passed up instead, so callers cannot
        // replace the back handling.
        super.setDialogOnKeyListener(keyBackListener)
        Logger.debug(TAG, "setDialogOnKeyListener")
    }
}
