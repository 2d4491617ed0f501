/*
 * Gives every topic item the same horizontal spacing on both sides, converting the dp value to
 * pixels once at construction.
 */
package com.coloros.shortcuts.ui.discovery.alltopic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.utils.ResourceUtils

/**
 * 全部专题页面 — 指定item间隔
 *
 */
class AllTopicItemDecoration : RecyclerView.ItemDecoration {
    private var spacing = 0

    constructor(spacingDp: Int) {
        spacing = ResourceUtils.dpToPx(spacingDp)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only left and right are set, so neighbouring items sit two spacings apart, for example
        // 16 dp for a spacing of 8.
        outRect.left = spacing
        outRect.right = spacing
    }
}
