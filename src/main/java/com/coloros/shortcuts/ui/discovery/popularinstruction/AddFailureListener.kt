/*
 * Shows a failure toast once the add-result animation ends. The failure code picks the message: -1
 * gets one string, and every other code gets the other.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.widget.ShortcutAddView

class AddFailureListener(private val code: Int) : ShortcutAddView.AnimationEndListener {
    override fun onAnimationEnd() {
        //失败回调
        if (code == -1) {
            ToastUtils.showToast(R.string.shortcut_add_failure)
        } else {
            ToastUtils.showToast(R.string.add_shortcut_failure)
        }
    }

}
