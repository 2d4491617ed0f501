package com.coloros.shortcuts.banner.transformer

import android.view.View
import kotlin.math.abs

/**
 * ViewPager滑动动画,背景页面的滑动速度和比例的变化
 */
class DepthPageTransformer(
    private val minScale: Float = 0.75f
) : BasePageTransformer() {


    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        when {
            position < -1 -> {
                // This page is way off-screen to the left.
                view.alpha = 0f
            }
            // Pages at or left of the centre keep full size, alpha and place. Only the incoming
            // page is transformed.
            position <= 0 -> {
                // This page is moving out to the left
                view.visibility = View.VISIBLE
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f

            }
            position <= 1 -> {
                // This page is moving in from the right
                view.visibility = View.VISIBLE
                view.alpha = (1 - position)
                // This offset cancels the pager's own slide, so the incoming page stays put behind
                // the current one while it grows and fades in.
                view.translationX = pageWidth * -position

                // Scale the page down (between minScale and 1)
                val scaleFactor = (minScale + (1 - minScale) * (1 - abs(position)))
                // Position 0.5 with minScale 0.75 gives 0.75 + 0.25 * 0.5 = 0.875.
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // At exactly 1 the page is hidden. The VISIBLE set above shows it again once it
                // moves in.
                if (position == 1f){
                    view.visibility = View.INVISIBLE
                }
            }
            else -> {
                // This page is way off-screen to the right
                view.alpha = 0f
            }
        }
    }

    companion object
}
