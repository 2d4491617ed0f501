/*
 * Image span that reports its width as the image width plus startPadding and endPadding, e.g. 40 +
 * 6 + 6 = 52 pixels, so text after it moves right by the padding.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.content.Context
import android.graphics.Paint
import android.text.style.ImageSpan

class HotTagSpan(
    context: Context,
    resourceId: Int,
    verticalAlignment: Int = 0,
    private val startPadding: Int = 0,
    private val endPadding: Int = 0
) : ImageSpan(context, resourceId, verticalAlignment) {
    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        return super.getSize(paint, text, start, end, fm) + startPadding + endPadding
    }
}
