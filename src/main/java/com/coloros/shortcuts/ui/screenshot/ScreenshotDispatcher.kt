/*
 * Runs screenshot display and save work on a background thread and delivers the results on the
 * main thread. dispatch keeps at most one DisplayTask per DisplayShellModel in scheduleMap: it
 * cancels the earlier task for that model before queuing a new one, and each DisplayTask removes
 * its own entry when it is cancelled, succeeds or fails. ScreenshotTask is a one-shot state
 * machine. run calls run2 on the worker, and a synchronized finish moves the state out of INIT
 * exactly once. The outcome callback is then posted to the main looper. SaveTask writes the
 * model's bitmap as a PNG, posts the result on EventBus and then clears the LRU cache.
 */
package com.coloros.shortcuts.ui.screenshot

import android.os.Handler
import android.os.Looper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import app.screenshot.DisplayResult
import app.screenshot.DisplayShellModel
import app.screenshot.LruCacheManager
import app.screenshot.SavePictureResult
import app.screenshot.SaveUtils
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object ScreenshotDispatcher {
    private const val TAG = "Screenshot_Dispatcher"
    /**
     * Holds the latest task for each model, keyed by the model's equals/hashCode. It is guarded by
     * lock because dispatch and the task callbacks can run on different threads.
     */
    private val scheduleMap = HashMap<DisplayShellModel, DisplayTask>()
    private val lock = ReentrantLock()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun dispatch(shellModel: DisplayShellModel) {
        lock.withLock {
            try {
                val schedule = scheduleMap[shellModel]
                // cancel calls onCancel, which calls removeSchedule and takes the lock again. This
                // works because ReentrantLock lets the same thread re-enter.
                schedule?.cancel()
                val displayTask = DisplayTask(shellModel)
                scheduleMap[shellModel] = displayTask
                LogUtils2.logDebug(TAG, "dispatch io")
                ThreadUtils.executeBackground(displayTask)
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "dispatch $shellModel e ${e.message}")
            }
        }
    }

    private fun removeSchedule(task: DisplayTask) {
        lock.withLock {
            try {
                // The two-argument remove only drops the entry while it still maps to this task.
                // This keeps a finishing older task from evicting the newer task that dispatch
                // installed for the same model.
                scheduleMap.remove(task.getShellModel(), task)
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "removeScheduleByTask $task e ${e.message}")
            }
        }
    }

    class DisplayTask(private val shellModel: DisplayShellModel) : ScreenshotTask<Any?>() {
        override fun run2(): DisplayResult? {
            // A null displayResult makes the base run treat the task as failed with a
            // NullPointerException, which onFailure turns into an empty DisplayResult.
            return shellModel.displayResult
        }

        override fun onCancel() {
            removeSchedule(this)
        }

        override fun onFailure(throwable: Throwable) {
            LogUtils2.logError(TAG, "display task failed ${throwable.message}")
            // The model is still notified on failure, with a default DisplayResult, so its
            // listeners get a result either way.
            shellModel.dispatchResult(DisplayResult())
            removeSchedule(this)
        }

        override fun onSuccess(result: Any?) {
            LogUtils2.logDebug(TAG, "display task success ")
            // The safe cast passes null if the result is not a DisplayResult.
            shellModel.dispatchResult(result as? DisplayResult)
            removeSchedule(this)
        }

        fun getShellModel() = shellModel

        companion object {
            private const val TAG = "Screenshot_DisplayTask"
        }
    }

    class SaveTask(private val shellModel: DisplayShellModel) : ScreenshotTask<Any?>() {
        @Throws(Throwable::class)
        override fun run2(): SavePictureResult? {
            // A missing bitmap returns null, which the base class reports as a failure. Exceptions
            // from SaveUtils propagate to run's catch block.
            val bitmap = shellModel.bitmap ?: return null
            val uri = SaveUtils.saveBitmapToPng(bitmap)
            return SavePictureResult(true, uri)
        }

        override fun onCancel() {
            // do nothing
        }

        override fun onFailure(throwable: Throwable) {
            LogUtils2.logError(TAG, "save task failed ${throwable.message}")
        }

        override fun onSuccess(result: Any?) {
            LogUtils2.logDebug(TAG, "save task success ")
            // Posts the SavePictureResult to subscribers of the default EventBus.
            EventBus.getDefault().post(result)
            ThreadUtils.executeBackground {
                // The eviction runs off the main thread, after the event has been posted.
                LruCacheManager.cache.evictAll()
            }
        }

        companion object {
            private const val TAG = "SaveTask"
        }
    }

    abstract class ScreenshotTask<T> : Runnable {
        /**
         * Changed only through finish. Volatile lets cancel callers and main-thread posts read the
         * value the worker wrote.
         */
        @Volatile
        private var state = STATE_INIT

        @Throws(Throwable::class)
        abstract fun run2(): T?

        abstract fun onSuccess(result: T)

        abstract fun onCancel()

        abstract fun onFailure(throwable: Throwable)

        override fun run() {
            LogUtils2.logDebug(TAG, "Task run")
            try {
                // A task that was cancelled before the worker reached it does nothing.
                if (state != STATE_INIT) {
                    return
                }
                val result = run2()

                // If cancel happened while run2 was working, the result is discarded and no
                // callback runs.
                if (isCancelled()) {
                    LogUtils2.logDebug(TAG, "cancel task on work thread")
                    return
                } else if (result != null) {
                    // If cancel won the race into finish, the result is dropped here.
                    if (!finish(STATE_SUCCESS)) return
                    mainHandler.post {
                        if (isCancelled()) {
                            LogUtils2.logDebug(TAG, "cancel task on Main when success")
                        } else {
                            onSuccess(result)
                        }
                    }
                } else {
                    if (!finish(STATE_FAILED)) return
                    mainHandler.post { dispatchFailure(NullPointerException("nullPointer occur")) }
                }
            } catch (throwable: Throwable) {
                LogUtils2.logError(TAG, "${this.javaClass} e ${throwable.message}")
                // If run2 threw after the state had already left INIT, for example after a cancel,
                // nothing is reported.
                if (state != STATE_INIT) {
                    return
                }
                if (!finish(STATE_FAILED)) return
                mainHandler.post { dispatchFailure(throwable) }
            }
            LogUtils2.logDebug(TAG, "Task end")
        }

        private fun dispatchFailure(throwable: Throwable) {
            if (isCancelled()) {
                LogUtils2.logDebug(TAG, "cancel task on Main when fail")
            } else {
                onFailure(throwable)
            }
        }

        fun cancel() {
            // Only the first transition out of INIT wins, so cancelling a task that has already
            // finished skips onCancel. onCancel runs on the caller's thread, not on the main
            // thread.
            if (!finish(STATE_CANCEL)) {
                return
            }
            onCancel()
        }

        private fun isCancelled(): Boolean {
            return state == STATE_CANCEL
        }

        /**
         * Compare-and-set from INIT under the task's monitor. For example, if cancel on the
         * dispatch thread and finish(STATE_SUCCESS) on the worker race, whichever enters first
         * gets true and the other gets false.
         */
        private fun finish(newState: Int): Boolean = synchronized(this) {
            if (state != STATE_INIT) {
                false
            } else {
                state = newState
                true
            }
        }

        companion object {
            private const val TAG = "Screenshot_Task"
            private const val STATE_INIT = 0
            private const val STATE_SUCCESS = 1
            private const val STATE_CANCEL = 2
            private const val STATE_FAILED = 3
        }
    }
}
