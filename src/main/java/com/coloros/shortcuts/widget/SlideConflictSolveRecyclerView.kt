/*
 * RecyclerView that decides on each move whether its parent may take over the gesture. A mostly
 * horizontal move keeps the parent from intercepting, a mostly vertical one releases it, and a
 * lifted or cancelled touch always releases it.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.COUIRecyclerView
import kotlin.math.abs

class SlideConflictSolveRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : COUIRecyclerView(context, attrs, defStyle) {

    /**
     * Integer quarter of the system slop, for example 8 / 4 = 2 px, so even small moves decide the
     * direction.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 4
    private var lastX = 0f
    private var lastY = 0f
    private var canScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas are measured from the previous event, not from touch-down, because lastX
                // and lastY update on every event. For example, dx 5 and dy 1 against a slop of 2
                // block the parent.
                val dx = abs(x - lastX)
                val dy = abs(y - lastY)
                if (dx > touchSlop || dy > touchSlop) {
                    canScroll = dx > dy
                    parent.requestDisallowInterceptTouchEvent(canScroll)
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        lastX = x
        lastY = y
        return super.onInterceptTouchEvent(ev)
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }
}
