/*
 * Supplies a shared background thread pool and a main-thread Handler behind the Dispatcher type.
 */
package app.scheduler

import android.os.Handler
import android.os.Looper
import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AsyncScheduler : Dispatcher {
    private const val TAG = "AsyncScheduler"

    /**
     * The pool keeps one core thread and grows to 20, and idle extra threads end after 3 seconds.
     * SynchronousQueue holds no tasks, so once all 20 threads are busy, further submissions go to
     * onTaskRejected, which only logs them and does not run them.
     */
    private val EXECUTOR: ExecutorService = ThreadPoolExecutor(
        1,
        20,
        3L, TimeUnit.SECONDS,
        SynchronousQueue(),
        { runnable -> createThread(runnable) },
        { runnable, threadPoolExecutor -> onTaskRejected(runnable, threadPoolExecutor) }
    )

    private val sMainHandler = Handler(Looper.getMainLooper())

    private fun createThread(runnable: Runnable): Thread {
        // All pool threads share the name TAG.
        return Thread(runnable, TAG)
    }

    private fun onTaskRejected(runnable: Runnable, threadPoolExecutor: ThreadPoolExecutor) {
        LogUtils2.logDebug(TAG, "Task " + runnable + " rejected from " + threadPoolExecutor)
    }

}
