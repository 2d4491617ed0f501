/*
 * Base bottom sheet that subclasses extend; both overrides run the parent implementation first and
 * only then add their own step.
 */
package com.coloros.shortcuts.widget

import android.content.Intent
import android.content.res.Configuration

import dialog.NavColorBottomSheetFragment
import com.coloros.shortcuts.base.utils.LogUtils2

// 配置变化时刷新导航栏颜色，并将onActivityResult分发给子Fragment
open class EditableNavColorDialogFragment : NavColorBottomSheetFragment() {

    companion object {
        private const val TAG = "EditableNavColorDialogFragment"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateNavColor()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils2.logDebug(TAG, "onActivityResult")
        val fragments = childFragmentManager.fragments
        // With no child fragments the result is only logged.
        if (fragments.isEmpty()) {
            return
        }
        for (fragment in fragments) {
            // Every child gets the same request code, result code and data, so each has to tell
            // from the request code whether the result is its own; null entries are skipped.
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

}
