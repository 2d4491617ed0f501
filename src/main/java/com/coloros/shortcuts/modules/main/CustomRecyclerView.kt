/*
 * Decides whether a touch gesture belongs to this list or to its parent. It compares finger
 * movement against the paging touch slop inside dispatchTouchEvent. A down event claims the
 * gesture. A later clearly horizontal move hands it to the parent, unless a vertical scroll has
 * already begun. The pointer id, the recorded positions and the vertical flag carry state between
 * events of one gesture.
 */
package com.coloros.shortcuts.modules.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.ColorRecyclerView

class CustomRecyclerView : ColorRecyclerView {
    private var mActivePointerId: Int = 0
    private var mInitialMotionX: Float = 0f
    private var mInitialMotionY: Float = 0f
    private var mLastMotionX: Float = 0f
    private var mLastMotionY: Float = 0f
    private var mTouchSlop: Int = 0
    /**
     * This is set once a move passes the slop vertically. From then on, horizontal drags keep the
     * gesture here until the next down event resets it.
     */
    private var mIsVerticalScrolling = false

    constructor(context: Context) : super(context) {
        mTouchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mTouchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int) : super(context, attributeSet, styleAttr) {
        mTouchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.dispatchTouchEvent(event)
        }

        // Masking with 255 keeps only the action code and drops the pointer index bits. Any action
        // other than down or move goes straight to the default dispatch.
        when (event.action and 255) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = event.getPointerId(0)
                mInitialMotionX = event.x
                mLastMotionX = event.x
                mLastMotionY = event.y
                mInitialMotionY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
                mIsVerticalScrolling = false
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(event)
                }
                val currentX = event.getX(pointerIndex)
                val currentY = event.getY(pointerIndex)
                val deltaX = currentX - mLastMotionX
                // X is measured from the last adjusted X, but Y is measured from the down
                // position. So the vertical test uses the total drift since the gesture began.
                val deltaY = currentY - mInitialMotionY
                val xDiff = Math.abs(deltaX)
                val yDiff = Math.abs(deltaY)

                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    mLastMotionY = currentY
                    // Example with slop 16 and a down at x=100: a move to x=140 with no vertical
                    // change gives 40 > 16 and 20 > 0. The last X then becomes 116, and the next
                    // move is measured from there.
                    mLastMotionX = if (deltaX > 0) mInitialMotionX + mTouchSlop else mInitialMotionX - mTouchSlop

                    if (!mIsVerticalScrolling) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        // Returning false without calling super means this view and its children
                        // never see the move, which leaves it for the parent to intercept.
                        return false
                    }
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (yDiff > mTouchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    mIsVerticalScrolling = true
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }
}
