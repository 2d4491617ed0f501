/*
 * Fades the target view in while a spring settles its vertical offset. The fade is a 400 ms
 * ObjectAnimator from alpha 0 to 1 that starts after the given delay. The spring on translationY
 * starts and ends at 0 until setStartValue2 gives it an offset. Call bindListeners before the fade
 * runs so update and end callbacks reach the caller. detach cancels both animations, restores
 * alpha 1 and translation 0, and drops the callbacks.
 */
package com.oplus.shortcuts.news.widget.loading

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation

internal class AlphaSpringAnimator(
    override val target: View,
    dynamicBounce: Float = 0.3f,
    dynamicResponse: Float = 0.7f,
    delay: Long = 50,
) : AnimatorListenerAdapter(), AnimationDriver {

    private var onEnd: OnEnd? = null
    private var onUpdate: OnUpdate? = null

    /**
     * Built lazily on first access, with a final position of 0, so the spring only moves the view
     * once setStartValue2 sets a non-zero start.
     */
    override val springAnimation: COUISpringAnimation by lazy {
        AlphaSpringAnimator.createSpringAnimator(this, dynamicResponse, dynamicBounce)
    }
    override val animator: ObjectAnimator by lazy { createFadeAnimator(this, delay) }

    override fun bindListeners(
        onEnd: OnEnd,
        onUpdate: OnUpdate
    ) {
        this.onEnd = onEnd
        this.onUpdate = onUpdate
        animator.addUpdateListener(this)
        animator.addListener(this)
    }

    /**
     * Changes only the spring's start value; the fade is untouched.
     */
    override fun setStartValue2(value: Float) {
        springAnimation.setStartValue(value)
    }

    /**
     * Cancel runs while this listener is still attached, so a running fade still calls
     * onAnimationEnd, and onEnd fires once before being cleared.
     */
    override fun detach() {
        springAnimation.cancel()
        animator.cancel()

        target.alpha = 1f
        target.translationY = 0f
        animator.removeUpdateListener(this)
        animator.removeListener(this)
        onEnd = null
        onUpdate = null
    }

    /**
     * The framework also calls this after a cancel, so the view always ends fully visible and
     * unshifted.
     */
    override fun onAnimationEnd(animation: Animator) {
        target.alpha = 1f
        target.translationY = 0f
        onEnd?.invoke(target)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A non-Float animated value is passed on as 0.
        val factor = animation.animatedValue as? Float ?: 0f
        onUpdate?.invoke(factor)
    }

    companion object {
        private fun createFadeAnimator(viewAnimator: AlphaSpringAnimator, delay: Long): ObjectAnimator {
            return ObjectAnimator.ofFloat(viewAnimator.target, View.ALPHA, 0f, 1f).apply {
                setStartDelay(delay) // 动画开始延迟
                duration = 400L
                interpolator = COUIMoveEaseInterpolator()
            }
        }

        private fun createSpringAnimator(
            viewAnimator: AlphaSpringAnimator,
            dynamicResponse: Float,
            dynamicBounce: Float
        ): COUISpringAnimation {
            // A minimum visible change of 0.0001f lets the spring run until the offset is nearly
            // exactly 0.
            return viewAnimator.target.createViewSpringAnimation(
                dynamicResponse = dynamicResponse,
                dynamicBounce = dynamicBounce,
                startValue = 0f,
                endValue = 0f,
                property = COUIDynamicAnimation.TRANSLATION_Y
            ).setMinimumVisibleChange(0.0001f)
        }
    }
}
