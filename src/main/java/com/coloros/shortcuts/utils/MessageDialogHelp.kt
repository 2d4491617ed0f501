/*
 * Shows two kinds of dialog: a security dialog with a checkbox, and a bottom list dialog with a
 * cancel button. They may run over a non-activity context as application overlays. Each dialog has
 * its own slot, but both share one broadcast receiver and a night-mode snapshot. After a dialog
 * shows, init registers the receiver once and records the night mode. Screen-off,
 * close-system-dialogs, or a later night-mode change then dismisses whatever is showing. Each
 * dismiss listener undoes the overlay switch, unregisters the receiver and clears its slot.
 */
package com.coloros.shortcuts.utils

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.framework.StringResources
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import tips.OverlayPermissionTips
import com.coloros.shortcuts.R.style as DialogStyles
import app.ui.ContextUtils

object MessageDialogHelp {

    private const val TAG = "MessageDialogHelp"
    /**
     * The checkbox dialog, non-null only between its creation in showMessageCheckDialog and its
     * dismiss listener.
     */
    private var messageDialog: AlertDialog? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Night mode captured by init when a dialog is shown; onConfigurationChanged compares the
     * current mode against it.
     */
    private var uiModeNight = 0
    /**
     * Guards registerReceiver4 and unregisterReceiver3, so repeated shows and dismisses register
     * and unregister the receiver only once each.
     */
    private var mReceiverRegistered = false
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtils2.logDebug(TAG, "action#$action")

            when (action) {
                // Both actions close every showing dialog, which in turn runs their dismiss
                // listeners.
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    dismissDialogs()
                }

                Intent.ACTION_CONFIGURATION_CHANGED -> {
                    onConfigurationChanged()
                }

                else -> {}
            }
        }
    }

    interface MessageCheckListener {
        fun onCancel()

        fun onChecked(check: Boolean)
    }

    private fun onConfigurationChanged() {
        LogUtils2.logDebug(TAG, "cancelIfUiModeConfigurationChanged: ")
        val uiModeManager = BaseApplication.appContext.getSystemService(UiModeManager::class.java)
        // Any configuration change reaches here, but only a night mode different from the snapshot
        // (for example, dark switched on after the dialog opened) closes the dialogs.
        if (uiModeManager != null && uiModeNight != uiModeManager.nightMode) {
            LogUtils2.logDebug(TAG, "config change#night mode, cancel dialog.")
            dismissDialogs()
        }
    }

    /**
     * Checks both slots and closes only dialogs that are currently showing, so null or
     * already-hidden slots are skipped.
     */
    private fun dismissDialogs() {
        LogUtils2.logDebug(TAG, "dismiss: ")
        val tempDialog = messageDialog
        if (tempDialog != null && tempDialog.isShowing) {
            tempDialog.dismiss()
        }

        val dialog = alertDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Runs only after a successful show, so a dialog that failed to show leaves no receiver
     * registered.
     */
    private fun init() {
        LogUtils2.logDebug(TAG, "init: ")
        registerReceiver4()
        val uiModeManager = BaseApplication.appContext.getSystemService(UiModeManager::class.java)
        if (uiModeManager != null) {
            uiModeNight = uiModeManager.nightMode
        }
    }

    /**
     * Mirrors the overlay setup in showMessageCheckDialog: the overlay switch is undone only for
     * non-activity contexts, which were the only ones switched.
     */
    private fun onMessageDialogDismiss(context: Context) {
        if (ContextUtils.isNonActivityContext(context)) {
            BackgroundMemoryHelper.switchDismissOverlay2()
        }
        unregisterReceiver3()
        messageDialog = null
    }

    /**
     * Negative calls onCancel, positive calls onChecked with the checkbox state, and any other
     * button value or a null listener does nothing.
     */
    private fun dispatchCheckResult(listener: MessageCheckListener?, which: Int, checked: Boolean) {
        if (listener == null) return
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> listener.onCancel()
            DialogInterface.BUTTON_POSITIVE -> {
                listener.onChecked(checked)
                LogUtils2.logDebug(TAG, "checked:$checked")
            }
        }
    }

    private fun registerReceiver4() {
        LogUtils2.logDebug(TAG, "registerReceiver: $mReceiverRegistered")
        if (!mReceiverRegistered) {
            val replaceFilter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                addAction(Intent.ACTION_CONFIGURATION_CHANGED)
            }
            // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while the system actions
            // above are still delivered.
            BaseApplication.appContext.registerReceiver(
                mReceiver,
                replaceFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
            mReceiverRegistered = true
        }
    }

    @JvmStatic
    fun showMessageCheckDialog(
        context: Context,
        title: String?,
        message: String?,
        listener: MessageCheckListener?
    ) {
        LogUtils2.logDebug(TAG, "showMessageCheckDialog: ")
        // A showing checkbox dialog is closed before a new one is built, so at most one is on
        // screen.
        if (messageDialog != null && messageDialog!!.isShowing) {
            messageDialog!!.dismiss()
        }

        val builder = COUISecurityAlertDialogBuilder(context)
        builder.setChecked(false)
        builder.setHasCheckBox(true)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setNegativeString(BaseUiStringResources.cancel)
        builder.setPositiveString(StringResources.continue_button_text)
        // The builder reports the pressed button together with the checkbox state, starting
        // unchecked.
        builder.setOnSelectedListener { which, checked ->
            dispatchCheckResult(listener, which, checked)
        }
        messageDialog = builder.create()
        messageDialog?.setOnDismissListener { onMessageDialogDismiss(context) }
        // Tapping outside does not close the dialog, so it ends only through a button, back press
        // or the receiver.
        messageDialog?.setCanceledOnTouchOutside(false)

        try {
            messageDialog?.window?.apply {
                // Without an Activity window, the dialog window is typed as an application overlay
                // so it can be shown.
                if (ContextUtils.isNonActivityContext(context)) {
                    setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    BackgroundMemoryHelper.switchToOverlay2()
                }
            }
            messageDialog?.show()
            builder.updateViewAfterShown()
            init()
        } catch (throwable: Throwable) {
            LogUtils2.logError(TAG, "showMessageCheckDialog fail:${throwable.message}")
        }

        // Runs whether or not show succeeded.
        promptOverlayPermission(context)
    }

    @JvmStatic
    fun showSingleAlertDialog(
        context: Context,
        itemsRes: Int,
        listener: DialogInterface.OnClickListener?
    ) {
        LogUtils2.logDebug(TAG, "showSingleAlertDialog: ")

        val dialog = alertDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }

        val builder = COUIAlertDialogBuilder(context, DialogStyles.COUIAlertDialog_Bottom)
        builder.setItems(ResourceUtil.getStringArrayById(itemsRes)) { dialogInterface, which ->
            listener?.onClick(dialogInterface, which)
        }
        builder.setNegativeButton(BaseUiStringResources.cancel) { _, _ ->
            // Do nothing.
        }
        builder.setCancelable(true)
        // Same cleanup as onMessageDialogDismiss, but for the list dialog slot.
        builder.setOnDismissListener {
            if (ContextUtils.isNonActivityContext(context)) {
                BackgroundMemoryHelper.switchDismissOverlay2()
            }
            unregisterReceiver3()
            this.alertDialog = null
        }
        val alertDialog = builder.create()
        alertDialog.window?.apply {
            if (ContextUtils.isNonActivityContext(context)) {
                setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                BackgroundMemoryHelper.switchToOverlay2()
            }
        }
        // The list dialog stays cancelable, so back or an outside tap also ends in the dismiss
        // listener above.
        try {
            alertDialog.show()
            init()
        } catch (throwable: Throwable) {
            LogUtils2.logError(TAG, "showSingleOverlayAlertDialog fail:${throwable.message}")
        }
        // The local value shadows the field, hence `this`; the slot is set even when show threw.
        this.alertDialog = alertDialog
        promptOverlayPermission(context)
    }

    private fun promptOverlayPermission(context: Context) {
        // The toast only matters for overlay dialogs, and only appears when the app has not
        // started an activity and lacks permission to draw overlays.
        if (!ContextUtils.isNonActivityContext(context)) return
        if (!BaseApplication.hasStartedActivity &&
            !Settings.canDrawOverlays(BaseApplication.appContext)
        ) {
            ToastUtils.showToast(OverlayPermissionTips.getToastText(), 0)
        }
    }

    private fun unregisterReceiver3() {
        LogUtils2.logDebug(TAG, "unRegisterReceiver: $mReceiverRegistered")
        if (mReceiverRegistered) {
            BaseApplication.appContext.unregisterReceiver(mReceiver)
            mReceiverRegistered = false
        }
    }
}
