/*
 * Sets per-item offsets for a grid RecyclerView. For middle-size windows, it uses a fixed
 * three-column pattern chosen by item position, and the isMiddleWindow flag selects one of two
 * such patterns. For other window sizes, it splits spacing between the left and right edges using
 * column fractions from computeSpanRatios, which are swapped for right-to-left layouts. Every
 * branch sets the bottom offset to 16 dp, and nothing is set when layoutManager is null.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.WindowSizeType
import p1.AppInfoUtils
import com.coloros.shortcuts.utils.ResourceUtils

/**
 * 功能描述: 个性化列表PersonalizedCardFragment，RecycleView的ItemDecoration
 */
class PersonalizedCardItemDecoration(
    private val spacing: Int,
    private val layoutManager: GridLayoutManager?,
    private val isMiddleWindow: Boolean?
) :
    RecyclerView.ItemDecoration() {
    /**
     * Converted once at construction and used as the bottom gap by every branch.
     */
    private val bottomSpacing = ResourceUtils.dpToPx(16.0f)

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        layoutManager?.let { layoutManager ->
            val windowSize = WindowSizeType.fromSpanCountRatio(parent.resources.getInteger(R.integer.span_count_ratio))
                val spanSizeLookup = layoutManager.spanSizeLookup
                val spanCount = layoutManager.spanCount
                val spanSize = spanSizeLookup.getSpanSize(itemPosition)

                val spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount)

                // Dividing by spanSize treats a wide item as one column of a narrower grid; e.g.
                // spanIndex 2, spanSize 2 and spanCount 4 give column 1 of 2.
                val spaceRatios = computeSpanRatios(spanIndex / spanSize, spanCount / spanSize)
                if (windowSize == WindowSizeType.MIDDLE_SIZE_WINDOW) {
                    // A null isMiddleWindow is treated like false and falls through to
                    // applyDefaultOffsets.
                    if (isMiddleWindow == true) {
                        applyMiddleWindowOffsets(itemPosition, outRect)
                    } else {
                        applyDefaultOffsets(itemPosition, outRect)
                    }
                } else {
                    outRect.left = (spaceRatios[0] * spacing).toInt()
                    outRect.right = (spaceRatios[1] * spacing).toInt()
                    outRect.bottom = bottomSpacing
                }
        }
    }

    /**
     * Returns the start and end fractions of spacing. For effectiveSpan 3, column 0 gives 1.0 and
     * 1/3, column 1 gives 2/3 and 2/3, and the last column gives 1/3 and 1.0.
     */
    private fun computeSpanRatios(spanIndex: Int, effectiveSpan: Int): List<Double> {
        val startSpace: Double
        val endSpace: Double

        if (spanIndex != effectiveSpan - 1) {
            startSpace = (effectiveSpan - spanIndex) / effectiveSpan.toDouble()
            endSpace = (spanIndex + 1) / effectiveSpan.toDouble()
        } else {
            startSpace = 1.0 / effectiveSpan
            endSpace = 1.0
        }

        // Element 0 becomes the left offset, so in right-to-left layouts the start fraction lands
        // on the right edge.
        return if (AppInfoUtils.isRtl()) {
            listOf(endSpace, startSpace)
        } else {
            listOf(startSpace, endSpace)
        }
    }

    /**
     * The column is chosen from position mod 3: 0 is first, 1 is the middle and 2 is last. For
     * example, position 7 gives (7 - 1) % 3 == 0, which selects the middle branch.
     */
    private fun applyDefaultOffsets(itemPosition: Int, outRect: Rect) {
        when {
            itemPosition % 3 == 0 -> {
                outRect.left = spacing / 2
                outRect.right = 0
                outRect.bottom = bottomSpacing
            }
            itemPosition == 1 || (itemPosition - 1) % 3 == 0 -> {  // 中间一列
                outRect.left = spacing / 5
                outRect.right = spacing / 5
                outRect.bottom = bottomSpacing
            }
            else -> {
                outRect.left = spacing / 3
                outRect.right = 0
                outRect.bottom = bottomSpacing
            }
        }
    }

    /**
     * (itemPosition + 3) % 3 equals itemPosition % 3, so positions 0, 3, 6 form the left column
     * and 2, 5, 8 the last column. With spacing 30, the last column gets a left offset of 20 and
     * the left column a right offset of 15.
     */
    private fun applyMiddleWindowOffsets(itemPosition: Int, outRect: Rect) {
        when {
            (itemPosition + 1) % 3 == 0 -> {  // 最后一列
                outRect.left = spacing * 2 / 3
                outRect.right = 0
                outRect.bottom = bottomSpacing
            }
            (itemPosition + 3) % 3 == 0 -> {  // 左一列
                outRect.left = 0
                outRect.right = spacing / 2
                outRect.bottom = bottomSpacing
            }
            else -> {  // 中间一列
                outRect.left = spacing / 2
                outRect.right = spacing / 2
                outRect.bottom = bottomSpacing
            }
        }
    }
}
