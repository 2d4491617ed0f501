/*
 * Computes left, right and bottom padding for each item of a grid RecyclerView. getItemOffsets
 * reads the span-count ratio resource to pick a window size. In the middle size, horizontal
 * offsets come from the item position modulo 3, with one pattern for each value of isMiddleWindow.
 * Otherwise getSpanWeights splits the spacing between the two sides, swapping them under RTL.
 * Every handled item gets the same 16dp bottom offset.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.UiSizeEntity

/**
 * 表格布局列占用比例自定义类
 *
 */
class GridSpacingItemDecoration(
    private val spacing: Int,
    private val layoutManager: GridLayoutManager?,
    private val isMiddleWindow: Boolean?
) : RecyclerView.ItemDecoration() {

    private val bottomSpacing = ResourceUtil.dpToPx(16f)

    /**
     * Weights for column spanIndex of spanSize columns: the left weight shrinks and the right
     * weight grows across the row, so three columns give 1.0/0.33, 0.67/0.67 and 0.33/1.0.
     */
    private fun getSpanWeights(spanIndex: Int, spanSize: Int): List<Double> {
        val leftWeight: Double
        val rightWeight: Double
        if (spanIndex != spanSize - 1) {
            leftWeight = (spanSize - spanIndex) / spanSize.toDouble()
            rightWeight = (spanIndex + 1) / spanSize.toDouble()
        } else {
            leftWeight = 1 / spanSize.toDouble()
            rightWeight = 1.0
        }
        return if (AppUtils.isRtlLayout()) listOf(rightWeight, leftWeight) else listOf(
            leftWeight,
            rightWeight
        )
    }

    override fun getItemOffsets(outRect: Rect, itemIndex: Int, parent: RecyclerView) {
        // Without a layout manager no offsets are added.
        if (layoutManager == null) return
        val mSizeEntity = UiSizeEntity.fromSpanCount(
            parent.resources.getInteger(IntegerRes.span_count_ratio)
        )
        val lookup = layoutManager.spanSizeLookup
        val spanCount = layoutManager.spanCount
        val spanSize = lookup.getSpanSize(itemIndex)
        // 适配padding，子项有效宽度和间距修正
        val spanIndex = lookup.getSpanIndex(itemIndex, spanCount) / spanSize
        val cellCount = spanCount / spanSize
        // rtl会漂移，为了适配，需要反转左右位置
        val weights = getSpanWeights(spanIndex, cellCount)
        val leftWeight = weights[0]
        val rightWeight = weights[1]
        if (mSizeEntity == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            if (isMiddleWindow == true) {
                // With spacing 48, positions 0, 3, … get 0/24, positions 1, 4, … get 24/24, and
                // positions 2, 5, … get 32/0.
                when {
                    (itemIndex + 1) % 3 == 0 -> {//第3个
                        outRect.left = spacing * 2 / 3
                        outRect.right = 0
                    }
                    (itemIndex + 3) % 3 == 0 -> {//第1个
                        outRect.left = 0
                        outRect.right = spacing / 2
                    }
                    else -> {// 第2个
                        outRect.left = spacing / 2
                        outRect.right = spacing / 2
                    }
                }
                outRect.bottom = bottomSpacing
            } else {
                // With spacing 48, positions with remainder 0, 1 and 2 get 24/0, 9/9 and 16/0.
                when {
                    itemIndex % 3 == 0 -> {
                        outRect.left = spacing / 2
                        outRect.right = 0
                    }
                    itemIndex == 1 || (itemIndex - 1) % 3 == 0 -> {
                        outRect.left = spacing / 5
                        outRect.right = spacing / 5
                    }
                    else -> {
                        outRect.left = spacing / 3
                        outRect.right = 0
                    }
                }
                outRect.bottom = bottomSpacing
            }
            return
        }
        // For two columns with spacing 48, column 0 gets 48 left and 24 right, and column 1 gets
        // 24 and 48.
        outRect.left = (leftWeight * spacing).toInt()
        outRect.right = (rightWeight * spacing).toInt()
        outRect.bottom = bottomSpacing
    }

    companion object
}
