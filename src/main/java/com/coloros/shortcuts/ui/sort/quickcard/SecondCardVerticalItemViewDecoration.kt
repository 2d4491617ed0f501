/*
 * Gives every item in the list the same gap, converted once from dp to pixels, on all four sides,
 * so two neighbouring items end up twice that gap apart.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.utils.ResourceUtils

class SecondCardVerticalItemViewDecoration(blankSpace: Int) : RecyclerView.ItemDecoration() {
    private var decorationSpace = ResourceUtils.dpToPx(blankSpace)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = decorationSpace
        outRect.left = decorationSpace
        outRect.right = decorationSpace
        outRect.top = decorationSpace
    }

    companion object
}
