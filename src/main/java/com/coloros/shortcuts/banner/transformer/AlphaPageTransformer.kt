package com.coloros.shortcuts.banner.transformer

import android.view.View

/**
 * ViewPager滑动动画,渐变滑动,动画最小的透明度可以自定义
 */
class AlphaPageTransformer(
    private val minAlpha: Float = 0.5f //0-1
) : BasePageTransformer() {


    /**
     * Every branch only sets alpha. The scaleX of 0.999f is applied to every page whatever its
     * position.
     */
    override fun transformPage(view: View, position: Float) {
        view.scaleX = 0.999f
        when {
            position < -1 -> {
                //(-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = minAlpha
            }
            // Alpha falls linearly from 1 at the centre to minAlpha at ±1. For example, position
            // -0.5 with minAlpha 0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
            position <= 1 -> {
                // [-1,1]
                if (position < 0) {
                    //alpha[minAlpha,1]
                    view.alpha = minAlpha + (1 - minAlpha) * (1 + position)

                } else {
                    //alpha[minAlpha,1]
                    view.alpha = minAlpha + (1 - minAlpha) * (1 - position)
                }
            }
            else -> {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = minAlpha
            }
        }
    }

    companion object
}
