/*
 * Adds top and left offsets only to items whose adapter view type is 1, and leaves all other items
 * unchanged. Such an item at position 0 gets the small top gap, any later one gets the large gap,
 * and both sizes are read from dimension resources once, in the companion.
 */
package com.coloros.shortcuts.ui.my.quickcard

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.ResourceUtils

class MyQuickCardItemViewDecoration(private var adapter: MyQuickCardAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (adapter.getItemViewType(position) == 1) {
            if (position == 0) {
                // first line marginTop 8dp
                outRect.top = smallSpacing
            } else {
                // normal line marginTop 24dp
                outRect.top = largeSpacing
            }
            // left margin 8dp
            outRect.left = smallSpacing
        }
    }

    companion object {
        private val smallSpacing = ResourceUtils.dimenToPx(R.dimen.dp_8)
        private val largeSpacing = ResourceUtils.dimenToPx(R.dimen.dp_24)
    }
}
