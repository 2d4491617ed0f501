/*
 * Applies a scale level from XML to the text size of a text view, through a library
 * font-adaptation call made once at construction.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.coloros.shortcuts.StyleableResources
import com.garberex.appcompat.textutil.COUIChangeTextUtil

/**
 * 可以限制字体大小的TextView
 *
 */
class LimitedSizeTextView : AppCompatTextView {

    /**
     * Both constructors need a non-null AttributeSet, so this view can only be built by layout
     * inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray =
                context.obtainStyledAttributes(attrs, StyleableResources.LimitedSizeTextView)
        // A missing scaleLevel attribute falls back to 1.
        val scaleLevel =
                typedArray.getInteger(StyleableResources.LimitedSizeTextView_scaleLevel, 1)
        COUIChangeTextUtil.adaptFontSize(this, scaleLevel)
        typedArray.recycle()
    }
}
