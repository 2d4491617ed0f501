/*
 * Adds spacing around RecyclerView items whose adapter view type is 1: the item at position 0 gets
 * the small (dp_8) top offset, every later one gets the large (dp_24) top offset, and all of them
 * get a small left inset. Items of any other view type get no offset.
 */
package com.coloros.shortcuts.ui.my.quickcard

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources

class QuickCardItemDecoration(private var adapter: MyQuickCardAdapter) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Resolved once, when the companion is first loaded, so a later density change does not
         * update these offsets.
         */
        private val smallSpacing = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_8)
        private val largeSpacing = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_24)
    }

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        // 类型为1的条目：首项上间距较小，其余上间距较大，并设置左间距
        if (adapter.getItemViewType(position) == 1) {
            if (position == 0) {
                outRect.top = smallSpacing
            } else {
                outRect.top = largeSpacing
            }
            outRect.left = smallSpacing
        }
    }
}
