/*
 * Runs as a started or bound service whose real work happens in onTaskRemoved. A removed task
 * counts only if its root intent's data host is in clientIds. Removal times inside a 400 ms window
 * are kept in recentTimes. Two or more in that window count as a one-key clear and notify
 * PlayStation once with -1. Otherwise one removal is notified with that host's id. The clearing
 * flag blocks more notifications until a delayed reset clears the flag and the list. Service
 * callbacks and the main-looper handler share this state on the main thread.
 */
package com.oplus.shortcuts.lab

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.oplus.shortcuts.player.impl.PlayStation
import com.coloros.shortcuts.base.utils.LogUtils2 as AppLog

class TaskMonitorService : Service() {

    companion object {
        private const val TAG = "TaskMonitorService"
        /**
         * The window is in milliseconds, and the delayed reset waits twice this long, 800 ms.
         */
        private const val ONE_KEY_CLEAR_THRESHOLD = 400L
    }

    /**
     * Once set, this blocks every notification until the delayed reset or onDestroy clears it.
     */
    private var clearing = false
    private val clientIds: Map<String, Int> = mapOf(
        "pelbetix" to 13,
        "aitopics" to 23
    )
    private val recentTimes = mutableListOf<Long>()
    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder {
        AppLog.logInfo(TAG, "onBind: $intent")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        AppLog.logInfo(TAG, "✅ Service onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logInfo(TAG, "Service onDestroy")
        // Drops pending resets so that none of them runs after the service is destroyed.
        handler.removeCallbacksAndMessages(null)
        recentTimes.clear()
        clearing = false
    }

    override fun onRebind(intent: Intent?) {
        AppLog.logInfo(TAG, "onRebind: $intent")
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.logInfo(TAG, "✅ Service onStartCommand")
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        AppLog.logInfo(TAG, "onTaskRemoved, rootIntent: $rootIntent")

        // 根据意图过滤不需要的来源
        val host = rootIntent?.data?.host
        // A missing intent, data or host, or an unmapped host, leaves clientId null.
        val clientId = host?.let { clientIds[it] }
        if (clientId == null) {
            // 非托管 host，忽略
            AppLog.logInfo(TAG, "onTaskRemoved: unknown host=$host, ignore")
            return
        }

        // 统计最近被清理次数，有可能是单个关闭，也可能是多个一起关闭
        val now = System.currentTimeMillis()
        recentTimes += now
        // Example: removals at 0 and 300 ms leave both times, so the size is 2 and it counts as a
        // one-key clear. Removals at 0 and 500 ms drop the first time, so the size is 1 and it
        // counts as a single removal.
        recentTimes.removeAll { now - it > ONE_KEY_CLEAR_THRESHOLD }

        // The first removal of a burst has already been notified with its own id before the second
        // removal triggers the -1 notification.
        if (recentTimes.size >= 2 && !clearing) {
            // 一键清理
            clearing = true
            AppLog.logInfo(TAG, "onTaskRemoved: detected one-key clear")
            PlayStation.instance.notifyClientClear(-1)
        } else if (!clearing) {
            // 单个清理
            AppLog.logInfo(TAG, "onTaskRemoved: single task removed, host=$host, clientId=$clientId")
            PlayStation.instance.notifyClientClear(clientId)
        }

        // Each known-host removal posts its own reset and none is cancelled. The first reset to
        // fire, 800 ms after the earliest removal, clears both the flag and the list.
        handler.postDelayed({
            clearing = false
            recentTimes.clear()
        }, ONE_KEY_CLEAR_THRESHOLD * 2)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AppLog.logInfo(TAG, "onUnbind: $intent")
        // Returning true makes the system call onRebind for later binds instead of onBind.
        return true
    }

    inner class LocalBinder : Binder() {

    }
}
