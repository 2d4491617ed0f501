/*
 * Puts the same gap below every RecyclerView item and half of it on each side, so neighbouring
 * items end up one full gap apart.
 */
package com.coloros.shortcuts.ui.my.manual

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.utils.ResourceUtils

class SpaceItemDecoration(spacing: Int) : RecyclerView.ItemDecoration() {
    private var spacing: Int
    private var defaultSpacing = 2

    init {
        this.spacing = ResourceUtils.dpToPx(spacing)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = spacing
        // Integer halving drops an odd pixel: a spacing of 9 px gives 4 px per side, so neighbours
        // sit 8 px apart.
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}
