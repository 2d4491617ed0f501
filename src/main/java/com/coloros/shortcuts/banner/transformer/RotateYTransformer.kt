package com.coloros.shortcuts.banner.transformer

import android.view.View

/**
 * ViewPager滑动动画,竖直轴旋转,手指向右滑动,则当前页旋转负角度,下一页旋转正角度,符合手指的滑动方向
 */
class RotateYTransformer(
    private val maxAngle: Float = 35f
) : BasePageTransformer() {


    override fun transformPage(view: View, position: Float) {
        // The vertical pivot stays at mid-height for every position. Only pivotX varies.
        view.pivotY = view.height / 2f
        when {
            position < -1 -> {
                // This page is way off-screen to the left.
                view.rotationY = -maxAngle
                view.pivotX = view.width.toFloat()
            }
            position <= 1 -> {
                //[-1,1]
                view.rotationY = maxAngle * position
                // The second assignment in each branch is the one that takes effect. Leaving pages
                // pivot on their right edge and entering pages on their left.
                if (position < 0) {
                    // This page is moving out to the left
                    view.pivotX = (view.width * (0.5f * -position + 0.5f))
                    view.pivotX = view.width.toFloat()

                } else {
                    // This page is moving in from the right
                    view.pivotX = (view.width * 0.5f * (1 - position))
                    view.pivotX = 0f

                }
            }

            else -> {
                // This page is way off-screen to the right.
                view.rotationY = maxAngle
                view.pivotX = 0f
            }
        }
    }

    companion object
}
