/*
 * Gives every item spacing on its start side, which is left in left-to-right layouts and right in
 * right-to-left ones. The last item gets spacing on its end side as well.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil

class LastItemEndSpaceDecoration(dp: Int) : RecyclerView.ItemDecoration() {

    private var mSpacing = ResourceUtil.dpToPx(dp.toFloat())

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Example: in a left-to-right list of three items, only position 2 gets right spacing, and
        // all three get left spacing.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            if(AppUtils.isRtlLayout()) {
                outRect.left = mSpacing
            } else {
                outRect.right = mSpacing
            }
        }
        if(AppUtils.isRtlLayout()){
            outRect.right = mSpacing
        }else{
            outRect.left = mSpacing
        }
    }
}
