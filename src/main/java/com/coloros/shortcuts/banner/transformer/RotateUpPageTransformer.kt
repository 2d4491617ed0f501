package com.coloros.shortcuts.banner.transformer

import android.view.View

/**
 * ViewPager滑动动画,围绕View上部的中心旋转,手指向右滑动,当前页旋转负角度,下一页旋转正角度,符合手指的滑动方向
 */
class RotateUpPageTransformer(
    private val maxAngle: Float = 15f
) : BasePageTransformer() {


    override fun transformPage(view: View, position: Float) {
        when {
            position < -1 -> {
                //(-Infinity,-1)
                // This page is way off-screen to the left.
                view.rotation = maxAngle
                view.pivotX = view.width.toFloat()
                view.pivotY = 0f
            }
            // The pivot sweep is the same as in the rotate-down variant. Here pivotY 0 makes the
            // page swing about its top edge.
            position <= 1 -> {
                // [-1,1]
                if (position < 0) {
                    // This page is moving out to the left
                    view.pivotX = (view.width * (0.5f * -position + 0.5f))
                    view.pivotY = 0f
                    // The sign is flipped relative to rotate-down. Position -0.5 with maxAngle 15
                    // gives +7.5 degrees, so the top-pivoted page still follows the finger.
                    view.rotation = -maxAngle * position

                } else {
                    // This page is moving in from the right
                    view.pivotX = (view.width * 0.5f * (1 - position))
                    view.pivotY = 0f
                    view.rotation = -maxAngle * position

                }
            }
            else -> {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.rotation = -maxAngle
                view.pivotX = 0f
                view.pivotY = 0f

            }
        }
    }

    companion object
}
