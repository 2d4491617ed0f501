/*
 * RecyclerView for a horizontally paging parent that decides, within each gesture, whether the
 * parent may intercept touches. Normally it blocks the parent on down, lets it take over once a
 * move is clearly horizontal, and keeps the touches once a vertical drag has been seen. With
 * reorderDragMode set, the parent is blocked for the whole gesture.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.COUIRecyclerView

/**
 * ViewPager中的RecyclerView
 */
open class ViewPagerRecyclerView : COUIRecyclerView {

    companion object

    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var activePointerId: Int = 0
    private var downX = 0f
    private var downY = 0f
    private var touchSlop = 0
    private var isDragging = false

    /**
     * While true, dispatch skips the slop tests below; it is cleared on detach.
     */
    var reorderDragMode: Boolean = false

    /**
     * Moves the reference x one slop past the down point in the direction of the move, e.g. downX
     * 100, slop 16 and dx > 0 give 116.
     */
    private fun adjustForSlop(dx: Float): Float {
        return if (dx > 0) downX + touchSlop else downX - touchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (reorderDragMode) {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
            }
        } else {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    activePointerId = ev.getPointerId(0)
                    lastX = ev.x
                    downX = lastX
                    lastY = ev.y
                    downY = lastY
                    parent.requestDisallowInterceptTouchEvent(true)
                    isDragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val pointerIndex = ev.findPointerIndex(activePointerId)
                    // findPointerIndex returns -1 when the tracked pointer is not in this event;
                    // the move is then passed on unchanged.
                    if (pointerIndex == -1) return super.dispatchTouchEvent(ev)
                    val x = ev.getX(pointerIndex)
                    val y = ev.getY(pointerIndex)
                    val dx = x - lastX
                    val dy = y - downY
                    val xDiff = Math.abs(dx)
                    val yDiff = Math.abs(dy)
                    // Horizontal needs more than one slop of x travel and x more than twice y,
                    // e.g. xDiff 40 with yDiff 15 (20 > 15) qualifies; with yDiff 25 it does not
                    // and may count as vertical instead.
                    if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        lastY = y
                        lastX = adjustForSlop(dx)
                        if (isDragging) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Before any vertical drag the event is neither handled nor passed to
                            // the list, leaving it to the parent.
                            return false
                        }
                    } else if (yDiff > touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        // Once set, later horizontal moves in the same gesture re-block the
                        // parent; it is reset on the next down.
                        isDragging = true
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        reorderDragMode = false
        super.onDetachedFromWindow()
    }

    constructor(context: Context) : super(context) {
        // The paging slop is the threshold that both move tests compare against.
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }
}
