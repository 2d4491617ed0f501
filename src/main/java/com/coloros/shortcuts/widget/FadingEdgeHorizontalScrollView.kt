/*
 * Turns off only the fading shadow on the left edge of a horizontal scroll view by reporting zero
 * strength there, while the right edge keeps the platform's default fade.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 关闭左侧边缘渐变效果的HorizontalScrollView
 *
 */
class FadingEdgeHorizontalScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : HorizontalScrollView(context, attrs, defStyleAttr) {

    override fun getLeftFadingEdgeStrength(): Float {
        return 0f
    }
}
