package task

import java.util.concurrent.TimeUnit

/**
 * A task whose work goes on after execute returns. The runner waits for it before the next task
 * starts, at most getTimeout() milliseconds.
 */
interface CompletableTask {

    fun getTimeout(): Int

    /**
     * Blocks until the task finishes or aborts, or the timeout passes. An aborted task rethrows
     * its cause here.
     */
    fun awaitCompletion(timeout: Long, unit: TimeUnit)
}
