/*
 * Card-list row used as a picker item that draws two horizontal divider lines, each inset by
 * horizontalPadding from both sides and set selectedRadius above and below the vertical centre.
 * The paint and the sizes are resolved once in init, and every constructor calls it.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import resources.DimenRes

class PickerLinearLayout : COUICardListSelectedItemLayout
{
    // Theme divider colour, or transparent when the attribute is missing; the stroke width comes
    // from a dimension resource.
    private lateinit var backgroundPaint: Paint
    private var selectedRadius: Int = 0

    private var horizontalPadding: Int = 0

    constructor(context: Context) : super(context)
    {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    {
        init()
    }

    fun init()
    {
        backgroundPaint = Paint().apply {
            color = ResourceUtil.getThemeColor(
                context,
                CouiColorAttrs.couiColorDivider,
                Color.TRANSPARENT
            )
            strokeWidth = context.resources.getDimension(BaseUiDimenResources.dp_0_33)
        }
        horizontalPadding =
            context.resources.getDimensionPixelOffset(DimenRes.coui_card_list_item_left_padding)
        selectedRadius =
            context.resources.getDimensionPixelOffset(DimenRes.coui_preference_card_radius)

        // ViewGroups skip onDraw by default, so without this the lines would never be drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)

        // Example: a height of 200 px with a selectedRadius of 24 px puts the lines at y = 76 and
        // y = 124.
        canvas.drawLine(
            horizontalPadding.toFloat(), height / 2f - selectedRadius,
            (width - horizontalPadding).toFloat(), height / 2f - selectedRadius, backgroundPaint
        )

        canvas.drawLine(
            horizontalPadding.toFloat(), height / 2f + selectedRadius,
            (width - horizontalPadding).toFloat(), height / 2f + selectedRadius, backgroundPaint
        )
    }

    override fun setPositionInGroup(position: Int)
    {
        super.setPositionInGroup(position)
        // Runs after super, so any top and bottom padding set for the group position is cleared,
        // while the start and end padding are kept.
        setPadding(paddingStart, 0, paddingEnd, 0)
    }
}
