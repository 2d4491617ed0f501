/*
 * Draws a circle with an 18dp radius, filled with a linear gradient running diagonally from the
 * view's top-left corner to its bottom-right corner. A thin translucent dark outline is drawn just
 * inside the edge. setColors only stores the colors, so they appear on the next draw.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.coloros.shortcuts.base.utils.ResourceUtil

class GradientCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val radius: Float = ResourceUtil.dpToPx(18f).toFloat()
    private var startColor: Int = Color.WHITE
    private var endColor: Int = Color.WHITE
    private val gradientPaint = Paint()
    private val strokePaint = Paint()
    private val strokeWidth = ResourceUtil.dpToPx(1f).toFloat()

    fun setColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        // The shader is rebuilt on every draw so it follows the current size and colors. CLAMP
        // repeats the end colors past the gradient's endpoints.
        val shader = LinearGradient(
            0f, 0f, viewWidth, viewHeight,
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
        gradientPaint.shader = shader
        val cx = viewWidth / 2f
        val cy = viewHeight / 2f
        canvas.drawCircle(cx, cy, radius, gradientPaint)

        strokePaint.color = Color.parseColor("#1F000000")
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        // The path radius is the radius minus the stroke width: 18dp − 1dp = 17dp. The centred 1dp
        // stroke covers 16.5–17.5dp, so the outline stays inside the filled edge.
        val rect = RectF(
            cx - (radius - strokeWidth),
            cy - (radius - strokeWidth),
            cx + (radius - strokeWidth),
            cy + (radius - strokeWidth)
        )
        // A 360-degree arc that does not use the centre draws a full circle outline.
        canvas.drawArc(rect, 0f, 360f, false, strokePaint)
    }
}
