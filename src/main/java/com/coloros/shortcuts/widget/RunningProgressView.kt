/*
 * Progress bar whose width grows from zero to a target width, after which its background fades
 * out. Both steps are built once as a single sequenced AnimatorSet. The width animation writes
 * straight into the view's layout params and requests a layout on every frame. A listener sets the
 * width back to 0 when the set ends or is cancelled, and detaching from the window or becoming
 * GONE cancels the set.
 */
package com.coloros.shortcuts.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.IntProperty
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 进度动画: 宽度从 0 逐步扩大, 之后透明度从不透明渐变到完全透明,
 * 动画结束或取消时宽度重置为 0.
 */
class RunningProgressView : View {

    private var animatorSet: AnimatorSet? = null

    /**
     * 包装了 LayoutParams 的 width 属性的 IntProperty, 用于动画修改.
     */
    private val widthProperty = object : IntProperty<ViewGroup.LayoutParams>("viewWidth") {
        override fun get(layoutParams: ViewGroup.LayoutParams) = layoutParams.width

        // Requesting a layout makes each new width take effect; assigning layoutParams.width alone
        // does not re-measure the view.
        override fun setValue(layoutParams: ViewGroup.LayoutParams, width: Int) {
            layoutParams.width = width
            requestLayout()
        }
    }

    constructor(
        context: Context?
    ) : super(context)

    constructor(
        context: Context?,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet)

    constructor(
        context: Context?,
        attributeSet: AttributeSet?,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleRes)

    /**
     * Does nothing once animatorSet exists, so totalWidth is read only on the first call and later
     * calls keep that first width. A full run is 300 ms of growth followed by 200 ms of fade.
     */
    private fun setupAnimators(totalWidth: Int) {
        if (animatorSet == null) {
            val widthAnimator = ObjectAnimator.ofInt(
                layoutParams,
                widthProperty,
                0,
                totalWidth
            ).apply {
                duration = 300
                interpolator = widthInterpolator
            }

            // Animates the background drawable's alpha by property name, through its
            // setAlpha(int), from opaque 255 down to 0.
            val alphaAnimator = ObjectAnimator.ofInt(
                background,
                "alpha",
                255,
                0
            ).apply {
                duration = 200
                interpolator = alphaInterpolator
            }

            animatorSet = AnimatorSet().apply {
                // The fade starts only after the width animation has finished.
                play(widthAnimator).before(alphaAnimator)
                addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        layoutParams.width = 0
                    }

                    // Both end and cancel set the width to 0, so the bar collapses whether it
                    // completes or is interrupted.
                    override fun onAnimationCancel(animation: Animator) {
                        layoutParams.width = 0
                    }
                })
            }
        }
    }

    /**
     * Does nothing when the set was never built or is not running.
     */
    fun cancelAnimators() {
        animatorSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimators()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            LogUtils2.logDebug(
                TAG,
                "setVisibility gone"
            )
            animatorSet?.cancel()
        }
    }

    companion object {

        private const val TAG = "RunningProgressView"

        private val widthInterpolator = PathInterpolator(
            0.3f,
            0.0f,
            0.15f,
            1.0f
        )

        private val alphaInterpolator = PathInterpolator(
            0.3f,
            0.0f,
            0.15f,
            1.0f
        )
    }
}
