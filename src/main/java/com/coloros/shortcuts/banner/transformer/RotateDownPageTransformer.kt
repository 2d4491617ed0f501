package com.coloros.shortcuts.banner.transformer

import android.view.View

/**
 * ViewPager滑动动画,围绕View底部的中心旋转,手指向右滑动,当前页旋转负角度,下一页旋转正角度,符合手指的滑动方向
 */
class RotateDownPageTransformer(
    private val maxAngle: Float = 15f
) : BasePageTransformer() {


    override fun transformPage(view: View, position: Float) {
        when {
            // These off-screen values match the pivot and angle the in-range formulas reach at -1
            // and 1, so pages do not jump at the edges.
            position < -1 -> {
                //(-Infinity,-1)
                // This page is way off-screen to the left.
                view.rotation = maxAngle * -1
                view.pivotX = view.width.toFloat()
                view.pivotY = view.height.toFloat()
            }
            // The pivot slides along the bottom edge: the right corner at -1, the centre at 0, the
            // left corner at 1.
            position <= 1 -> {
                // [-1,1]
                if (position < 0) {
                    // This page is moving out to the left
                    view.pivotX = (view.width * (0.5f * -position + 0.5f))
                    view.pivotY = view.height.toFloat()
                    // The rotation has the sign of position. For example, -0.5 with maxAngle 15
                    // tilts the page -7.5 degrees.
                    view.rotation = maxAngle * position
                } else {
                    // This page is moving in from the right, showing
                    view.pivotX = (view.width * 0.5f * (1 - position))
                    view.pivotY = view.height.toFloat()
                    view.rotation = maxAngle * position

                }
            }
            else -> {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.rotation = maxAngle
                view.pivotX = 0f
                view.pivotY = view.height.toFloat()

            }
        }
    }

    companion object
}
