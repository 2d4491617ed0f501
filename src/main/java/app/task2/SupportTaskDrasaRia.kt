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
     * Must be set through setTaskName2 before running. While it is null, executeTask only logs and
     * ends without error.
     */
    private var taskName2: String? = null

    override fun executeTask() {
        if (taskName2 == null || configValue == null) {
            LogUtils2.logWarning(TAG, "configSettingValue is null.")
        } else {
            val context = context
            val taskName = taskName2!!
            val configValue = configValue!!
            val execute = DrasaRiaExecutor.execute(context, taskName, configValue)
            // A false result from the executor becomes a task failure.
            if (execute) {
                LogUtils2.logDebug(TAG, "Task $taskName2 execute success.")
            } else {
                throw IllegalStateException("Task $taskName2 execute failed.")
            }
        }
    }

    override fun isSilent(): Boolean {
        return true
    }

    fun setTaskName2(taskName: String?) {
        taskName2 = taskName
    }
}
