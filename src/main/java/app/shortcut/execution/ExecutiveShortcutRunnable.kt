/*
 * Runs the executions of one ExecutiveShortcut on an executor thread and reports the outcome to
 * the Dispatcher. For type 1 shortcuts, execute() first sets a state. It then runs each BaseTask
 * in order with a progress tracker that maps its 0–100 progress into an equal share of the total,
 * and collects failures per task in insertion order. From that map it sends a complete, failed, or
 * partly-successful result, which is built into text by the appendResults helpers. The finally
 * block always clears shared state and calls dispatcher.finish, which frees the dispatcher slot.
 * cancel() and executeOn() manage the submitted future, and a rejected submission reports a
 * failure and finishes itself.
 */
package app.shortcut.execution

import android.content.Context
import app.AppContext
import app.range.MathUtils
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.engine.BatchTaskException
import com.coloros.shortcuts.framework.management.ShortcutExecutionResult
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import task.CompletableTask
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

/**
 * Runs the tasks of one [ExecutiveShortcut] and reports the outcome to the [Dispatcher].
 * Every scheduling event creates a fresh runnable, so state such as [cancelled]
 * is not shared between executions.
 */
class ExecutiveShortcutRunnable(
    private val dispatcher: Dispatcher,
    private val shortcut: ExecutiveShortcut
) : NamedRunnable(shortcut.shortcutName) {

    /**
     * The flag is read only before each execution starts, so a running execution is not stopped by
     * it.
     */
    private val cancelled = AtomicBoolean(false)
    /**
     * This stays null until executeOn succeeds, so cancelling before submission only sets the
     * flag.
     */
    private var submitted: Future<*>? = null

    /**
     * The returned exception carries the first entry's tips plus the joined per-task error tips.
     * The paired string is the machine-readable "type:reason" list separated by ";".
     */
    private fun buildFailure(
        map: LinkedHashMap<BaseTask, Exception>,
        clearMessageOnLocationClosed: Boolean
    ): Pair<BatchTaskException, String> {
        val builderTips = StringBuilder()
        val builderErrorTips = StringBuilder()
        val builderLocTips = StringBuilder()
        val builderErrors = StringBuilder()
        val context = AppContext.getContext()
        appendResults(
            map,
            builderTips,
            clearMessageOnLocationClosed,
            builderErrorTips,
            builderErrors,
            builderLocTips
        )
        // Tasks that had no error message are gathered into builderLocTips. They are added after
        // the other error tips on a new line, wrapped in the location-service title.
        if (builderLocTips.isNotEmpty()) {
            if (!builderErrorTips.isEmpty()) {
                builderErrorTips.append("\n")
            }
            builderErrorTips.append(buildLocationClosedTitle(context, builderLocTips.toString()))
        }
        return BatchTaskException(
            builderTips.toString(), builderErrorTips.toString(), "Batch task failed"
        ) to builderErrors.toString()
    }

    private fun buildLocationClosedTitle(context: Context, locTips: String): String {
        return context.getString(
            StringResources.multi_shortcuts_location_service_closed_notification_titles,
            locTips
        )
    }

    /**
     * Each task becomes "id:value", joined by ";". For example, ids 7 and 9 with "executor
     * rejected." give "7:executor rejected.;9:executor rejected.".
     */
    private fun appendTaskIds(
        tasks: List<ShortcutTask>,
        builderErrors: StringBuilder,
        value: String
    ) {
        tasks.forEach {
            if (builderErrors.isNotEmpty()) {
                builderErrors.append(";")
            }
            builderErrors.append(it.id)
                .append(":").append(value)
        }
    }

    private fun appendResults(
        map: LinkedHashMap<BaseTask, Exception>,
        builderTips: StringBuilder,
        clearTaskFailed: Boolean,
        builderErrorTips: StringBuilder,
        builderErrors: StringBuilder,
        builderLocTips: StringBuilder
    ) {
        map.entries.forEach { (task, throwable) ->
            val result = ShortcutExecutionResult.factory.createFromException(
                shortcut, throwable, ""
            )
            // Only the first entry sets the headline tips. The flag chooses the failed message
            // when every execution failed, and the notification tips otherwise.
            if (builderTips.isEmpty()) {
                builderTips.append(
                    if (clearTaskFailed) result.getFailedMessage(AppContext.getContext())
                    else result.getNotificationTips(AppContext.getContext())
                )
            }
            val errorMessage = result.getErrorMessage()
            // An entry without an error message goes into the location tips and is recorded as
            // "type:unknownReason", and nothing is added to the error tips.
            if (errorMessage.isNullOrEmpty()) {
                if (builderLocTips.isNotEmpty()) {
                    builderLocTips.append(", ")
                }
                builderLocTips.append(task.taskName ?: "")
                if (builderErrors.isNotEmpty()) {
                    builderErrors.append(";")
                }
                builderErrors.append(task.taskType)
                    .append(":").append("unknownReason")
                return@forEach
            }

            if (builderErrorTips.isNotEmpty()) {
                builderErrorTips.append("; ")
            }
            if (!task.taskName.isNullOrEmpty()) {
                builderErrorTips.append(task.taskName ?: "")
                builderErrorTips.append(" : ")
            }
            builderErrorTips.append(result.getErrorMessage() ?: "")
            if (builderErrors.isNotEmpty()) {
                builderErrors.append(";")
            }
            builderErrors.append(task.taskType)
                .append(":").append(result.getErrorMessage() ?: "")
        }
    }

    /**
     * A full failure passes true and uses createFromException. The partial case below passes false
     * and uses createFromBatchException.
     */
    private fun toFailedResult(map: LinkedHashMap<BaseTask, Exception>): ShortcutExecutionResult {
        val (exception, errorMessage) = buildFailure(map, true)
        return ShortcutExecutionResult.factory.createFromException(
            shortcut, exception, errorMessage
        )
    }

    private fun toPartlyResult(map: LinkedHashMap<BaseTask, Exception>): ShortcutExecutionResult {
        val (exception, errorMessage) = buildFailure(map, false)
        return ShortcutExecutionResult.factory.createFromBatchException(
            shortcut, exception, errorMessage
        )
    }

    private fun buildExecutionFailure(): BatchTaskException {
        val context = AppContext.getContext()
        // A recovering shortcut gets the recovery-failure text. Either text includes the shortcut
        // name.
        val tips = if (shortcut.recovering) {
            context.getString(
                StringResources.execution_recover_failed,
                shortcut.shortcutName
            )
        } else {
            context.getString(
                StringResources.execution_failed,
                shortcut.shortcutName
            )
        }
        return BatchTaskException(tips, null, "Batch task failed")
    }

    /**
     * This blocks the worker thread until a CompletableTask completes or its timeout in
     * milliseconds runs out. Whether it timed out is not checked.
     */
    private fun afterTaskExecute(task: BaseTask) {
        if (task is CompletableTask) {
            LogUtils2.logVerbose(TAG, "afterTaskExecute: completable task")
            task.awaitCompletion(task.getTimeout().toLong(), TimeUnit.MILLISECONDS)
        }
    }

    override fun execute() {
        LogUtils2.logVerbose(TAG, "ExecuteShortcutRunnable#execute()")
        try {
            // Only type 1 sets a state here. When no execution can retry, there is also a fixed
            // 500 ms pause before any execution starts.
            if (shortcut.type == 1) {
                if (shortcut.anyPending()) {
                    ShortcutStateManager.getInstance().setCurrentState(
                        shortcut.shortcutId, 4
                    )
                } else {
                    if (shortcut.isKeepAlive()) {
                        ShortcutStateManager.getInstance().setCurrentState(
                            shortcut.shortcutId, 2
                        )
                    }
                    Thread.sleep(500L)
                }
            }

            val total = shortcut.getExecutions().size
            // Integer division gives each execution an equal share. For total 3, bucket is 33, and
            // progress 50 on index 2 gives 66 + 50*33/100 = 82 before MathUtils.limit is applied.
            val bucket = 100 / total
            val map = LinkedHashMap<BaseTask, Exception>()

            for (index in 0 until total) {
                if (cancelled.get()) {
                    break
                }

                val base = index * bucket
                val execution: BaseTask = shortcut.getExecutions()[index]
                val tracker = Consumer<Int> { progress ->
                    val value = MathUtils.limit(base + progress * bucket / 100, 100)
                    LogUtils2.logVerbose(TAG, "accept: $value")
                    // Progress is sent only while some execution can still retry.
                    if (shortcut.anyPending()) {
                        dispatcher.dispatchProgress(this, value, 100)
                    }
                }

                var error: Exception? = null
                try {
                    execution.execute(tracker)
                    afterTaskExecute(execution)
                } catch (e: CancellationException) {
                    LogUtils2.logWarn(TAG, "CancellationException:$e")
                } catch (e: Exception) {
                    LogUtils2.logWarn(TAG, "Exception:$e")
                    error = e
                }
                if (error != null) {
                    map[execution] = error
                }
            }

            // An empty map means complete, failures equal to total mean a full failure, and
            // anything in between is partial. Executions skipped after a cancel break are not in
            // the map.
            if (map.isEmpty()) {
                dispatcher.dispatchComplete(this)
            } else if (map.size == total) {
                val result = toFailedResult(map)
                dispatcher.dispatchBatchFailed(result)
            } else {
                val result = toPartlyResult(map)
                dispatcher.dispatchPartlySuccess(result)
            }
        } finally {
            if (shortcut.type == 1) {
                ShortcutStateManager.getInstance().resetIfRunning()
            }
            ShortcutManager.getInstance(BaseApplication.getInstance()).clearExecutiveShortcut()
            dispatcher.finish(this)
        }
    }

    /**
     * A repeat call returns true at once. Otherwise, the flag is set and the result comes from
     * Future.cancel(false), which does not interrupt a running thread. The result is false when
     * nothing has been submitted yet.
     */
    fun cancel(): Boolean {
        if (cancelled.get()) {
            return true
        }
        cancelled.set(true)
        return submitted?.cancel(false) == true
    }

    // A submitted runnable finishes itself in execute(); only a failed submission finishes here.
    fun executeOn(executorService: ExecutorService) {
        LogUtils2.logVerbose(TAG, "executeOn")
        try {
            try {
                submitted = executorService.submit(this)
                return
            } catch (e: RejectedExecutionException) {
                val throwable = buildExecutionFailure()
                val builderErrors = StringBuilder()
                appendTaskIds(shortcut.tasks, builderErrors, "executor rejected.")
                val result = ShortcutExecutionResult.factory.createFromException(
                    shortcut, throwable, builderErrors.toString()
                )
                dispatcher.dispatchBatchFailed(result)
            }
        } catch (e: Throwable) {
            dispatcher.finish(this)
            throw e
        }
        dispatcher.finish(this)
    }

    fun getShortcut(): ExecutiveShortcut = shortcut

    companion object {
        private const val TAG = "ExecutiveShortcutRunnable"
    }
}
