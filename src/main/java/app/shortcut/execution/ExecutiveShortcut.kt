/*
 * Turns a stored Shortcut into a list of ShortcutTask entries and matching BaseTask executions
 * built by TaskFactory, and decides whether a notification should be shown. In recovery mode for
 * type 2, only tasks that support recovery are kept, and their config values are converted first.
 * Otherwise, a task is kept only when the factory returns an execution for it. start() then walks
 * the executions in order and shows one message-check dialog at a time through DialogCallback,
 * saving each answer. The listener is called only after the last execution has been passed. The
 * readiness predicates ask every execution the same question.
 */
package app.shortcut.execution

import android.content.Context
import android.widget.Toast
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.utils.convertValue
import com.coloros.shortcuts.utils.MessageDialogHelp
import app.service.ServiceHolder
import app.task2.TaskFactory
import app.ui.ContextUtils

class ExecutiveShortcut(
    context: Context,
    shortcut: Shortcut,
    recover: Boolean,
    callFrom: String
) {

    @JvmField
    val shortcutId: Int = shortcut.id
    @JvmField
    val shortcutName: String = shortcut.realName ?: ""

    @JvmField
    val type: Int = shortcut.type
    @JvmField
    val tasks: MutableList<ShortcutTask> = mutableListOf()
    private val executions: MutableList<BaseTask> = mutableListOf()
    @JvmField
    val temporary: Boolean = shortcut.isTemporary

    @JvmField
    var recovering: Boolean = recover
    @JvmField
    var showNotification: Boolean
    @JvmField
    var callFrom: String = callFrom
    private var keepAlive: Boolean = false
    private var finishListener: OnFinishListener? = null

    init {
        var hasPermissionSilent = false
        // Only a recovering type 2 shortcut takes this path. A recovering shortcut of any other
        // type builds its tasks the normal way, but recover is still passed to
        // needShowNotification below.
        if (recover && type == 2) {
            shortcut.tasks.forEach { shortcutTask ->
                if (shortcutTask.supportRecover) {
                    // The task is added before the factory result is known, so in this branch
                    // tasks can hold entries that have no execution, and the indices of tasks and
                    // executions need not line up.
                    tasks.add(shortcutTask)
                    val configSetting = shortcutTask.spec?.configSettings
                    // This overwrites configSettingValues on the caller's ShortcutTask object, not
                    // on a copy made here.
                    shortcutTask.configSettingValues = convertValue(
                        shortcutTask.configSettingValues, configSetting, shortcutTask.spec
                    )
                    TaskFactory.createTask(context, shortcut, shortcutTask, shortcut.type, true)?.let {
                        executions.add(it)
                    }
                }
            }
        } else {
            // In this branch, a task and its execution are added as a pair or not at all, so the
            // two lists stay index-aligned.
            shortcut.tasks.forEach { shortcutTask ->
                TaskFactory.createTask(context, shortcut, shortcutTask, type)?.let {
                    tasks.add(shortcutTask)
                    executions.add(it)
                    // A single silent execution in a type 1 shortcut is enough to make
                    // showNotification true below.
                    if (it.isSilent() && type == 1) {
                        hasPermissionSilent = true
                    }
                }
            }
        }

        // Type 1 shows a notification only when some execution is silent. Every other type leaves
        // the choice to the shortcut.
        showNotification = if (type != 1) {
            shortcut.needShowNotification(recover)
        } else {
            hasPermissionSilent
        }
    }

    fun allSatisfied(): Boolean {
        // This explicit guard gives the same answer all() already gives for an empty list.
        if (executions.isEmpty()) return true
        return executions.all { it.canExecute() }
    }

    fun allReady(): Boolean {
        if (executions.isEmpty()) return true
        return executions.all { it.canCancel() }
    }

    /**
     * The listener must be stored before the dialog chain starts, because the chain may call it at
     * once when no execution needs a dialog.
     */
    fun start(listener: OnFinishListener?) {
        finishListener = listener
        showMessageDialog(0)
    }

    fun joinTaskNames(): String {
        val sb = StringBuilder()
        tasks.forEachIndexed { index, shortcutTask ->
            sb.append(shortcutTask.autoGenerateName)
            // The separator count follows tasks. With three of each, names a, b, c
            // give "a、b、c".
            if (index < tasks.size - 1) {
                sb.append("、")
            }
        }
        return sb.toString()
    }

    fun getExecutions(): List<BaseTask> = executions

    fun anyPending(): Boolean {
        // An empty list reports false, which matches any(). The runnable uses this to pick the
        // state it sets and to decide whether progress is dispatched.
        if (executions.isEmpty()) return false
        return executions.any { it.canRetry() }
    }

    fun isKeepAlive(): Boolean = keepAlive

    fun setKeepAlive(value: Boolean) {
        keepAlive = value
    }

    fun resetAll() {
        executions.forEach { it.stop() }
    }

    /**
     * The index -1 is the sentinel sent by onCancel: it ends the chain without calling the
     * listener. For example, executions [sync, async+dialog, async] skip index 0, show a dialog at
     * 1, and after it is checked skip 2. Index 3 is then past the last index 2, which fires
     * onFinish.
     */
    private fun showMessageDialog(index: Int) {
        LogUtils2.logVerbose(TAG, "showMessageDialog index=$index")
        if (index == -1) return
        if (index > executions.size - 1) {
            finishListener?.onFinish()
            return
        }

        val task = executions[index]
        // A dialog is shown only for an async execution whose configSetting is a MessageDialog.
        // Every other execution is skipped by recursing to the next index.
        if (!task.isAsync() || !(task.configSetting is ConfigSetting.MessageDialog)) {
            showMessageDialog(index + 1)
            return
        }

        LogUtils2.logVerbose(TAG, "showMessageDialog")
        val dialog = task.configSetting as ConfigSetting.MessageDialog
        val context = task.context
        // When the context is not an activity and overlays cannot be drawn, a toast is shown and
        // the chain stops here. onFinish is never called in that case.
        if (ContextUtils.isNonActivityContext(context)
            && !ContextUtils.canDrawOverlays(context)
        ) {
            ToastUtils.showToastResourceWithDuration(
                ServiceHolder.getCount(),
                Toast.LENGTH_SHORT
            )
            return
        }
        // The dialog is posted to the main thread. Its callback resumes the chain with the index
        // it was created for.
        ThreadUtils.runOnMainThread {
            MessageDialogHelp.showMessageCheckDialog(
                context,
                ResourceUtil.resolveText(dialog.dialogTitle),
                ResourceUtil.resolveText(dialog.dialogMessage),
                DialogCallback(this, task, index)
            )
        }
    }

    /**
     * A null task is ignored. Otherwise, the value is set on the entity right away, and only the
     * database update runs off the main thread.
     */
    private fun saveValue(task: ShortcutTask?, value: ConfigSettingValue) {
        if (task == null) return

        task.configSettingValues = value
        val tasks = listOf(task)
        ThreadUtils.runOffMainThread {
            ShortcutTaskRepo.getInstance().update(tasks)
        }
    }

    fun interface OnFinishListener {
        fun onFinish()
    }

    /**
     * The callback carries its own index, so a checked dialog resumes the walk at the next
     * execution.
     */
    private class DialogCallback(
        private val shortcut: ExecutiveShortcut,
        private val task: BaseTask,
        private val index: Int
    ) : MessageDialogHelp.MessageCheckListener {

        override fun onChecked(isChecked: Boolean) {
            val value = ConfigSettingValue.MessageDialogValue().apply {
                setChecked(isChecked)
            }
            shortcut.saveValue(task.shortcutTask, value)
            shortcut.showMessageDialog(index + 1)
        }

        override fun onCancel() {
            shortcut.showMessageDialog(-1)
        }
    }

    companion object {
        private const val TAG = "ExecutiveShortcut"
    }
}
