/*
 * Draws a fixed-size colour swatch. setColor stores the fill and invalidates, and onDraw paints a
 * filled circle plus a faint outline at the view's centre.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.coloros.shortcuts.base.utils.ResourceUtil

/**
 * A filled circle of one colour with a thin outline, the single-colour twin of GradientCircleView.
 */
class SingleColorCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Fixed 18 dp radius, independent of view size; a view under 36 dp across clips the circle.
     */
    private val radius: Float = ResourceUtil.dpToPx(18f).toFloat()
    private val strokeWidth = ResourceUtil.dpToPx(1f).toFloat()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1F000000")
        style = Paint.Style.STROKE
    }
    private var color: Int = Color.WHITE

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        fillPaint.color = color
        canvas.drawCircle(cx, cy, radius, fillPaint)
        strokePaint.strokeWidth = strokeWidth
        // A stroke straddles its path, so radius minus half the width keeps the outline inside the
        // fill: with 54 px and 3 px, the path sits at 52.5 and the stroke spans 51 to 54.
        canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, strokePaint)
    }
}
