/*
 * Paints horizontal fade strips over the list's content, blending children into the theme
 * background at any edge where more content remains to scroll. After the children are drawn, each
 * edge checks whether it can scroll in its direction. If it can, it builds a horizontal gradient
 * and fills a rectangle inside the padding with it. In RTL layouts the physical sides for start
 * and end swap, and the strip width comes from horizontalFadingEdgeLength.
 */
package com.oplus.shortcuts.lab.aitopics

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.COUIRecyclerView

import theme.ThemeColors

class FadeEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : COUIRecyclerView(context, attrs, defStyleAttr) {

    /**
     * One paint serves both edges, and its shader is replaced just before each rectangle is drawn.
     */
    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The gradient's x-range matches startFadeBounds/endFadeBounds for the same edge, so the solid
     * background sits at the outer padding line and fades to transparent inward. For example, an
     * LTR start edge with paddingLeft 16 and length 40 goes from bgColor at x=16 to transparent at
     * x=56. CLAMP extends the end colours beyond that range.
     */
    private fun createFadeShader(isStartEdge: Boolean, length: Int, isRtl: Boolean): LinearGradient {
        // The colour is resolved on every call, so a theme change shows at the next draw.
        val bgColor = ContextCompat.getColor(context, ThemeColors.coui_color_background)
        val (x0, x1, colors) = if (isStartEdge) {
            val left = paddingLeft
            if (isRtl) {
                val right = width - paddingRight
                Triple(
                    (right - length).toFloat(),
                    right.toFloat(),
                    intArrayOf(0, bgColor),
                )
            } else {
                Triple(
                    left.toFloat(),
                    (left + length).toFloat(),
                    intArrayOf(bgColor, 0),
                )
            }
        } else {
            if (isRtl) {
                val left = paddingLeft
                Triple(
                    left.toFloat(),
                    (left + length).toFloat(),
                    intArrayOf(bgColor, 0),
                )
            } else {
                val right = width - paddingRight
                Triple(
                    (right - length).toFloat(),
                    right.toFloat(),
                    intArrayOf(0, bgColor),
                )
            }
        }
        return LinearGradient(x0, 0f, x1, 0f, colors, floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
    }

    private fun drawStartFade(canvas: Canvas) {
        if (width == 0 || height == 0) return
        // A zero or negative fading-edge length turns this fade off.
        val length = horizontalFadingEdgeLength.takeIf { it > 0 } ?: return
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        // The start edge fades only while content can still scroll back toward it.
        if (if (isRtl) canScrollHorizontally(1) else canScrollHorizontally(-1)) {
            fadePaint.shader = createFadeShader(true, length, isRtl)
            val top = paddingTop.toFloat()
            val bottom = (height - paddingBottom).toFloat()
            val (x0, x1) = startFadeBounds(length, isRtl)
            canvas.drawRect(x0, top, x1, bottom, fadePaint)
        }
    }

    private fun drawEndFade(canvas: Canvas) {
        if (width == 0 || height == 0) return
        val length = horizontalFadingEdgeLength.takeIf { it > 0 } ?: return
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        // In RTL the end edge is the left side, so it fades while content remains to the left.
        if (if (isRtl) canScrollHorizontally(-1) else canScrollHorizontally(1)) {
            fadePaint.shader = createFadeShader(false, length, isRtl)
            val top = paddingTop.toFloat()
            val bottom = (height - paddingBottom).toFloat()
            val (x0, x1) = endFadeBounds(length, isRtl)
            canvas.drawRect(x0, top, x1, bottom, fadePaint)
        }
    }

    /**
     * These bounds must match the gradient range in createFadeShader, or the gradient would be
     * misaligned with its strip.
     */
    private fun startFadeBounds(length: Int, isRtl: Boolean): Pair<Float, Float> {
        return if (isRtl) {
            val right = (width - paddingRight).toFloat()
            (right - length) to right
        } else {
            paddingLeft.toFloat().let { left -> left to (left + length) }
        }
    }

    private fun endFadeBounds(length: Int, isRtl: Boolean): Pair<Float, Float> {
        return if (isRtl) {
            paddingLeft.toFloat().let { left -> left to (left + length) }
        } else {
            val right = (width - paddingRight).toFloat()
            (right - length) to right
        }
    }


    /**
     * The fades are drawn after super so they lie over the children.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawEndFade(canvas)
        drawStartFade(canvas)
    }
}
