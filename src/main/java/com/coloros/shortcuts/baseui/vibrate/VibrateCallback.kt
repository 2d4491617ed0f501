/*
 * Vertical drag-to-reorder callback for ItemTouchHelper that plays an item-release vibration each
 * time a dragged item's view is cleared. Long-press dragging is off, so a drag starts only when
 * ItemTouchHelper.startDrag is called.
 */
package com.coloros.shortcuts.baseui.vibrate

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import w6.VibrateEffects
import y1.VibrateHelper

open class VibrateCallback(private val context: Context?) : ItemTouchHelper.Callback(){

    companion object {
        private const val TAG = "VibrateCallback"
    }

    /**
     * Does nothing when no context was given, and vibrates through the application context.
     */
    fun vibrate() {
        context?.let {
            VibrateHelper.vibrate(it.applicationContext, VibrateEffects.ITEM_RELEASE)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs after super.clearView has reset the item view, so the vibration marks the end of
        // the drag.
        vibrate()
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // With zero swipe flags no swipe direction is allowed, even though isItemViewSwipeEnabled
        // returns true.
        val swipeFlag = 0
        return makeMovementFlags(dragFlag,swipeFlag)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Accepts every move without changing any adapter data.
        return true
    }

    /**
     * 当用户左右扫动item时触发
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Logger.d(TAG,"onSwiped")
    }
}
