/*
 * Gives each RecyclerView item half the spacing on the left and right and the full spacing below,
 * with the spacing converted once from dp when the decoration is built.
 */
package com.coloros.shortcuts.ui.manual

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.utils.ResourceUtils

class SpaceItemDecoration(spacingDp: Int) : RecyclerView.ItemDecoration() {
    private var defaultSpacing = 2

    private var spacing = ResourceUtils.dpToPx(spacingDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        // Without a layout manager the type is -1, so the item always takes the spaced branch.
        val type = layoutManager?.getItemViewType(view) ?: -1
        val adapter = parent.adapter
        // No bottom spacing for view type 0 in the manual shortcut list
        if (adapter is ManualShortcutAdapter && type == 0) {
            outRect.bottom = 0
        } else {
            outRect.bottom = spacing
        }
        // Halving rounds down, so a spacing of 5 px gives 2 px on each side.
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}
