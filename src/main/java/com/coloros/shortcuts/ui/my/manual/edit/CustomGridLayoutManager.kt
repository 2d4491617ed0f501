/*
 * Wraps GridLayoutManager so an IndexOutOfBoundsException thrown while laying out children is
 * logged and swallowed rather than propagated; otherwise it behaves as the stock grid.
 */
package com.coloros.shortcuts.ui.my.manual.edit

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.LogUtils

/**
 * 捕获索引越界报错
 */
class CustomGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // Other exception types still propagate from here.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LogUtils.logTrace(lxTag, "onLayoutChildren error ${e.message}")
        }
    }

    companion object {
        private const val lxTag = "CustomGridLayoutManager"
    }
}
