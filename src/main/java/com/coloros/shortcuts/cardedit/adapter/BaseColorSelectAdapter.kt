/*
 * Base for the color pickers' adapters, with a two-step selection. select() stores a pending
 * position and passes its value to the subclass through applyValue. confirmSelection() later
 * commits that position and reports it with confirm set to true. Subclasses change
 * selectedPosition directly on taps and report confirm as false.
 */
package com.coloros.shortcuts.cardedit.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseColorSelectAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Must be set through setItemClickListener before confirmSelection or any tap, because reading
     * an unset lateinit throws.
     */
    lateinit var onItemClickListener: OnItemClickListener
    private var pendingPosition = -1
    var selectedPosition: Int = -1

    fun select(position: Int, value: Any) {
        pendingPosition = position
        applyValue(value)
    }

    fun confirmSelection() {
        // Commits whatever select() last stored; with no earlier select() the listener receives
        // -1.
        selectedPosition = pendingPosition
        onItemClickListener.onItemSelected(selectedPosition, true)
        // Redraws every row, because the previously selected row is not tracked here.
        notifyDataSetChanged()
    }

    fun updateSelectedPosition(position: Int) {
        if (selectedPosition == position) {
            return
        }
        // Redraws only the old and new rows: moving from 2 to 5 refreshes 2 and then 5, and an
        // unchanged position returns early with no redraw.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    abstract fun applyValue(value: Any)

    fun interface OnItemClickListener {
        fun onItemSelected(position: Int, confirm: Boolean)
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun getPendingPosition(): Int {
        return pendingPosition
    }
}
