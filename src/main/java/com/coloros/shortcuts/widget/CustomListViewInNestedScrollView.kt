/*
 * Makes the list view measure itself to the full height of its content so that a scrolling parent,
 * not the list, does the scrolling.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.garberex.appcompat.widget.COUIListView

class CustomListViewInNestedScrollView : COUIListView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size that fits in a MeasureSpec's size bits, and
        // AT_MOST lets the list report the total height of its rows instead of the parent's limit.
        val customHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            Int.MAX_VALUE shr 2,
            View.MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec)
    }
}
