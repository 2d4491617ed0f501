/*
 * Asks the user, through a non-cancelable centered dialog, to allow or switch on a scene service,
 * then reports the outcome to a ResultListener. requestSceneService reads the switch state from
 * PermissionRepository and, on the main thread, either answers at once or shows the dialog.
 * Agreeing while the service is on stores a PreloadUtils flag and answers false. Agreeing while it
 * is off opens settings and parks the listener. The host must then call onResume, which rechecks
 * the switch and answers true only if the service is now on.
 */
package permission

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import app.KoinComponentHelper
import com.coloros.maplib.LogUtils
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.shortcuts.R.style as h_2
import org.koin.core.component.get
import permission.PermissionRepository

/**
 * Holds one pending listener at a time; a second settings agreement before onResume replaces the
 * first.
 */
class UseRegisterServiceController(private val context: Context) {

    fun interface ResultListener {
        fun onResult(granted: Boolean)
    }

    /**
     * Non-null only between agreeing to open settings and the onResume that resolves the switch
     * state.
     */
    private var pendingListener: ResultListener? = null
    /**
     * The repository is fetched from Koin on first use of service, not at construction.
     */
    private val serviceLazy = lazy {
        KoinComponentHelper.get<PermissionRepository>()
    }

    private fun showSceneServiceDialog(open: Boolean = false, listener: DialogInterface.OnClickListener) {
        // Example: open = true on a Metis-supported device gives content_scene_service_disable1,
        // while open = false without Metis support gives content_scene_service_enable.
        val content = if (open) {
            if (AppUtils.isMetisSupported()) context.getString(
                BaseUiStringResources.content_scene_service_disable1
            ) else context.getString(
                BaseUiStringResources.content_scene_service_disable
            )
        } else if (AppUtils.isMetisSupported()) {
            context.getString(BaseUiStringResources.content_scene_service_enable1)
        } else {
            context.getString(BaseUiStringResources.content_scene_service_enable)
        }
        // The title depends only on Metis support, not on open.
        val title = if (AppUtils.isMetisSupported()) {
            context.getString(BaseUiStringResources.title_open_scene_service1)
        } else {
            context.getString(BaseUiStringResources.title_open_scene_service)
        }
        val builder = com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder(context, h_2.DefaultBottomSheetDialog)
            .setTitle(title)
            .setContent(content)
            .setDetailGone(true)
            .setPositiveButton(context.getString(BaseUiStringResources.short_cut_privacy_dialog_positive), listener)
            .setNegativeButton(context.getString(BaseUiStringResources.statement_disagree)) { dialog, which ->
                onRefuseClicked(dialog, which)
            }
            .build() as COUIAlertDialogBuilder

        // Not cancelable, so back does not dismiss the dialog on its own; the key listener below
        // dismisses it on back release instead, and that path calls no ResultListener.
        builder.setCancelable(false)
        builder.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            onDialogKey(dialog, keyCode, event)
        }
        builder.show()
    }

    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled on ACTION_UP, so this dismisses once per press, on release. Returning
        // false lets the event continue.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            LogUtils.d(TAG, "request use SceneService onBack pressed")
            dialog.dismiss()
        }
        return false
    }

    /**
     * Refusing only logs, so the listener passed to requestSceneService gets no result on this
     * path.
     */
    private fun onRefuseClicked(dialog: DialogInterface, which: Int) {
        LogUtils.i(TAG, "refuse use SceneService")
    }

    fun requestSceneService(listener: ResultListener) {
        // Every branch posts to the main thread before showing a dialog or calling the listener,
        // whatever thread this callback arrives on.
        service.getSwitchState { hasService ->
            if (hasService) {
                // With the service on, the answer is false at once when basic-function agreement
                // is missing or use was already agreed; only otherwise is the consent dialog
                // shown.
                if (!PreloadUtils.getAgreeBasicFunction() || PreloadUtils.getAgreeUseSceneService()) {
                    ThreadUtils.postToMainThread {
                        listener.onResult(false)
                    }
                } else {
                    ThreadUtils.postToMainThread {
                        showSceneServiceDialog { dialog, which ->
                            onAgreeSceneService(listener, dialog, which)
                        }
                    }
                }
            } else {
                ThreadUtils.postToMainThread {
                    // With the service off, the dialog uses the open wording, and agreeing leads
                    // to settings.
                    showSceneServiceDialog(true) { dialog, which ->
                        onAgreeOpenSceneService(listener, dialog, which)
                    }
                }
            }
        }
    }

    private fun onAgreeSceneService(listener: ResultListener, dialog: DialogInterface, which: Int) {
        LogUtils.i(TAG, "agree Use SceneService")
        // Stores consent, then reports false, the same answer as the already-agreed branch above.
        PreloadUtils.setAgreeUseSceneService(true)
        listener.onResult(false)
    }

    private fun onAgreeOpenSceneService(listener: ResultListener, dialog: DialogInterface, which: Int) {
        LogUtils.i(TAG, "agree open SceneService")
        // Not answered here; onResume resolves this listener after the user returns from settings.
        pendingListener = listener
        service.openSettings(context)
    }

    /**
     * Does nothing unless a settings trip is pending, so calling it on every resume is harmless to
     * other flows.
     */
    fun onResume() {
        if (pendingListener != null) {
            service.getSwitchState { hasService ->
                LogUtils.i(TAG, "onResume check sceneService sate:$hasService")
                if (hasService) {
                    PreloadUtils.setAgreeUseSceneService(true)
                    ThreadUtils.postToMainThread { notifyPendingListener() }
                } else {
                    // The service is still off, so the pending listener is dropped without being
                    // called.
                    pendingListener = null
                }
            }
        }
    }

    private val service: PermissionRepository
        get() = serviceLazy.value

    /**
     * Clearing after the call makes the notice one-shot; a later onResume finds nothing pending.
     */
    private fun notifyPendingListener() {
        pendingListener?.onResult(true)
        pendingListener = null
    }

    companion object {
        private const val TAG = "UseRegisterServiceController"
    }
}
