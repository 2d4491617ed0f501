/*
 * Bottom sheet dialog on the NavColorBottomSheetDialog base that uses an application overlay
 * window, so it can appear above other apps. show() opens it only when overlay permission is
 * granted and otherwise shows a toast. Window attach and detach call the matching
 * BackgroundMemoryHelper pair.
 */
package com.coloros.shortcuts.baseui.view

import android.content.Context
import android.view.WindowManager
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ToastUtils
import dialog.NavColorBottomSheetDialog
import app.ui.ContextUtils.canDrawOverlays
import tips.OverlayPermissionTips

class NormalOverlayBottomSheetDialog(context: Context) : NavColorBottomSheetDialog(context) {

    companion object {
        private const val TAG = "NormalOverlayBottomSheetDialog"
    }

    init {
        // The window type is set here in init because it must be fixed before the window is added,
        // which happens in show().
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BackgroundMemoryHelper.switchToOverlay2()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BackgroundMemoryHelper.switchDismissOverlay2()
    }

    override fun show() {
        LogUtils2.logDebug(TAG, "show")
        // 判断是否有悬浮窗口权限，无则提示
        val context = context
        if (canDrawOverlays(context)) {
            super.show()
            return
        }
        ToastUtils.showToastResource(OverlayPermissionTips.getTipResource())
    }
}
