/*
 * Gives three places to run work: the main-thread Handler, a single "IO-handler" HandlerThread
 * that runs posts one at a time, and a scheduled pool sized to the processor count plus one, which
 * runs tasks in parallel. The HandlerThread starts when the object is first touched and is never
 * quit. runOnMainThread and runOffMainThread compare loopers and run the task inline when the
 * caller is already on the wanted side.
 */
package com.coloros.shortcuts.base.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val scheduledExecutor: ScheduledExecutorService =
        Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() + 1)

    @JvmStatic
    val ioHandler: Handler

    init {
        val thread = HandlerThread("IO-handler")
        thread.start()
        ioHandler = Handler(thread.looper)
    }

    @JvmStatic
    fun postIoDelayed(runnable: Runnable, delayMillis: Long) {
        // Removing the callback first debounces repeated posts of the same Runnable instance. For
        // example, posting at 0 ms and again at 300 ms with a 500 ms delay runs it once, at 800
        // ms.
        ioHandler.removeCallbacks(runnable)
        ioHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun executeBackground(runnable: Runnable) {
        scheduledExecutor.execute(runnable)
    }

    @JvmStatic
    fun scheduleBackground(runnable: Runnable, delay: Long) {
        scheduledExecutor.schedule(runnable, delay, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        // Threads without a Looper get null from myLooper, so they count as not main.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    @JvmStatic
    fun removeIoCallbacks(runnable: Runnable) {
        ioHandler.removeCallbacks(runnable)
    }

    @JvmStatic
    fun executeWithTimeout(tag: String, timeout: Long, unit: TimeUnit, runnable: Runnable) {
        var future: Future<*>? = null
        try {
            future = scheduledExecutor.submit(runnable)
            // Blocks the caller for up to the timeout. A timeout, an interruption or an exception
            // thrown by the runnable (wrapped in ExecutionException) is only logged.
            future?.get(timeout, unit)
        } catch (throwable: Throwable) {
            LogUtils2.logError(tag, "execute failed:${throwable.message}")
        } finally {
            if (future != null && !future.isDone) {
                // On timeout, cancel(true) interrupts the pool thread. The task stops only if it
                // reacts to interruption.
                future.cancel(true)
            }
        }
    }

    @JvmStatic
    fun runOffMainThread(runnable: Runnable) {
        if (isMainThread()) {
            scheduledExecutor.execute(runnable)
        } else {
            // Off the main thread, the task runs synchronously on the caller's thread.
            runnable.run()
        }
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        if (isMainThread()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postToMainThreadDelayed(runnable: Runnable, delay: Long) {
        mainHandler.postDelayed(runnable, delay)
    }
}
