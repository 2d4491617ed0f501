/*
 * Animator listener that, when the animation ends, stores the type it was given in the view
 * model's expandState. Its start, cancel and repeat callbacks are empty.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.animation.Animator

class ExpandEndListener(
    private val model: TimeSettingViewModel,
    private val type: Int
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        model.expandState = type
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
