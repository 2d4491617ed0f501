/*
 * Runs caller actions off the calling thread on a process-wide thread pool. The companion holds a
 * lazy singleton, and each instance builds its executor lazily on the first runTask call, so no
 * worker thread exists until a task is submitted.
 */
package com.coloros.shortcuts.base.utils

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AsyncSingleTask {

    companion object {

        private const val TAG = "AsyncSingleTask"

        private val instanceLazy: Lazy<AsyncSingleTask> = lazy { AsyncSingleTask() }

        val instance: AsyncSingleTask by instanceLazy

        private fun createExecutor(): ThreadPoolExecutor {
            // Because the queue is unbounded, the pool never grows past its one core thread, so
            // tasks run one at a time in submission order.
            return ThreadPoolExecutor(
                1,
                3,
                5,
                TimeUnit.SECONDS,
                LinkedBlockingDeque()
            ).apply {
                // Only reads the flag; core thread timeout is left unchanged.
                allowsCoreThreadTimeOut()
            }
        }

    }

    private val executorLazy: Lazy<ThreadPoolExecutor> = lazy { createExecutor() }

    private val executor: ThreadPoolExecutor by executorLazy

    fun runTask(action: () -> Unit) {
        LogUtils2.logDebug(TAG, "task handle...")
        // submit captures any exception from action in the returned Future, which is not kept, so
        // a failing action does not stop the worker thread.
        executor.submit {
            action()
        }
    }

}
