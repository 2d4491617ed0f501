package com.coloros.shortcuts.banner.transformer

import android.view.View
import kotlin.math.abs
import kotlin.math.max

/**
 * ViewPager滑动动画,页面缩放,动画最小的缩放和透明可以自定义
 */
class ZoomOutPageTransformer(
    private val minScale: Float = 0.85f,//0-1
    private val minAlpha: Float = 0.5f//0-1
) : BasePageTransformer() {


    override fun transformPage(view: View, position: Float) {
        val w = view.width
        val h = view.height
        when {
            position < -1 -> {
                //(-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f
            }
            position <= 1 -> {
                // [-1,1]
                // Modify the default slide transition to shrink the page as well
                //scale[minScale,1],最小为 minScale
                val scaleFactor = max(minScale, 1 - abs(position))
                //vMargin,最大为 h*(1-minScale)/2
                val vMargin = h * (1 - scaleFactor) / 2
                //hMargin,最大为 w*(1-minScale)/2
                val hMargin = w * (1 - scaleFactor) / 2
                // The shrunken page is shifted back toward the centre. With w 1000, h 500 and
                // scale 0.85: hMargin is 75, vMargin 37.5, and translationX is 56.25 for the left
                // page.
                if (position < 0) {
                    //position[-1,0],translationX 值[hMargin - vMargin/2,0]
                    view.translationX = hMargin - vMargin / 2

                } else {
                    //position[0,1],translationX 值[0,-hMargin + vMargin/2]
                    view.translationX = -hMargin + vMargin / 2
                }

                // minScale must stay below 1, because the alpha formula below divides by (1 -
                // minScale).
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                //alpha[minAlpha,1]
                view.alpha = (minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha))

            }
            else -> {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f

            }
        }


    }

    companion object
}
