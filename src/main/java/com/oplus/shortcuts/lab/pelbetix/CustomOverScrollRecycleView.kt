/*
 * Fills the gap uncovered when the list is pulled past its top with a solid band, and passes each
 * over-scroll event on to an optional listener. onOverScrolled records scrollY, which the next
 * onDraw uses as the band's top edge.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.recyclerview.widget.COUIRecyclerView

class CustomOverScrollRecycleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUIRecyclerView(context, attrs, defStyleAttr) {
    private val overScrollPaint = Paint()
    /**
     * Last scrollY from onOverScrolled; negative while the list is pulled past its top.
     */
    private var overScrollOffset: Int = 0
    private var overScrollListener: OverScrollListener? = null


    init {
        // 初始化 Paint，设置初始样式
        overScrollPaint.style = Paint.Style.FILL
        overScrollPaint.color = BACKGROUND_COLOR // 默认颜色
    }

    override fun onDraw(canvas: Canvas) {
        // The rect runs from the offset down to y 0 across the full width, e.g. an offset of -40
        // fills the 40 pixels above the content, and at 0 it has no height. It is drawn before
        // super so the items paint over it.
        if (overScrollOffset <= 0) {
            canvas.drawRect(
                0f, overScrollOffset.toFloat(), measuredWidth.toFloat(), 0f, overScrollPaint
            )
        }
        super.onDraw(canvas)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        overScrollOffset = scrollY
        overScrollListener?.onOverScroll(scrollX, scrollY, clampedX, clampedY)
    }

    fun setOverScrollColor(color: Int) {
        overScrollPaint.color = color
    }

    fun setOverScrollListener(overScrollListener: OverScrollListener) {
        this.overScrollListener = overScrollListener
    }

    interface OverScrollListener {
        fun onOverScroll(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
    }

    companion object {
        private val BACKGROUND_COLOR = Color.rgb(250, 250, 250) //通过rgb阈值获取灰色背景
    }
}
