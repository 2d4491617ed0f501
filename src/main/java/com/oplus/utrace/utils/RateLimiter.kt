/*
 * Throttles callers to at most one success per wall-clock window of intervalMillis, where windows
 * are aligned to multiples of that length and not to the previous success.
 */
package com.oplus.utrace.utils

class RateLimiter(private val intervalMillis: Long = 60 * 1000L) {

    private var lastCheckTime: Long = 0
    private var lastTriggerTime: Long = 0

    /**
     * 进入检测是否超过 interval
     * 超过 interval，刷新 interval
     * 原始返回结果，需要开发者自己管理
     */
    fun tryAcquire(): Boolean {
        return checkInterval()
    }

    /**
     * 进入检测是否超过 interval
     * 超过 interval，刷新 interval
     * 并执行 block 回调
     */
    fun runThrottled(block: () -> Unit) {
        if (checkInterval()) {
            block()
        }
    }

    private fun checkInterval(): Boolean {
        val now = System.currentTimeMillis()
        // A check within one second of the last accepted check is rejected without updating any
        // state.
        if (now - this.lastCheckTime < 1000) {
            return false
        } else {
            this.lastCheckTime = now
        }
        // With the default 60000 ms, a trigger at 59500 (window 0) and a call at 60600 (window 1)
        // both succeed.
        return if (now / intervalMillis != this.lastTriggerTime / intervalMillis) {
            this.lastTriggerTime = now
            true
        } else {
            false
        }
    }

    companion object
}
