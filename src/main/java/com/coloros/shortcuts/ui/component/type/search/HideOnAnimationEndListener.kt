/*
 * Animator listener that sets its view to GONE when the animation ends, so a faded-out view stops
 * taking space and touches.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * [AnimatorListenerAdapter] to hide target [View] when animation ends.
 */
class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
    }
}
