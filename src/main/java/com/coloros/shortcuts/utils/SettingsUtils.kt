package com.coloros.shortcuts.utils

import android.view.MotionEvent
import android.view.View

object SettingsUtils {

    /**
     * Hands a copy of [event] to [view], so a row reacts (pressed state, ripple) to a touch that
     * one of its children handles.
     */
    @JvmStatic
    fun passTouchEvent(view: View, event: MotionEvent) {
        val copy = MotionEvent.obtain(event)
        view.onTouchEvent(copy)
        copy.recycle()
    }
}
