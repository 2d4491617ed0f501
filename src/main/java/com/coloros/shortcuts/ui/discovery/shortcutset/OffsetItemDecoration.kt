/*
 * Computes side and bottom spacing for grid items from their span position. For each item it reads
 * the span size and span index from the grid layout manager, turns them into a column and a column
 * count, and scales the spacing by weights from computeOffsetWeights, swapped for right-to-left
 * layouts.
 */
package com.coloros.shortcuts.ui.discovery.shortcutset

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil

class OffsetItemDecoration(spacingDp: Int, private val layoutManager: OffsetGridLayoutManager?) : RecyclerView.ItemDecoration() {

    private val spacing = ResourceUtil.dpToPx(spacingDp)

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        layoutManager?.apply {
            val spanSizeLookup = spanSizeLookup
            val spanCount = spanCount

            val itemSpanSize = spanSizeLookup.getSpanSize(itemPosition)
            // The first position gets no side or bottom offset.
            if (itemPosition == 0) {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
                return
            }

            // With spanCount 4 and span size 2, span index 2 becomes column 1 of 2 equal columns.
            val itemSpanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount) / itemSpanSize
            val spanUnitCount = spanCount / itemSpanSize
            val (leftOffset, rightOffset) = computeOffsetWeights(itemSpanIndex, spanUnitCount)

            outRect.left = (leftOffset * spacing).toInt()
            outRect.right = (rightOffset * spacing).toInt()
            outRect.bottom = spacing
        }
    }

    /**
     * To compute offset weights of left and right space ratio
     */
    private fun computeOffsetWeights(index: Int, spanUnitCount: Int): List<Double> {
        var offsetStart: Double
        var offsetEnd: Double
        // For 2 columns, column 0 gets weights 1.0 and 0.5, and the last column gets 0.5 and 1.0.
        if (index != spanUnitCount - 1) {
            offsetStart = (spanUnitCount - index) / spanUnitCount.toDouble()
            offsetEnd = (index + 1) / spanUnitCount.toDouble()
        } else {
            offsetStart = 1.0 / spanUnitCount
            offsetEnd = 1.0
        }
        return if (AppUtils.isRtlLayout()) listOf(offsetEnd, offsetStart)
        else listOf(offsetStart, offsetEnd)
    }
}
