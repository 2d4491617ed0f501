/*
 * Asks the user for reminder text in a bottom-sheet dialog and stores it as a temporary shortcut
 * that pairs one arrival trigger with one task holding the text. executeTask posts showInputDialog
 * to the main thread, and the dialog hands the submitted text back through accept. accept
 * dismisses the dialog and runs saveInputShortcut off the main thread, which saves the shortcut,
 * shows a toast and ends the task in a finally block. Pressing back, dismissing with no text, or
 * the window detaching before the task has finished each abort with a CancellationException
 * instead.
 */
package app.task2

import android.content.Context
import android.view.KeyEvent
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.view.BottomSheetDialogDelegate
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import com.coloros.shortcuts.baseui.BaseUiLayoutResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import java.util.concurrent.CancellationException
import java.util.function.Consumer

class ArrivedRemindTask(context: Context, action: Int) : TimeoutTask(context, action), Consumer<String> {

    /**
     * Read by every branch below. 24008 selects the arrive_home title, the home toast and trigger
     * spec 10017. Any other value, including the default 0, selects the company texts and spec
     * 10018, so setScene has to be called before the dialog is shown.
     */
    private var scene = 0
    private var dialog: OplusBottomSheetDialog? = null
    /**
     * Stays empty until accept runs; the dismiss listener treats empty text as a cancelled dialog.
     */
    private var inputText: String = ""

    override fun getTimeoutMillis(): Long {
        // Allows 1000 * 60 * 5 = 300000 ms for the user to type and submit.
        return 1000 * 60 * 5L // 5 min
    }

    override fun accept(s: String) {
        // Set before dismiss() so the dismiss listener already sees non-empty entered text and
        // does not abort a submitted reminder.
        inputText = s
        dialog?.dismiss()
        // Saving goes through the repository, so it runs off the main thread; saveInputShortcut
        // finishes the task itself.
        ThreadUtils.runOffMainThread { saveInputShortcut(s) }
    }

    fun setScene(scene: Int) {
        this.scene = scene
    }

    override fun executeTask() {
        LogUtils2.logDebug(TAG, "execute ... ")
        ThreadUtils.runOnMainThread { showInputDialog() }
    }

    private fun saveInputShortcut(content: String) {
        // The cast throws ClassCastException for any other value type. The trigger reuses this
        // value and derives its scene id from it.
        val configValue = configValue as ConfigSettingValue.ActionListOptionsValue
        val dialogInputValue =
            ConfigSettingValue.DialogInputValue()
        dialogInputValue.content = content
        val shortcut = Shortcut().also { st ->
            val triggers: MutableList<ShortcutTrigger> = ArrayList()
            val trigger =
                ShortcutTrigger().also { t ->
                    t.configSettingValue = configValue
                    t.specId = if (24008 == scene)
                        10017
                    else
                        10018
                    t.sceneId = configValue.getSceneId(scene)
                    t.register = true
                }
            triggers.add(trigger)
            st.triggers = triggers
            val tasks: MutableList<ShortcutTask> = ArrayList()
            val task =
                ShortcutTask().also { shortcutTask ->
                    shortcutTask.specId = 23003
                    shortcutTask.configSettingValues = dialogInputValue
                    shortcutTask.available = true
                }
            tasks.add(task)
            st.tasks = tasks
            st.needConfig = true
            st.configured = true
            st.isTemporary = true
            st.type = 2
            st.available = true
        }
        try {
            ShortcutRepo.getInstance().saveShortcut(shortcut)
            var toastMsg: String
            toastMsg = if (24008 == scene) {
                    context.getString(StringResources.home_notify_toast)
                } else {
                    context.getString(StringResources.arrive_company_notify_toast)
                }
            if (toastMsg.isNotEmpty()) {
                if (content.isNotEmpty()) {
                    // Fills the content into the toast string's format specifiers; with empty
                    // content the string is shown as it is.
                    toastMsg = String.format(toastMsg, content)
                }
                val finalToastMsg = toastMsg
                // The toast is posted back to the main thread because this method runs off it.
                ThreadUtils.runOnMainThread { ToastUtils.showToastMessage(finalToastMsg) }
            }
        } finally {
            // Runs in finally so the task ends even when saving or building the toast throws; the
            // exception still propagates to the background thread.
            finishTask()
        }
    }

    private fun showInputDialog() {
        val title =
            if (24008 == scene) StringResources.arrive_home else StringResources.arrive_company
        // A dialog from a non-Activity context needs overlay permission. Without it the user gets
        // a toast and the task ends without showing anything.
        if (ContextUtils.isNonActivityContext(context)
            && !ContextUtils.canDrawOverlays(context)
        ) {
            ToastUtils.showToastResource(StringResources.message_floating_windows_permission_disabled_2)
            finishTask()
            return
        }
        dialog = BottomSheetDialogDelegate(context)
            .showSingleEditDialog(
                BaseUiLayoutResources.dialog_bottom_sheet_edit_text_layout, title,
                StringResources.hint_input_remind_content, 0, null, false,
                this
            )
        ShortcutStateManager.getInstance().resetIfRunning()
        // Returning false leaves the back key to the dialog's own handling, so the dialog still
        // closes after the abort.
        dialog?.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                abort(CancellationException())
            }
            return@setOnKeyListener false
        }
        dialog?.setOnDismissListener {
            LogUtils2.logDebug(
                TAG,
                "setOnDismissListener"
            )
            // A dismissal that follows accept finds inputText filled and passes. Any other
            // dismissal, with nothing entered, cancels the task.
            if (inputText.isEmpty()) {
                abort(CancellationException())
            }
        }
        dialog?.setOnDetachedListener(object : OplusBottomSheetDialog.OnDetachedListener {
            override fun onDetachedFromWindow() {
                LogUtils2.logWarning(
                    TAG,
                    "onDetachedFromWindow"
                )
                // Covers the window going away before a save has finished the task, so the task is
                // aborted rather than left waiting for its timeout.
                if (!isFinished()) {
                    LogUtils2.logWarning(
                        TAG,
                        "onDetachedFromWindow error"
                    )
                    abort(CancellationException())
                }
            }
        })
    }

    companion object {
        private const val TAG = "ArrivedRemindTask"
    }
}
