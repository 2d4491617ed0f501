/*
 * Turns touches on a card list item into a tap reported in screen coordinates, and plays the
 * pressed animation on COUICardListSelectedItemLayout items: appear on down, disappear on up or
 * cancel.
 */
package com.coloros.shortcuts.widget

import android.view.MotionEvent
import android.view.View

import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout

class CardListTouchListener(
    private val listener: OnPositionClickListener?,
    private val helper: QuickClickFilter?
) : View.OnTouchListener {

    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val x = event?.x ?: 0.toFloat()
        val y = event?.y ?: 0.toFloat()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                (v as? COUICardListSelectedItemLayout)?.startAppearAnimation(true)
            }
            MotionEvent.ACTION_UP -> {
                val isFastClick = helper?.needFilter() ?: false
                // A tap means under 10 px of travel on each axis and no fast-click filter hit,
                // e.g. down at (50, 20) and up at (58, 27) qualifies.
                if (Math.abs(downX - x) < 10 && Math.abs(downY - y) < 10 && !isFastClick) {
                    v?.let {
                        val location = IntArray(2)
                        it.getLocationOnScreen(location)
                        // View-relative x/y plus the view's screen origin give screen coordinates:
                        // origin (200, 500) and touch (30, 12) report (230, 512).
                        listener?.onClick(it, (location[0] + x).toInt(),
                            (location[1] + y).toInt())
                    }
                }
                (v as? COUICardListSelectedItemLayout)?.startDisAppearAnimationOrNot(true)
            }
            MotionEvent.ACTION_CANCEL -> {
                (v as? COUICardListSelectedItemLayout)?.startDisAppearAnimationOrNot(true)
            }
        }
        // Returning true consumes down, so this listener keeps receiving the rest of the gesture,
        // including up and cancel.
        return true
    }

    interface OnPositionClickListener {
        fun onClick(v: View, x: Int, y: Int)
    }
}
