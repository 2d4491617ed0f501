/*
 * Paints the strip exposed when the list is pulled past its top with a solid colour, and forwards
 * each over-scroll event to an optional listener. onOverScrolled records the vertical position,
 * and onDraw reads it on the next draw.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.COUIRecyclerView

/**
 * 顶部过度滚动时绘制背景色
 */
class CustomOverScrollRecycleView : COUIRecyclerView {

    companion object {
        private val overScrollColor = Color.rgb(250, 250, 250)
    }

    /**
     * The shorter constructors chain to the three-argument one, so the paint is set up whichever
     * is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Initialize paint.
        overScrollPaint.style = Paint.Style.FILL
        // Kotlin runs property initializers before a secondary constructor's body, so
        // overScrollPaint already exists here although it is declared below.
        overScrollPaint.color = overScrollColor
    }

    private var overScrollY = 0
    private var overScrollListener: OverScrollListener? = null
    private var overScrollPaint = Paint()

    override fun onDraw(canvas: Canvas) {
        // A negative scrollY means the list is past its top; the rect runs from it to 0, e.g. -120
        // fills 120 pixels, while 0 gives an empty rect. It is drawn before super so the items
        // paint over it.
        if (overScrollY <= 0) {
            canvas.drawRect(
                0F, overScrollY.toFloat(), measuredWidth.toFloat(),
                0F, overScrollPaint
            )
        }
        super.onDraw(canvas)
    }

    override fun onOverScrolled(
        scrollX: Int, scrollY: Int, clampedX: Boolean,
        clampedY: Boolean
    ) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        overScrollY = scrollY
        overScrollListener?.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    fun setOverScrollColor(color: Int) {
        // Replaces the constructor's default colour from the next draw on.
        overScrollPaint.color = color
    }

    fun setOverScrollListener(overScrollListener: OverScrollListener) {
        this.overScrollListener = overScrollListener
    }

    fun interface OverScrollListener {
        fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
    }
}
