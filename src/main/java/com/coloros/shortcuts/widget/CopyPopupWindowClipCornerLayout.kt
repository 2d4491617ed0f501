/*
 * LinearLayout that clips its content to a rounded rectangle whose radius is the popup corner
 * radius, set up when the view attaches to a window.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.coloros.shortcuts.Dimens

class CopyPopupWindowClipCornerLayout : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read on every attach, so the radius follows the current resources.
        val popupWindowCornerRadius =
            context.resources.getDimensionPixelOffset(Dimens.coui_popup_window_corner_radius)
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the layout's own measured size at outline time, so the rounding follows
                // later resizes.
                outline.setRoundRect(0, 0, measuredWidth, measuredHeight,
                    popupWindowCornerRadius.toFloat()
                )
            }
        }
    }

}
