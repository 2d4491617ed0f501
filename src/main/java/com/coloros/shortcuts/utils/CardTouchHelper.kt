/*
 * Keeps the last touched animated card and, when a touch ends with a release, starts its shake
 * unless shaking is switched off or the state manager reports state 4.
 */
package com.coloros.shortcuts.utils

import android.view.MotionEvent
import android.view.View
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import com.coloros.shortcuts.widget.CustomAnimatorCardView
import java.lang.ref.WeakReference

object CardTouchHelper {
    /**
     * Held weakly so this object does not keep a detached card alive; a collected card is silently
     * skipped.
     */
    private var cardViewRef: WeakReference<CustomAnimatorCardView>? = null
    private var disabled = false

    private fun handleTouchEnd(action: Int) {
        if (!disabled && action != MotionEvent.ACTION_CANCEL) {
            if (ShortcutStateManager.getInstance().currentState != 4) {
                // 设置抖动
                cardViewRef?.get()?.startShakeAnimator()
            }
        }
    }

    @JvmStatic
    fun onTouch(view: View, motionEvent: MotionEvent) {
        // Touches on other views leave the previous card in place, so their release still shakes
        // that card.
        if (view is CustomAnimatorCardView) {
            cardViewRef = WeakReference(view)
        }

        when (motionEvent.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                handleTouchEnd(motionEvent.action)
            }
        }
    }

    @JvmStatic
    fun setDisabled(isDisabled: Boolean) {
        this@CardTouchHelper.disabled = isDisabled
    }
}
