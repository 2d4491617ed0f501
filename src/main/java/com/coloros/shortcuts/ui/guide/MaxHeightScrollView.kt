/*
 * Caps a ScrollView's height at a pixel limit read from its layout attributes, so content scrolls
 * once it is taller than that limit. The limit is read once at construction and applied on every
 * measure pass by rewriting the height spec before ScrollView measures.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.coloros.shortcuts.R

class MaxHeightScrollView : ScrollView {
    /**
     * Pixel cap; 0 or less means the view measures like a plain ScrollView. The single-argument
     * constructor never reads attributes, so there it stays 0.
     */
    private var mMaxHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        mMaxHeight = typedArray.getDimensionPixelOffset(0, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mMaxHeight > 0) {
            // Caps the measured height at mMaxHeight
            val hs = MeasureSpec.getSize(heightMeasureSpec)
            val hm = MeasureSpec.getMode(heightMeasureSpec)
            var maxHeightMeasureSpec = 0
            when (hm) {
                // An exact parent height becomes only an upper bound: with hs = 800 and mMaxHeight
                // = 500 the spec becomes AT_MOST 500, so shorter content can shrink the view.
                MeasureSpec.EXACTLY -> maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hs, mMaxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.AT_MOST -> maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hs, mMaxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.UNSPECIFIED -> maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
            }
            super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
