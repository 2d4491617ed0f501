package app.shortcut.execution

import android.os.Handler
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutExecutionResult
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Owns a thread-pool executor for off-main-thread task dispatch.
 */
class Dispatcher(
    private val mainHandler: Handler
) {

    // Two independent slots: `current` holds the runnable started by startIfIdle,
    // `active` holds the queue head that is being executed.
    private val queue = ConcurrentLinkedQueue<ExecutiveShortcutRunnable>()
    private var active: ExecutiveShortcutRunnable? = null
    private var current: ExecutiveShortcutRunnable? = null
    private var executor: ExecutorService? = null

    /**
     * Built lazily once; the monitor keeps two callers from creating two pools.
     */
    @Synchronized
    private fun getExecutor(): ExecutorService {
        if (executor == null) {
            // Two fixed threads and a waiting queue of ten. A submit beyond that throws
            // RejectedExecutionException, which executeOn turns into a failed result.
            // NamedRunnable renames the thread while a shortcut runs.
            executor = ThreadPoolExecutor(
                2,
                2,
                60L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(10)
            ) { runnable ->
                Thread(runnable, "Dispatcher")
            }
        }
        return executor!!
    }

    // Promotes the next queued runnable to `active` and hands it to the executor.
    // No-op while a queued shortcut is still active.
    @Synchronized
    private fun promoteAndExecute() {
        LogUtils2.logVerbose(TAG, "promoteAndExecute")
        // With an empty queue, active stays null, so the next enqueue starts at once.
        if (active == null) {
            // active is set before executeOn. A rejected submission calls finish() on this same
            // thread, and the reentrant monitor lets it find this runnable as active and promote
            // the next one.
            active = queue.poll()
            active?.executeOn(getExecutor())
        }
    }

    @Synchronized
    fun cancelCurrent() {
        // Cancels only the runnable started by startIfIdle; queued shortcuts keep running. The
        // slot is cleared at once, so startIfIdle can accept another before the old run reaches
        // finish().
        if (current != null) {
            current?.cancel()
            current = null
        }
    }

    fun dispatchBatchFailed(result: ShortcutExecutionResult) {
        LogUtils2.logVerbose(TAG, "dispatchBatchFailed: ")
        mainHandler.sendMessage(mainHandler.obtainMessage(ACTION_PROGRESS_FAILED, result))
    }

    fun dispatchPartlySuccess(result: ShortcutExecutionResult) {
        LogUtils2.logVerbose(TAG, "dispatchPartlySuccess: ")
        mainHandler.sendMessage(mainHandler.obtainMessage(ACTION_PARTLY_SUCCESS, result))
    }

    /**
     * total is only logged; the message carries progress as the result's state.
     */
    fun dispatchProgress(shortcut: ExecutiveShortcutRunnable, progress: Int, total: Int) {
        LogUtils2.logVerbose(TAG, "dispatchProgress: progress = $progress total = $total")
        val result = ShortcutExecutionResult.factory.createFromTaskShortcut(shortcut.getShortcut(), "")
        result.setState(progress)
        mainHandler.sendMessage(mainHandler.obtainMessage(ACTION_PROGRESS, result))
    }

    fun dispatchComplete(shortcut: ExecutiveShortcutRunnable) {
        LogUtils2.logVerbose(TAG, "dispatchComplete: ")
        val result = ShortcutExecutionResult.factory.createFromTaskShortcut(shortcut.getShortcut(), "")
        mainHandler.sendMessage(mainHandler.obtainMessage(ACTION_END, result))
    }

    // Queues the shortcut; it starts once no queued shortcut is active.
    @Synchronized
    fun enqueue(shortcut: ExecutiveShortcut) {
        LogUtils2.logVerbose(TAG, "enqueue")
        queue.add(ExecutiveShortcutRunnable(this, shortcut))
        promoteAndExecute()
    }

    // Starts the shortcut outside the queue unless another one started
    // this way is still running.
    fun startIfIdle(shortcut: ExecutiveShortcut): Boolean = synchronized(this) {
        // current is set before executeOn, as active is in promoteAndExecute: a rejected
        // submission calls finish() on this same thread and must find the runnable there to free
        // the slot. A worker thread's finish() waits for the monitor.
        if (current == null) {
            val runnable = ExecutiveShortcutRunnable(this, shortcut)
            current = runnable
            runnable.executeOn(getExecutor())
            true
        } else false
    }

    @Synchronized
    fun finish(shortcut: ExecutiveShortcutRunnable) {
        // Runs under the monitor, so enqueue and startIfIdle block until the repository delete
        // returns.
        val s = shortcut.getShortcut()
        if (s.temporary) {
            ShortcutRepo.getInstance().deleteById(s.shortcutId, 2)
        }
        // Reference comparison: each scheduling makes a new runnable, so only that exact instance
        // clears its slot. A runnable already dropped by cancelCurrent changes nothing.
        if (active == shortcut) {
            active = null
            promoteAndExecute()
        } else if (current == shortcut) {
            current = null
        }
    }

    /**
     * Reflects only the startIfIdle slot; queued shortcuts do not count.
     */
    @Synchronized
    fun isBusy(): Boolean = current != null

    companion object {
        private const val TAG = "Dispatcher"
        const val ACTION_END = 1
        const val ACTION_PROGRESS_FAILED = 2
        const val ACTION_PROGRESS = 3
        const val ACTION_PARTLY_SUCCESS = 5
    }
}
