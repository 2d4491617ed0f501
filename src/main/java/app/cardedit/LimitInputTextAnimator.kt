/*
 * Animates a LimitTextInputView in and out by running an alpha fade and a height change together
 * in one AnimatorSet. An expansion waits for a layout pass through post, then stores the measured
 * height in viewHeight and grows the view from 0 to that height. If no height has been measured,
 * it uses the dp_120 offset instead. A collapse shrinks the view from its current height to 0 and
 * then sets it to GONE. Each start cancels the previous set before it builds a new one.
 */
package app.cardedit

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.cardedit.view.LimitTextInputView

/**
 * 文字输入限制框入场和退场动画
 */
class LimitInputTextAnimator(private val inputView: LimitTextInputView) {

    /**
     * Cubic-bezier easing shared by all four animators, so the fade and the height change follow
     * the same curve.
     */
    private val interpolator = PathInterpolator(0.3F, 0F, 0.1F, 1F)
    /**
     * Holds the set started most recently. Both start paths cancel it first, so a collapse and an
     * expansion never write layoutParams.height at the same time.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Last nonzero height seen when an expansion starts. It stays 0 until then, and
     * makeExpandAnimator falls back to dp_120 in that case.
     */
    private var viewHeight = 0 // limitTextInputView 高度

    /**
     * 取消所有动画
     */
    fun cancelAnimation() {
        // Android's Animator.cancel also fires onAnimationEnd, so cancelling a collapse still sets
        // the height to 0 and hides the view.
        animatorSet?.cancel()
    }

    /**
     * 开始收起动画
     */
    fun startCollapse() {
        animatorSet?.cancel()
        animatorSet = AnimatorSet().apply {
            // makeCollapseAnimator runs after the cancel above, so it reads the height the view
            // had when it was interrupted.
            playTogether(makeFadeOutAnimator(), makeCollapseAnimator())
            start()
        }
    }

    /**
     * 等待视图布局后开始展开动画
     */
    fun startExpandOnLayout() {
        // Deferring to the message queue lets the pending layout run first, so inputView.height is
        // the measured size rather than 0 for a view that was just shown.
        inputView.post {
            startExpand()
        }
    }

    /**
     * 开始展开动画
     */
    private fun startExpand() {
        // A height of 0 (not laid out yet, or already collapsed) keeps the stored value instead of
        // overwriting it.
        if (inputView.height != 0) {
            viewHeight = inputView.height
        }
        animatorSet?.cancel()
        // Set after the cancel because a cancelled collapse still runs its end listener, which
        // sets GONE.
        inputView.visibility = View.VISIBLE
        animatorSet = AnimatorSet().apply {
            playTogether(makeFadeInAnimator(), makeExpandAnimator())
            start()
        }
    }

    /**
     * 隐藏动画
     * alpha动画: [1-> 0]
     */
    private fun makeFadeOutAnimator(): ObjectAnimator {
        val animator = ObjectAnimator
            .ofFloat(inputView, "alpha", FRAME_VALUE_WHOLE, FRAME_VALUE_MIN)
            .setDuration(ANIMATION_DURATION)
        animator.interpolator = interpolator
        return animator
    }

    /**
     * 收起动画
     * height动画: [viewHeight-> 0]
     */
    private fun makeCollapseAnimator(): ValueAnimator {
        // Starts from the current on-screen height, so a collapse that interrupts an expansion
        // shrinks from where it stopped. The dp_120 offset is used only when the view measures 0.
        val frameHeight = if (inputView.height == 0) {
            ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_120).toFloat()
        } else {
            inputView.height.toFloat()
        }
        val animator = ValueAnimator
            .ofFloat(frameHeight, FRAME_VALUE_MIN)
            .setDuration(ANIMATION_DURATION)
        animator.interpolator = interpolator
        animator.addUpdateListener { animation ->
            updateCollapseFrame(animation)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Pins the height to exactly 0, because the last animated frame is truncated by
                // toInt. GONE then removes the view from layout entirely.
                inputView.layoutParams.height = FRAME_VALUE_MIN.toInt()
                inputView.requestLayout()
                inputView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        return animator
    }

    /**
     * 更新收起动画帧
     */
    private fun updateCollapseFrame(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // toInt truncates, so a frame value of 59.7 sets a height of 59. Every frame requests a
        // new layout pass.
        inputView.layoutParams.height = value.toInt()
        inputView.requestLayout()
    }

    /**
     * 显示动画
     * alpha动画: [0-> 1]
     */
    private fun makeFadeInAnimator(): ObjectAnimator {
        // Runs alongside makeExpandAnimator, so opacity rises while the height grows.
        val animator = ObjectAnimator.ofFloat(inputView, "alpha", FRAME_VALUE_MIN, FRAME_VALUE_WHOLE)
            .setDuration(ANIMATION_DURATION)
        animator.interpolator = interpolator
        return animator
    }

    /**
     * 展开动画
     * height动画: [0-> viewHeight]
     */
    private fun makeExpandAnimator(): ValueAnimator {
        // With viewHeight 300 the view animates from 0f to 300f. With viewHeight 0 the target
        // becomes the dp_120 pixel offset.
        val frameHeight = viewHeight.takeIf { it != 0 } ?: ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_120)
        LogUtils2.logDebug(TAG, "textExpandAnimation viewHeight:$viewHeight")
        val animator = ValueAnimator.ofFloat(FRAME_VALUE_MIN, frameHeight.toFloat())
            .setDuration(ANIMATION_DURATION)
        animator.interpolator = interpolator
        animator.addUpdateListener { animation ->
            updateExpandFrame(animation)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Leaves the view at a fixed pixel height rather than its original layout mode.
                inputView.layoutParams.height = frameHeight
                inputView.requestLayout()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        return animator
    }

    /**
     * 更新展开动画帧
     */
    private fun updateExpandFrame(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        inputView.layoutParams.height = value.toInt()
        inputView.requestLayout()
    }

    companion object {
        private const val TAG = "LimitInputTextAnimationHelper"

        private const val FRAME_VALUE_WHOLE = 1f
        private const val FRAME_VALUE_MIN = 0f
        private const val ANIMATION_DURATION = 400L
    }
}
