/*
 * Card view that shakes sideways. An AnimatorSet moves translationX from 0 to -21 and then to 21,
 * and a spring then pulls it back to 0. startShakeAnimator runs a shake only when
 * needShakeAnimator is true, cancelling any run already in progress first. cancelAnimators stops
 * both stages and runs on detach. Every constructor calls initAnimators, so the lateinit animators
 * exist before any other method uses them.
 */
package com.coloros.shortcuts.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.animation.PathInterpolator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.coloros.shortcuts.base.utils.LogUtils
import com.garberex.appcompat.cardview.COUICardView

class CustomAnimatorCardView : COUICardView {
    companion object {
        /**
         * Shared by all instances. A damping ratio of 0.47 is below 1, so the spring overshoots 0
         * and oscillates before it settles.
         */
        private var springStiffness = 1000f
        private var springDampingRatio = 0.47f
        /**
         * An ease-in-out curve with control points (0.33, 0) and (0.67, 1), used by both slide
         * stages.
         */
        private val shakeInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
    }

    private lateinit var moveLeftAnimation: ObjectAnimator
    private lateinit var moveRightAnimation: ObjectAnimator
    private lateinit var springAnimation: SpringAnimation

    private lateinit var animatorSet: AnimatorSet

    /**
     * The gate checked by startShakeAnimator; while false, a call only stops any running shake.
     */
    var needShakeAnimator: Boolean = false

    constructor(context: Context) : super(context) {
        initAnimators()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAnimators()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAnimators()
    }

    private fun initAnimators() {
        animatorSet = AnimatorSet()

        // The fixed start value makes each shake jump to 0 first, whatever the current offset. The
        // left and right stages take 80 + 100 = 180 ms before the spring begins.
        moveLeftAnimation = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat(
                "translationX",
                0f,
                -21f
            )
        ).apply {
            duration = 80
            interpolator = shakeInterpolator
        }

        moveRightAnimation = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat(
                "translationX",
                -21f,
                21f
            )
        ).apply {
            duration = 100
            interpolator = shakeInterpolator
        }

        // The spring targets a translationX of 0.
        springAnimation = SpringAnimation(
            this,
            DynamicAnimation.TRANSLATION_X,
            0f
        ).apply {
            spring.stiffness = springStiffness
            spring.dampingRatio = springDampingRatio
            // The start value is set here and again from the current position on each shake.
            setStartValue(0f)
        }

        // Runs right only after left finishes, so the card moves 0 → -21 → 21.
        animatorSet.play(moveRightAnimation).after(moveLeftAnimation)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                LogUtils.logDebug("CustomAnimatorCardView", "onAnimationCancel")
            }

            override fun onAnimationEnd(animation: Animator) {
                LogUtils.logDebug(
                    "CustomAnimatorCardView",
                    "mMoveRightAnimation onAnimationEnd"
                )
                // The spring starts from wherever translationX is now: 21 after a normal finish,
                // or the partial value if the set was cancelled.
                springAnimation.setStartValue(translationX)
                springAnimation.start()
            }

            override fun onAnimationRepeat(animation: Animator) {
                LogUtils.logDebug(
                    "CustomAnimatorCardView",
                    "onAnimationRepeat"
                )
            }

            override fun onAnimationStart(animation: Animator) {
                LogUtils.logDebug(
                    "CustomAnimatorCardView",
                    "onAnimationStart"
                )
            }
        })
    }

    fun cancelAnimators() {
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        // Checked after the set is cancelled, because that cancel reaches onAnimationEnd, which
        // calls springAnimation.start().
        if (springAnimation.isRunning) {
            springAnimation.cancel()
        }
    }

    fun startShakeAnimator() {
        if (needShakeAnimator) {
            LogUtils.logDebug("CustomAnimatorCardView", "startAnimator ... ")
            // Cancelling first means a new call restarts the shake from its beginning instead of
            // overlapping the one in progress.
            cancelAnimators()
            animatorSet.start()
        } else {
            cancelAnimators()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both stages so no animation keeps running on a view that is off screen.
        cancelAnimators()
    }
}
