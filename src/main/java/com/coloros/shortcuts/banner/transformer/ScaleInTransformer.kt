/*
 * Scales ViewPager2 pages down as they move away from the centre, sliding the pivot so a page that
 * leaves toward either side shrinks toward the centre page. Pages more than one width away stay at
 * scaleFactor.
 */
package com.coloros.shortcuts.banner.transformer

import android.view.View

class ScaleInTransformer(private val scaleFactor: Float = 0.85f) : BasePageTransformer() {

    companion object {
        private const val TRANSITION_SCALE = 2F
    }

    override fun transformPage(view: View, position: Float) {
        val width: Int = view.width
        view.pivotY = view.height / TRANSITION_SCALE
        view.pivotX = width.toFloat() / TRANSITION_SCALE
        // Example with scaleFactor 0.85: position -0.5 gives scale 0.925 with pivotX at 0.75 of
        // the width, position 0.5 gives 0.925 with pivotX at 0.25, and position 0 takes the second
        // branch and gives 1.0 with a centred pivot.
        when {
            position < -1.0f -> {
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = width.toFloat()
            }
            position <= 1.0f -> {
                if (position < 0.0f) {
                    val scale = scaleFactor + (1 + position) * (1 - scaleFactor)
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = width * ((-position) * 0.5f + 0.5f)
                } else {
                    val scale = scaleFactor + (1 - position) * (1 - scaleFactor)
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = width * ((1 - position) * 0.5f)
                }
            }
            else -> {
                view.pivotX = 0.0f
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }
        }
    }
}
