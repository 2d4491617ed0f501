/*
 * Adds the same pixel spacing, converted once from dp at construction, to all four sides of every
 * item, so two neighbouring items end up twice that spacing apart.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.ResourceUtil

class ItemSpaceDecoration(dp: Int) : RecyclerView.ItemDecoration() {

    private var mSpacing = ResourceUtil.dpToPx(dp.toFloat())

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = mSpacing
        outRect.left = mSpacing
        outRect.right = mSpacing
        outRect.top = mSpacing
    }
}
