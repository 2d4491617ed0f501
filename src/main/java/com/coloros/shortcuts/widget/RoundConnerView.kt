/*
 * Image view that clips all its drawing, background included, to a rectangle with only its top two
 * corners rounded. The radius comes from a styled attribute, and setCornerFraction can shrink it
 * toward square corners.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.coloros.shortcuts.StyleableResources

class RoundConnerView : AppCompatImageView {

    /**
     * x/y pairs for top-left, top-right, bottom-right and bottom-left; only indices 0-3 are set,
     * so the bottom corners stay square.
     */
    private val radii = FloatArray(8)
    private val rect = RectF()
    private val path = Path()
    private var radius = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(
            attrs,
            StyleableResources.RoundConnerView
        )
        radius = ta.getDimension(
            StyleableResources.RoundConnerView_radius, 0f
        )
        radii[0] = radius
        radii[1] = radius
        radii[2] = radius
        radii[3] = radius
        ta.recycle()
    }

    fun setCornerFraction(fraction: Float) {
        if (fraction > 1.0f || fraction < 0.0f) {
            return
        }
        // Radius 24 and fraction 0.25 give 24 × 0.75 = 18; fractions outside 0..1 were already
        // rejected.
        val restedRadius = radius * (1 - fraction)
        radii[0] = restedRadius
        radii[1] = restedRadius
        radii[2] = restedRadius
        radii[3] = restedRadius
        invalidate()
    }

    /**
     * Clipping in draw rather than onDraw means the background and foreground are clipped as well.
     */
    override fun draw(canvas: Canvas) {
        rect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.clipPath(path)
        super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
