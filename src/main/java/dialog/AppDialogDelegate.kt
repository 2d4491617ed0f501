/*
 * Shows an install-app confirmation dialog from any Context, using an application overlay window
 * when the context is not an Activity. showInstallAppDialog stores the configured builder, and
 * showDialog creates and shows a dialog from it. On the overlay path the dialog's show and dismiss
 * listeners register and unregister this object with UiModeChangeNotifier. When onChange then sees
 * the night-mode bits change while that dialog is showing, it dismisses the dialog and builds a
 * new one from the stored builder.
 */
package dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.provider.Settings
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import tips.OverlayPermissionTips
import app.uimode.UiModeChangeCallback
import app.uimode.UiModeChangeNotifier
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

class AppDialogDelegate(
    private val context: Context
) : UiModeChangeCallback {
    /**
     * Assigned only on the overlay path. The context never changes, so with an Activity this stays
     * null and onChange never re-shows anything.
     */
    private var dialog: AlertDialog? = null
    /**
     * Kept after showing so that showDialog can create a fresh dialog from it when the ui mode
     * changes.
     */
    private var dialogBuilder: COUIAlertDialogBuilder? = null
    /**
     * Night-mode bits at construction, later compared in onChange; null when resources or
     * configuration are unavailable.
     */
    private var uiMode: Int? = getUiMode()

    fun showInstallAppDialog(
        title: String,
        content: String,
        cancelable: Boolean,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        LogUtils2.d(TAG, "showInstallAppDialog")
        val contextTheme = COUIContextUtil.getCOUIThemeContext(context)
        val installBuilder = COUIAlertDialogBuilder(contextTheme).apply {
            setTitle(title)
            setMessage(content)
            // The positive button goes through onPositiveClick so the dialog is dismissed before
            // the caller's listener runs; the negative listener is passed straight through.
            setPositiveButton(
                BaseUiStringResources.install_app_dialog_positive
            ) { dialog, which ->
                onPositiveClick(positiveListener, dialog, which)
            }
            setNegativeButton(
                BaseUiStringResources.cancel, negativeListener
            )
            setCancelable(cancelable)
        }

        dialogBuilder = installBuilder
        showDialog()
    }

    private fun onPositiveClick(
        listener: DialogInterface.OnClickListener?,
        dialog: DialogInterface,
        which: Int
    ) {
        // On the overlay path this dismiss also fires the dismiss listener, unregistering from ui
        // mode changes before the caller's code runs.
        dialog.dismiss()
        listener?.onClick(dialog, which)
    }

    override fun onChange() {
        LogUtils2.d(TAG, "onChange")
        val mode = getUiMode()
        // For example, switching from light to dark changes the masked value from UI_MODE_NIGHT_NO
        // to UI_MODE_NIGHT_YES, so the dialog is rebuilt; changes that leave the night bits the
        // same are ignored.
        if (uiMode != mode) {
            LogUtils2.d(TAG, "ui mode is change")
            if (dialog?.isShowing == true) {
                // The dismiss listener unregisters this object, and the new dialog's show listener
                // registers it again, so the callback survives the reshow.
                dialog?.dismiss()
                LogUtils2.d(TAG, "dialog is reshow")
                showDialog()
            }
            // Updated even when nothing is showing, so that the next change is compared against
            // the current mode.
            uiMode = mode
        }
    }

    private fun showDialog() {
        // Without an activity the dialog has to be shown as an overlay window
        val isOverlay = isNotActivity(context)
        if (isOverlay) {
            LogUtils2.d(TAG, "is Overlay")
            // Without overlay permission only a tip toast appears, and no dialog is created or
            // stored.
            if (!canDrawOverlays(context)) {
                ToastUtils.showToastResource(OverlayPermissionTips.getTipResource())
                return
            }

            dialogBuilder?.setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            dialog = dialogBuilder?.create()
            // Registering on show and unregistering on dismiss limit ui mode callbacks to the time
            // the overlay dialog is visible.
            dialog?.setOnShowListener {
                BackgroundMemoryHelper.switchToOverlay2()
                UiModeChangeNotifier.register(this)
            }
            dialog?.setOnDismissListener {
                BackgroundMemoryHelper.switchDismissOverlay2()
                UiModeChangeNotifier.unregister(this)
            }
            dialog?.show()
        } else {
            LogUtils2.d(TAG, "is not Overlay")
            // builder.show() creates and shows a dialog without keeping a reference to it, so this
            // path gets no reshow on a ui mode change.
            dialogBuilder?.show()
        }
    }

    private fun getUiMode(): Int? {
        // Masks with UI_MODE_NIGHT_MASK so that only the day/night state is compared, not the
        // other ui mode bits.
        return context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    }

    private fun isNotActivity(context: Context?) = context == null || context !is Activity

    private fun canDrawOverlays(context: Context) = Settings.canDrawOverlays(context)

    companion object {
        private const val TAG = "AppDialogDelegate"
    }
}
