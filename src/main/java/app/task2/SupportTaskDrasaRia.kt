/*
 * Runs an assistant-supported function through DrasaRiaExecutor, using a task name set before
 * execution and the task's config value. A false result from the executor fails the task with
 * IllegalStateException. A missing name or config only logs a warning.
 */
package app.task2

import android.content.Context
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaExecutor

/**
 * oassist支持的功能
 */
class SupportTaskDrasaRia(context: Context, type: Int, isDrasaRia: Boolean) : BaseTask(context, type) {
    companion object {
        private const val TAG = "SupportTaskDrasaRia"
    }

    /**
     * Must be set through setDrasaRiaTaskName before running. While it is null, executeTask only logs and
     * ends without error.
     */
    private var drasaRiaTaskName: String? = null

    override fun executeTask() {
        if (drasaRiaTaskName == null || configValue == null) {
            LogUtils2.logWarning(TAG, "configSettingValue is null.")
        } else {
            val context = context
            // The name is a mutable property, so it cannot be smart-cast and is re-read with !!;
            // the null check above is what keeps this from throwing.
            val taskName = drasaRiaTaskName!!
            val configValue = configValue!!
            val execute = DrasaRiaExecutor.execute(context, taskName, configValue)
            if (execute) {
                LogUtils2.logDebug(TAG, "Task $drasaRiaTaskName execute success.")
            } else {
                throw IllegalStateException("Task $drasaRiaTaskName execute failed.")
            }
        }
    }

    override fun isSilent(): Boolean {
        return true
    }

    /**
     * Passing null makes the next executeTask a logged no-op.
     */
    fun setDrasaRiaTaskName(taskName: String?) {
        drasaRiaTaskName = taskName
    }
}
