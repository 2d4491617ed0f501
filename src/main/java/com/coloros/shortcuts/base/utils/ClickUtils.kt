/*
 * Throttles clicks per view by storing the time of the last accepted click in the view's
 * R.id.view_click tag, as a string of uptime milliseconds.
 */
package com.coloros.shortcuts.base.utils

import android.os.SystemClock
import android.view.View
import com.coloros.shortcuts.R

object ClickUtils {
    private const val FAST_INTERVAL = 500

    @JvmStatic
    fun isFastClick(view: View): Boolean {
        val now = SystemClock.uptimeMillis()
        val tag = view.getTag(R.id.view_click) as? String
        val last = tag?.toLong()
        // A click within 500 ms of the last accepted one returns true and leaves the tag alone, so
        // the window counts from the accepted click. With a first click at 1000, clicks at 1400
        // and 1500 are rejected and a click at 1501 is accepted.
        if (last != null && now - last <= FAST_INTERVAL) return true
        view.setTag(R.id.view_click, now.toString())
        return false
    }

    /**
     * Shares isFastClick's tag, so both checks see the same timestamp.
     */
    @JvmStatic
    fun isFastDoubleClick(view: View): Boolean = isFastClick(view)
}
