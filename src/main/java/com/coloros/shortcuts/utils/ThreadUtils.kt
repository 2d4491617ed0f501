/*
 * Maps many caller names onto three base operations: runInBackground, runOnBackground,
 * runOnWorkThread, runAsync and execute go to executeBackground; runOnMainThread, runOnMain and
 * runOnUiThread to runOnMainThread; post and postToMainThread to postToMainThread; and postDelayed
 * and runOnMainThreadDelayed to postToMainThreadDelayed. It also keeps one main-thread Handler for
 * callers that post to it directly, and TaskUtils names the same object.
 */
package com.coloros.shortcuts.utils

import android.os.Handler
import android.os.Looper
import com.coloros.shortcuts.base.utils.ThreadUtils as BaseThreadUtils

/**
 * Thread helpers under the names their callers use; the work runs through the base ThreadUtils.
 */
object ThreadUtils {

    /**
     * Bound to the main Looper, so anything posted to it runs on the UI thread, whichever thread
     * posts it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getHandler(): Handler = mainHandler

    @JvmStatic
    fun runInBackground(runnable: Runnable) = BaseThreadUtils.executeBackground(runnable)

    @JvmStatic
    fun runOnBackground(runnable: Runnable) = BaseThreadUtils.executeBackground(runnable)

    @JvmStatic
    fun runOnWorkThread(runnable: Runnable) = BaseThreadUtils.executeBackground(runnable)

    @JvmStatic
    fun runAsync(runnable: Runnable) = BaseThreadUtils.executeBackground(runnable)

    @JvmStatic
    fun execute(runnable: Runnable) = BaseThreadUtils.executeBackground(runnable)

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = BaseThreadUtils.runOnMainThread(runnable)

    @JvmStatic
    fun runOnMain(runnable: Runnable) = BaseThreadUtils.runOnMainThread(runnable)

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = BaseThreadUtils.runOnMainThread(runnable)

    @JvmStatic
    fun post(runnable: Runnable) = BaseThreadUtils.postToMainThread(runnable)

    @JvmStatic
    fun postToMainThread(runnable: Runnable) = BaseThreadUtils.postToMainThread(runnable)

    /**
     * delay is passed on unchanged; its unit is the one postToMainThreadDelayed takes.
     */
    @JvmStatic
    fun postDelayed(runnable: Runnable, delay: Long) = BaseThreadUtils.postToMainThreadDelayed(runnable, delay)

    @JvmStatic
    fun runOnMainThreadDelayed(runnable: Runnable, delay: Long) =
        BaseThreadUtils.postToMainThreadDelayed(runnable, delay)
}

/**
 * The thread helpers under the name some screens use for them.
 */
typealias TaskUtils = ThreadUtils
