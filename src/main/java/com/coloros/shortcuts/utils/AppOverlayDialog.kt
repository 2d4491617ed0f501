/*
 * A dialog whose window is an application overlay, so it can appear outside the app's own
 * activities. The init block sets the window type during construction. show opens the dialog only
 * when LocationUtils.canDrawOverlays allows it, and otherwise shows a toast with the permission
 * tip. Attaching and detaching the window report to OverlayVisibilityTracker as onShow and
 * onDismiss. The Builder copies its collected params into an AppOverlayDialog instead of a plain
 * dialog.
 */
package com.coloros.shortcuts.utils

import android.content.Context
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.coloros.shortcuts.overlay.OverlayVisibilityTracker

class AppOverlayDialog(
    context: Context,
    themeResId: Int
) : OplusAppDialog(
    context,
    OplusAppDialog.resolveDialogTheme(context, themeResId)
) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.d(TAG, "onAttachedToWindow: ")
        OverlayVisibilityTracker.onShow()
    }

    // 作为应用悬浮窗显示
    init {
        // The type is set at construction, so it is already in place before show adds the window.
        super.getWindow()?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
    }

    override fun show() {
        LogUtils.d(TAG, "onBackPressed: ")
        // Without the permission no window is added, so onAttachedToWindow and the tracker's
        // onShow are not reached.
        if (LocationUtils.canDrawOverlays(context)) {
            super.show()
        } else {
            Toast.makeText(context, AppUtils.getOverlayPermissionTip(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "onDetachedFromWindow: ")
        OverlayVisibilityTracker.onDismiss()
    }

    /**
     * The default theme comes from resolveDialogTheme with 0, the same call the dialog constructor
     * makes on the theme id it receives.
     */
    class Builder(context: Context, themeResId: Int = OplusAppDialog.resolveDialogTheme(context, 0)) : OplusAppDialog.Builder(context, themeResId) {
        override fun buildDialog(): OplusAppDialog = createOverlayDialog()

        public override fun create(): AlertDialog {
            return createOverlayDialog()
        }

        /**
         * Both create and buildDialog return this. The params are applied to the dialog's
         * alertController first, then the cancel flags and listeners. Touching outside cancels
         * only when the dialog is cancelable, and a key listener is set only when one was given.
         */
        fun createOverlayDialog(): AppOverlayDialog {
            LogUtils.d(TAG, "create: ")
            val dialog = AppOverlayDialog(mParams.mContext, theme)
            mParams.apply(dialog.alertController)
            dialog.setCancelable(mParams.mCancelable)
            if (mParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            dialog.setOnCancelListener(mParams.mOnCancelListener)
            dialog.setOnDismissListener(mParams.mOnDismissListener)
            if (mParams.mOnKeyListener != null) {
                dialog.setOnKeyListener(mParams.mOnKeyListener)
            }
            return dialog
        }
    }
}

private const val TAG = "AppOverlayDialog"
