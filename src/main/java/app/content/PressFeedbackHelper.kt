/*
 * Sets a touch listener at construction, replacing any listener already on touchView. It plays the
 * press animation on ACTION_DOWN and reverses it on ACTION_UP or ACTION_CANCEL, and returns false
 * so that clicks still reach the view.
 */
package app.content

import android.view.MotionEvent
import android.view.View
import com.garberex.appcompat.pressfeedback.COUIPressFeedbackHelper

data class PressFeedbackHelper(
    private val touchView: View,
    private val type: Int = 0
) {
    init {
        val mPressFeedbackHelper = COUIPressFeedbackHelper(touchView, type)
        touchView.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> mPressFeedbackHelper.executeFeedbackAnimator(true)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> mPressFeedbackHelper.executeFeedbackAnimator(false)
            }
            false // 不拦截事件，让点击事件正常传递
        }
    }
}
