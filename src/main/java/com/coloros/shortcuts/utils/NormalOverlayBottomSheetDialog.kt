/*
 * A sheet with normal styling that is shown as an application overlay window. It reports attach
 * and detach to OverlayWindowManager.
 */
package com.coloros.shortcuts.utils

import android.content.Context
import android.view.WindowManager
import android.widget.Toast
import com.coloros.shortcuts.base.utils.LogUtils
import overlay.OverlayWindowManager

class NormalOverlayBottomSheetDialog(context: Context) : NormalBottomSheetDialog(context) {
    init {
        // Set in init so the window type is in place before any show.
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OverlayWindowManager.onOverlayAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OverlayWindowManager.onOverlayDetached()
    }

    override fun show() {
        LogUtils.d(TAG, "show")
        val context = context
        // Without overlay permission, only a toast appears. The window never attaches, so
        // onOverlayAttached is not called.
        if (OverlayPermissionUtils.canDrawOverlays(context)) {
            super.show()
        } else {
            Toast.makeText(
                context,
                ColorUtils.getOverlayPermissionTip(),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        private const val TAG = "NormalOverlayBottomSheetDialog"
    }
}
