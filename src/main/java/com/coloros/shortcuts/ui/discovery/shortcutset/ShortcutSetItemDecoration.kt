/*
 * Sets per-item gaps for a grid RecyclerView. getItemOffsets takes each item's span index and span
 * size from the supplied layout manager. It turns them into a column number and a columns-per-row
 * count. getSpanFractions then maps these to left and right fractions of the spacing dimension.
 * With a null layout manager, no offsets are set.
 */
package com.coloros.shortcuts.ui.discovery.shortcutset

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.utils.ResourceUtils

/**
 * 快捷方式集列表的item间隔，按item所在列分配左右边距
 */
class ShortcutSetItemDecoration(spaceRes: Int, private val layoutManager: OffsetGridLayoutManager?) :
    RecyclerView.ItemDecoration() {

    private val spacing: Int = ResourceUtils.getDimensionPixelSize(spaceRes)

    /**
     * 获取各item左右边距相对宽度的比例
     *
     * @param spanIndex item所在列序号
     * @param spanCount 每行最大列数
     */
    private fun getSpanFractions(spanIndex: Int, spanCount: Int): List<Double> {
        var leftFraction: Double
        var rightFraction: Double
        if (spanIndex != spanCount - 1) {
            // For columns other than the last, the left fraction shrinks and the right fraction
            // grows. With 3 columns, columns 0, 1 and 2 get 1 + 1/3, 2/3 + 2/3 and 1/3 + 1. Every
            // column's left and right gaps therefore add up to the same 4/3 of spacing.
            leftFraction = ((spanCount - spanIndex) / spanCount.toDouble())
            rightFraction = ((spanIndex + 1) / spanCount.toDouble())
        } else {
            leftFraction = (1.0 / spanCount.toDouble())
            rightFraction = 1.0
        }
        // 从右到左布局时左右边距互换
        if (AppUtils.isRtlLayout()) {
            val temp = leftFraction
            leftFraction = rightFraction
            rightFraction = temp
        }
        return listOf(leftFraction, rightFraction)
    }

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        layoutManager?.let { lm ->
            val spanSizeLookup = lm.spanSizeLookup
            val spanCount = lm.spanCount
            val spanSize = spanSizeLookup.getSpanSize(position)
            // 第一个item不设置左右及底部间隔
            if (position == 0) {
                outRect.bottom = 0
                outRect.left = 0
                outRect.right = 0
            } else {
                // 当前item所在列序号及每行最大列数
                val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
                // Dividing by spanSize counts columns in units of the item's width. With spanCount
                // 4, spanSize 2 and spanIndex 2, the item sits in column 1 of 2.
                val placementSpanCount = spanIndex / spanSize
                val maxSpanCount = spanCount / spanSize
                val spanFractions = getSpanFractions(placementSpanCount, maxSpanCount)
                // 左边距根据当前占位的列数差值来计算
                outRect.left = (spanFractions[0] * spacing).toInt()
                outRect.right = (spanFractions[1] * spacing).toInt()
                outRect.bottom = spacing
            }
        }
    }
}
