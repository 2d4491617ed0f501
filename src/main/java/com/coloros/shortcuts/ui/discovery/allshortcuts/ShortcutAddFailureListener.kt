/*
 * After the add button's failure animation ends, shows one of two failure toasts, chosen by the
 * fillToFront flag from the add callback.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.widget.ShortcutAddView

class ShortcutAddFailureListener(private val fillToFront: Boolean) :
    ShortcutAddView.AnimationEndListener {
    override fun onAnimationEnd() {
        ToastUtils.showToast(if (fillToFront) R.string.add_shortcut_failure else R.string.shortcut_add_failure)
    }
}
