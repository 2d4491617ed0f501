/*
 * Sends change notifications for the light card provider URI, with throttling and retries.
 * notifyWithRetry checks a 2 s cooldown under a lock and raises a shared generation counter. It
 * then launches one coroutine per delay in retryDelaysMs, and each coroutine calls notifyOnce. A
 * newer accepted call raises the generation again, so attempts still pending from an older chain
 * stop without notifying.
 */
package com.coloros.shortcuts.base.utils

import android.net.Uri
import android.os.SystemClock
import app.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lite 版本 Shortcut Card 的轻卡通知器。
 * 对 notifyOnce 做节流与链式重试。
 */
object LiteShortcutCardPlatformNotifier {
    // 轻卡 content provider 的通知 URI。
    private val CARD_PROVIDER_URI = Uri.parse("content://com.coloros.shortcuts.shortcutcard.LightCardWidgetProvider")

    // elapsedRealtime 上的上次通知时间，用于并发触发节流。
    @Volatile
    private var lastNotifyTime = 0L

    // 仅用于重试链的代次控制，避免旧链在新请求后继续执行。
    @Volatile
    private var notifyGeneration = 0

    // 重试链中每次通知前的延迟。
    private val retryDelaysMs = longArrayOf(0L, 500L)

    /**
     * SupervisorJob keeps one failing attempt from cancelling the other attempts or later chains.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val lock = Any()

    /**
     * 获取当前通知代次，主要用于判断重试链是否被取消。
     */
    @JvmStatic
    fun getGeneration(): Int {
        return notifyGeneration
    }

    /**
     * 单次通知到 content provider。
     */
    @JvmStatic
    fun notifyOnce() {
        try {
            AppContext.getContext().contentResolver.notifyChange(CARD_PROVIDER_URI, null)
            LogUtils2.logDebug(TAG, "notifyOnce")
        } catch (e: RuntimeException) {
            LogUtils2.logInfo(TAG, "notifyOnce failed", e)
        }
    }

    /**
     * 触发一次带节流的通知重试链，forced 为 true 时绕过节流。
     */
    @JvmStatic
    fun notifyWithRetry(forced: Boolean) {
        val now = SystemClock.elapsedRealtime()
        // The cooldown check, the time update and the generation increment all happen under one
        // lock, so two callers cannot both pass the same window. Example: a non-forced call 1 000
        // ms after the last accepted one returns here. Forced calls skip the check but still reset
        // the time.
        val generation = synchronized(lock) {
            if (!forced && now - lastNotifyTime < NOTIFY_INTERVAL) {
                LogUtils2.logDebug(TAG, "notifyWithRetry skip cooldown")
                return
            }
            lastNotifyTime = now
            notifyGeneration += 1
            notifyGeneration
        }

        for ((index, delayMs) in retryDelaysMs.withIndex()) {
            scope.launch {
                if (delayMs > 0) {
                    delay(delayMs)
                }
                // The 500 ms attempt runs only if no other call was accepted in the meantime.
                if (generation != getGeneration()) {
                    // 如果代次变更则取消旧重试链。
                    return@launch
                }
                notifyOnce()
                LogUtils2.logDebug(TAG, "notifyWithRetry attempt=${index + 1} generation=$generation")
            }
        }
    }

    private const val TAG = "LiteShortcutCardPlatformNotifier"

    // 触发通知之间需要保持 2s 冷却。
    private const val NOTIFY_INTERVAL = 2000L
}
