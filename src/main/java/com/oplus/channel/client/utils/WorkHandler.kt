/*
 * Runs work on one background HandlerThread, reached through a lazily created singleton. No
 * Handler exists until the thread's looper is prepared, so until then post and postDelayed park
 * runnables in delayMap. onLooperPrepared creates the Handler and replays them, holding the same
 * class lock that posting uses.
 */
package com.oplus.channel.client.utils

import android.os.Handler
import android.os.HandlerThread
import com.coloros.shortcuts.base.utils.LogUtils as LogUtil
import java.util.concurrent.ConcurrentHashMap

class WorkHandler private constructor() {

    companion object {
        private const val TAG = "WorkHandler"
        private const val NAME = "ClientChannel"

        @Volatile
        private var instance: WorkHandler? = null

        /**
         * The volatile read skips the lock once the instance exists, and the second check inside
         * the lock stops two threads from both constructing one.
         */
        fun getInstance(): WorkHandler {
            return instance ?: synchronized(this) {
                instance ?: WorkHandler().also {
                    instance = it
                    LogUtil.i(
                        TAG,
                        "getInstance, instance $instance"
                    )
                }
            }
        }
    }

    @Volatile
    private var handler: Handler? = null

    // Runnables posted before the looper is ready, with their delays
    private val delayMap = ConcurrentHashMap<Runnable, Long>()

    private val handlerThread = object : HandlerThread(NAME) {
        override fun onLooperPrepared() {
            super.onLooperPrepared()
            runCatching {
                synchronized(WorkHandler::class.java) {
                    LogUtil.d(TAG, "onLooperPrepared.")
                    handler = Handler(looper)
                    // Parked delays restart here, so postDelayed(r, 500) made before the looper
                    // existed runs about 500 ms after this replay.
                    delayMap.forEach { (runnable, delay) ->
                        handler?.postDelayed(runnable, delay)
                    }
                    delayMap.clear()
                }
            }.onFailure { e ->
                LogUtil.e(
                    TAG,
                    "onLooperPrepared, error: ${e.message}"
                )
            }
        }
    }

    init {
        handlerThread.start()
    }

    fun getHandler(): Handler? {
        LogUtil.d(
            TAG,
            "getHandler, handler: $handler"
        )
        return handler
    }

    fun post(r: Runnable) {
        val result = handler?.post(r)
        // Checked again under the lock so a runnable cannot land in delayMap just after
        // onLooperPrepared has flushed it.
        if (result == null) {
            synchronized(WorkHandler::class.java) {
                handler?.post(r) ?: run {
                    LogUtil.d(TAG, "post handler is null, add to map.")
                    // Keyed by runnable, so posting the same one twice before readiness keeps only
                    // the last delay.
                    delayMap[r] = 0L
                }
            }
        }
    }

    fun postDelayed(r: Runnable, l: Long) {
        val result = handler?.postDelayed(r, l)
        if (result == null) {
            synchronized(WorkHandler::class.java) {
                handler?.postDelayed(r, l) ?: run {
                    LogUtil.d(TAG, "postDelayed handler is null, add to map.")
                    delayMap[r] = l
                }
            }
        }
    }

    fun quitSafely() {
        synchronized(WorkHandler::class.java) {
            LogUtil.d(TAG, "quitSafely.")
            // The next getInstance call then builds a fresh WorkHandler with its own thread.
            instance = null
            handlerThread.quitSafely()
            handler = null
            delayMap.clear()
        }
    }
}
