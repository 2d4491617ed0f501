/*
 * Rate-limits clicks per instance: needFilter and its three aliases share one timestamp and reject
 * calls within 500 ms of the last accepted click.
 */
package com.coloros.shortcuts.base.helper

import android.os.SystemClock
import com.coloros.shortcuts.base.utils.LogUtils2

class QuickClickFilter(private val mName: String) {
    private var mLastClickTimestamp : Long = 0L

    fun needFilter(): Boolean {
        val currentTime = SystemClock.uptimeMillis()
        // Only accepted clicks update the timestamp, so clicks at t, t+400 and t+800 go accept,
        // filter, accept; a gap of exactly 500 ms is filtered.
        if (currentTime - mLastClickTimestamp <= QUICK_CLICK_INTERNAL){
            LogUtils2.logVerbose(TAG, "needFilter mName = $mName")
            return true
        } else {
            mLastClickTimestamp = currentTime
        }
        return false
    }

    fun isFastClick(): Boolean = needFilter()

    fun shouldSkip(): Boolean = needFilter()

    fun isQuickClick(): Boolean = needFilter()

    companion object {
        private const val TAG = "QuickClickFilter"
        private const val QUICK_CLICK_INTERNAL = 500L
    }
}
