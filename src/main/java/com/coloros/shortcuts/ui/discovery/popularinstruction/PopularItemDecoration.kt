/*
 * Gives the first item in the list a bottom gap of dp_15, and every other item no offset on any
 * side.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R

class PopularItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        // The spacing is looked up again on each call, through the application context rather than
        // the parent's context.
        val spacing =
            BaseApplication.getContext().resources.getDimensionPixelSize(R.dimen.dp_15)
        if (position == 0) {
            outRect.bottom = spacing
        } else {
            outRect.bottom = 0;
        }
        outRect.top = 0
        outRect.left = 0
        outRect.right = 0
    }
}
