/*
 * Connects ItemTouchHelper drag gestures to BaseShortcutAdapter. Items can be dragged in all four
 * directions only while the adapter is in edit mode, and swiping is disabled. Each onMove step
 * reorders the adapter through moveItem. clearView, which runs when the drag ends, commits the
 * resulting order once.
 */
package com.coloros.shortcuts.ui.base

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import logging.Logger

class ItemDragCallback(private val adapter: BaseShortcutAdapter) : ItemTouchHelper.Callback() {

    companion object {
        private const val TAG = "ItemDragCallback"
    }

    private var editable = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.commitOrderChange()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Reads the adapter currently attached to the RecyclerView, not the constructor one. Any
        // other adapter type returns 0, which disables dragging.
        val adapter = recyclerView.adapter as? BaseShortcutAdapter ?: return 0
        editable = adapter.isEditMode
        return if (editable) {
            // The second argument of 0 turns off every swipe direction.
            makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
            )
        } else {
            0
        }
    }

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        // Positions can be NO_POSITION during a layout pass, and in that case moveItem leaves the
        // list unchanged.
        val from = viewHolder.absoluteAdapterPosition
        val to = target.absoluteAdapterPosition
        return adapter.moveItem(from, to)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // ignore
    }

    override fun onChildDrawOver(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        Logger.d(TAG, "onChildDrawOver")
        // Since && binds tighter than ||, this holds when both offsets are nonzero or while the
        // user is still touching the item.
        if (dX != 0f && dY != 0f || isCurrentlyActive) {
            // Re-read the edit mode while the item is being dragged
            val adapter = recyclerView.adapter as? BaseShortcutAdapter ?: return
            editable = adapter.isEditMode
        }
    }
}
