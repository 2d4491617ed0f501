/*
 * Animates a view's uniform scale between full size and a slightly reduced pressed size, with a
 * faster zoom-out and a slower restore. The two animators exclude each other: starting one cancels
 * the other. Each new animation starts from the current scaleX, so an interrupted one continues
 * without a jump. For example, if a zoom-out toward 0.96 is cut off at 0.98, the restore then
 * animates from 0.98 back to 1.
 */
package com.oplus.shortcuts.news.widget.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * 默认缩放比例是[zoomRatio], 点击[zoomOut]会缩小到此比例，点击[restoreScale]会恢复到原版大小。
 *
 * 使用此类的时候，不要调用[View.setScaleX]和[View.setScaleY]
 */
class CardScaleAnimator(
    private val view: View,
) {

    private var zoomOutAnimator: Animator? = null

    private var restoreAnimator: Animator? = null

    private fun cancelZoomOutAnimator() {
        zoomOutAnimator?.cancel()
        zoomOutAnimator = null
    }

    private fun cancelRestoreAnimator() {
        restoreAnimator?.cancel()
        restoreAnimator = null
    }

    private fun createScaleAnimator(start: Float, end: Float, duration: Long, interpolator: Interpolator): Animator {
        // The pivot is recentred from the measured size for each new animation, so the view scales
        // around its middle even after a relayout.
        resetPivot(view)
        return ValueAnimator.ofFloat(start, end).apply {
            this.duration = duration
            this.interpolator = interpolator
            addUpdateListener {
                updateScale(it)
            }
        }
    }

    private fun updateScale(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }

    private fun resetPivot(view: View) {
        view.pivotX = view.measuredWidth / 2f
        view.pivotY = view.measuredHeight / 2f
    }

    fun restoreScale() {
        if (restoreAnimator?.isRunning == true) {
            Log.d(TAG, "restoreAnim is Running, do not need to start.")
            return
        }
        cancelZoomOutAnimator()

        // A view that is not visible snaps straight to full size with no animation.
        if (view.visibility != View.VISIBLE) {
            view.scaleX = 1f
            view.scaleY = 1f
            return
        }
        // Only scaleX is checked; updateScale always writes both axes, so they stay equal as long
        // as nothing else sets the scale.
        if (view.scaleX == 1f) {
            // No need to set scale.
            return
        }
        this.restoreAnimator = createScaleAnimator(
            start = view.scaleX,
            end = 1f,
            duration = 400L,
            interpolator = restoreInterpolator,
        ).also { animator -> animator.start() }
    }

    fun zoomOut() {
        if (zoomOutAnimator?.isRunning == true) {
            Log.d(TAG, "zoomOutAnim is Running, do not need to start.")
            return
        }
        cancelRestoreAnimator()
        // An exact float comparison works here because a finished zoom-out ends exactly on
        // zoomRatio.
        if (view.scaleX == zoomRatio) {
            return
        }
        this.zoomOutAnimator = createScaleAnimator(
            start = view.scaleX,
            end = zoomRatio,
            duration = 250L,
            interpolator = zoomOutInterpolator,
        ).also { animator -> animator.start() }
    }

    companion object {
        private const val TAG = "CardScaleAnimator"
        private const val zoomRatio = 0.96f
        private val zoomOutInterpolator: Interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
        private val restoreInterpolator: Interpolator = PathInterpolator(0f, 0f, 0.2f, 1f)
    }

}
