/*
 * Gives each item a full spacing below it and half of it on each side, so two neighbouring items
 * are one spacing apart; the spacing is given in dp and converted to pixels.
 */
package com.coloros.shortcuts.ui.my.manual

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.DimenUtils

class ShortcutSpacingDecoration(spacing: Int) : RecyclerView.ItemDecoration() {

    companion object

    private var spanCount = 2
    private var spacing = DimenUtils.dpToPx(spacing)

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.bottom = spacing
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}
