/*
 * Animator listener that, when the animation ends, writes the repeat type it was built with into
 * the view model's collapseState. Its other callbacks do nothing.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.animation.Animator

class CollapseEndListener(
    private val model: TimeSettingViewModel,
    private val repeatType: Int
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        model.collapseState = repeatType
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
