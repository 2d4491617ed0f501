package app.task2

import android.content.Context
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import task.CompletableTask
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/**
 * A task that keeps working after execute returns (a dialog, a clip playing) and ends through
 * finishTask or abort, or when getTimeoutMillis has passed.
 */
abstract class TimeoutTask(context: Context, mode: Int) : BaseTask(context, mode), CompletableTask {

    @Volatile
    private var latch = CountDownLatch(1)

    @Volatile
    private var abortCause: Exception? = null

    abstract fun getTimeoutMillis(): Long

    override fun getTimeout(): Int = getTimeoutMillis().toInt()

    override fun execute(progressListener: Consumer<Int>?) {
        LogUtils2.logDebug(TAG, "execute, taskName = $taskName")
        latch = CountDownLatch(1)
        abortCause = null
        executeTask()
        play(progressListener)
    }

    /**
     * The ongoing part of the task, given the progress listener; none by default.
     */
    open fun play(progressConsumer: Consumer<Int>?) {
    }

    /**
     * Whether the user is asked before the task runs.
     */
    open fun shouldConfirm(): Boolean = true

    fun finishTask() {
        latch.countDown()
    }

    /**
     * Whether finishTask or abort has ended the current run.
     */
    fun isFinished(): Boolean = latch.count == 0L

    fun abort(cause: Exception) {
        abortCause = cause
        latch.countDown()
    }

    override fun awaitCompletion(timeout: Long, unit: TimeUnit) {
        if (!latch.await(timeout, unit)) {
            LogUtils2.logDebug(TAG, "awaitCompletion timeout, taskName = $taskName")
            onTimeout()
            return
        }
        abortCause?.let { throw it }
    }

    /**
     * Called when getTimeoutMillis has passed without finishTask or abort; stops the task.
     */
    open fun onTimeout() {
        stopExecute()
    }

    open fun stopExecute() {
        abort(CancellationException("stop"))
    }

    override fun stop() {
        stopExecute()
    }

    companion object {
        private const val TAG = "TimeoutTask"
    }
}
