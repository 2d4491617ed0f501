/*
 * Draws a checkable day cell as a filled circle centred in the view, with optional text centred
 * inside it. The circle and text switch between a checked and an unchecked pair of colours. The
 * colours come from XML attributes, with colour resources as fallbacks, and are read once at
 * construction along with the circle diameter and the text paint. onDraw reads isChecked on every
 * pass, and setChecked forces a redraw so the colours follow the state. Text appears only after
 * setCenterText has supplied a string.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.StyleableResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources

/**
 * 每日的视图，选中显示选中背景色和文字色，取消选择显示不同背景色和文字色
 */
class DailyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatCheckBox(context, attrs, defStyleAttr) {

    private var uncheckedBgColor = 0

    private var uncheckedTextColor = 0

    private var checkedBgColor = 0

    private var checkedTextColor = 0

    /**
     * Circle diameter in pixels, taken from a fixed dimension rather than from the view's measured
     * size.
     */
    private var circleSize = 0

    private var centerText: String? = null

    private lateinit var paint: Paint

    /**
     * Reused by onDraw to hold the measured text box, so drawing allocates no Rect.
     */
    private lateinit var bounds: Rect

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val defaultUncheckedBgColor = resources.getColor(
                ColorResources.time_dialog_week_background, null)
        val defaultUncheckedTextColor = resources.getColor(
                ColorResources.time_dialog_week_text_color, null)
        val defaultCheckedBgColor = resources.getColor(
                ColorResources.time_dialog_week_checked_background, null)
        val defaultCheckedTextColor = resources.getColor(
                ColorResources.time_dialog_week_checked_text_color, null)

        // Any attribute missing from XML falls back to the matching colour resource read above;
        // the array is recycled after the last read.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.DailyView)
        uncheckedBgColor = typedArray.getColor(
                StyleableResources.DailyView_unchecked_bg_color, defaultUncheckedBgColor)
        uncheckedTextColor = typedArray.getColor(
                StyleableResources.DailyView_unchecked_text_color, defaultUncheckedTextColor)
        checkedBgColor = typedArray.getColor(
                StyleableResources.DailyView_checked_bg_color, defaultCheckedBgColor)
        checkedTextColor = typedArray.getColor(
                StyleableResources.DailyView_checked_text_color, defaultCheckedTextColor)
        typedArray.recycle()

        paint = Paint()
        bounds = Rect()
        circleSize = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_30)
        paint.textAlign = android.graphics.Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        paint.textSize = resources.getDimensionPixelSize(Dimens.sp_14).toFloat()
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (isChecked) checkedBgColor else uncheckedBgColor
        // Halving the spare space centres the circle: width 100 and circleSize 60 give left 20 and
        // right 80.
        val left = (width - circleSize) shr 1
        val top = (height - circleSize) shr 1
        val right = left + circleSize
        val bottom = top + circleSize
        canvas.drawOval(left.toFloat(), top.toFloat(), right.toFloat(),
                bottom.toFloat(), paint)

        if (centerText.isNullOrEmpty()) return

        paint.color = if (isChecked) checkedTextColor else uncheckedTextColor
        centerText?.let {
            paint.getTextBounds(it, 0, it.length, bounds)
        }
        // dy is the midpoint of the glyph box relative to the baseline, and subtracting it from
        // half the height centres the glyphs: bounds top -20 and bottom 0 give dy -10, so in a 60
        // px tall view the baseline is 40 and the glyphs span 20 to 40.
        val dy = (bounds.top + bounds.bottom) shr 1

        centerText?.let {
            canvas.drawText(it, (width shr 1).toFloat(), (height shr 1) - dy.toFloat(), paint)
        }
    }

    fun setCenterText(src: Int) {
        centerText = resources.getString(src)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        postInvalidate()
    }
}
