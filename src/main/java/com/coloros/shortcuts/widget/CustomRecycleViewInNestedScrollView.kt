/*
 * Lets a RecyclerView inside a scroll view measure to the full height of its content instead of a
 * bounded height.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.COUIRecyclerView

/**
 * 自定义RecycleView在ScrollView中的使用， 重写onMeasure方法，将heightMeasureSpec设置为MeasureSpec.AT_MOST
 * 使RecycleView包含所有子View从而显示所有内容
 */
class CustomRecycleViewInNestedScrollView : COUIRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced with AT_MOST and a very large size, so the list
        // grows to fit every child. Shifting right by two keeps the size inside the low 30 bits,
        // because a measure spec keeps its mode in the top two bits.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        )
    }
}
