/*
 * Sets horizontal gaps between cards: every item gets the gap, converted once from dp to pixels,
 * on its leading side, and the last item also gets it on its trailing side. Right-to-left layouts
 * swap left and right.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.utils.ResourceUtils

class MainCardHorizontalItemViewDecoration(blankSpace: Int) : RecyclerView.ItemDecoration() {
    private var decorationSpace = ResourceUtils.dpToPx(blankSpace)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childPosition = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        // With 3 items only position 2 matches, so it ends up with the gap on both its left and
        // right sides.
        if (childPosition == itemCount - 1) {
            if (AppUtils.isRtlLayout()) {
                outRect.left = decorationSpace
            } else {
                outRect.right = decorationSpace
            }
        }

        if (AppUtils.isRtlLayout()) {
            outRect.right = decorationSpace
        } else {
            outRect.left = decorationSpace
        }
    }

    companion object
}
