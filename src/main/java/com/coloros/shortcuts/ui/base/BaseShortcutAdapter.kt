/*
 * Drives a RecyclerView from a list of Shortcut entries, each wrapped with a checked flag, and
 * supports an edit mode with multi-selection and drag reordering. moveItem reorders the in-memory
 * list and marks the order as changed. commitOrderChange then writes new index values back through
 * ShortcutRepo in one batch. updateEditMode, selectAll and setShortcuts change the wrappers first
 * and then notify the view. Subclasses supply holders extending WrapperBaseViewHolder, whose long
 * press reports the bound shortcut to the registered ShortcutListener.
 */
package com.coloros.shortcuts.ui.base

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import com.coloros.shortcuts.ui.my.BaseEditAdapter
import app.content.PressFeedbackHelper
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import logging.Logger
import com.coloros.shortcuts.utils.ThreadUtils

/**
 * Base class for shortcut list
 *
 */
abstract class BaseShortcutAdapter : BaseEditAdapter<BaseShortcutAdapter.WrapperBaseViewHolder>() {
    companion object {
        private const val TAG = "BaseShortcutAdapter"
    }

    /**
     * Item count, positions and selection all come from this list. setShortcuts replaces it
     * instead of mutating it, so a list returned earlier by getShortcutWrappers goes stale.
     */
    protected var wrappers: MutableList<ShortcutWrapper> = arrayListOf()

    protected var recyclerView: RecyclerView? = null

    // props ShortcutListener
    private var shortcutListener: ShortcutListener? = null

    /**
     * Set by any successful move and cleared by commitOrderChange, so a drag made of many moves
     * causes only one write.
     */
    private var orderChanged: Boolean = false

    /**
     * Leaving edit mode clears every checked flag. skipRefresh lets the caller apply the mode
     * change without notifying the view yet.
     */
    fun updateEditMode(isEdit: Boolean, skipRefresh: Boolean) {
        isEditMode = isEdit
        if (!isEditMode) {
            // Clear check
            wrappers.forEach { it.checked = false }
        }
        if (!skipRefresh) {
            refreshList(true)
        }
    }


    /**
     * Kept so subclasses can reach the attached list. It is cleared again on detach, so it is null
     * while the adapter is unattached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Holds the wrapper and shortcut from the last bind. Both stay null until bind runs, so a long
     * press before that reports nothing.
     */
    abstract inner class WrapperBaseViewHolder @SuppressLint("ClickableViewAccessibility") constructor(private val rootView: View) :
        BaseViewHolder(rootView) {

        var shortcut: Shortcut? = null
            private set
        private var wrapper: ShortcutWrapper? = null
        private var checked = false

        private fun initLongClick() {
            rootView.setOnLongClickListener {
                // Ignore the long press when not in mode 1 and this holder is checked
                if (ShortcutStateManager.getInstance().getState() != 1 && isChecked()) {
                    return@setOnLongClickListener true
                }
                val shortcutListener = getListener()
                // Outside edit mode with a listener set, the wrapper is marked checked before the
                // callback, so getCheckedCount already counts this item when the listener runs.
                // Returning true consumes the press in every branch.
                if (shortcutListener != null && !isEditMode) {
                    wrapper?.checked = true
                    shortcut?.let { shortcutListener.onShortcutLongPressed(it) }
                }
                true
            }
            PressFeedbackHelper(rootView)
        }

        open fun bind(wrapper: ShortcutWrapper) {
            this.wrapper = wrapper
            this.shortcut = wrapper.shortcut
            // The listener is installed again on each bind. It reads the wrapper and shortcut
            // fields at press time, so it always acts on the current binding.
            initLongClick()
        }

        open fun onRecycled() {
            Logger.d(TAG, "recycledData")
        }

        open fun onDataUpdated(wrapper: ShortcutWrapper, payload: String) {
            Logger.d(TAG, "updateData")
        }

        open fun isChecked(): Boolean {
            return checked
        }
    }

    /**
     * Interface for shortcut
     */
    interface ShortcutListener {
        /**
         * Callback when a shortcut clicked
         */
        fun onShortcutClicked(shortcut: Shortcut)

        /**
         * Callback when a shortcut long pressed
         */
        fun onShortcutLongPressed(shortcut: Shortcut)
    }

    /**
     * Stored indexes run in reverse of list position. With 3 wrappers, position 0 gets index 2 and
     * position 2 gets index 0. Only shortcuts whose index actually changed are updated and
     * collected, and nothing is written when none changed.
     */
    private fun persistOrder() {
        // Holds the same Shortcut objects as the wrappers, not copies, already carrying their new
        // index.
        val listCopy = arrayListOf<Shortcut>()
        val size = wrappers.size
        wrappers.forEachIndexed { index, wrapper ->
            val wrapperShortcut = wrapper.shortcut
            val originIndex = wrapper.shortcut.index
            val newIndex = size - index - 1
            if (originIndex != newIndex) {
                wrapper.shortcut.index = newIndex
                listCopy.add(wrapperShortcut)
            }
        }
        if (listCopy.isNotEmpty()) {
            // The batch write is handed to ThreadUtils.execute rather than run inline.
            ThreadUtils.execute { saveShortcutsOrder(listCopy) }
        }
    }

    private fun saveShortcutsOrder(copyList: MutableList<Shortcut>) {
        Logger.d(TAG, "update shortcuts order")
        ShortcutRepo.getInstance().updateShortcutsBatch(copyList, false)
        Logger.d(TAG, "update shortcuts order end")
    }

    /**
     * 获取已选中的数量
     */
    fun getCheckedCount(): Int {
        return wrappers.count { it.checked }
    }


    /**
     * Returns ids in list order for checked wrappers, or an empty list if none is checked.
     */
    fun getCheckedIds(): List<Int> {
        return wrappers.filter { it.checked }.map { it.shortcut.id }
    }

    fun getCheckedWrappers(): List<ShortcutWrapper> {
        return wrappers.filter { it.checked }.toMutableList()
    }

    /**
     * Returns false only when a position is at or beyond itemCount. A negative position such as
     * NO_POSITION passes that test but fails the indices check, so the list stays unchanged and
     * true is returned.
     */
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition >= itemCount || toPosition >= itemCount) {
            return false
        } else {
            Logger.d(TAG, "onItemMove fromPosition =$fromPosition,toPosition=$toPosition")
            if (fromPosition in wrappers.indices && toPosition in wrappers.indices) {
                // removeAt followed by add moves one element and shifts the rest. Moving 0 to 2 in
                // [A,B,C] gives [B,C,A], which matches notifyItemMoved.
                wrappers.add(toPosition, wrappers.removeAt(fromPosition))
                orderChanged = true
                notifyItemMoved(fromPosition, toPosition)
            }
            return true
        }
    }

    /**
     * Persists only if a move happened since the last commit, then resets the flag.
     */
    open fun commitOrderChange() {
        if (orderChanged) {
            persistOrder()
            orderChanged = false
        }
    }


    /**
     * Does nothing outside edit mode. Passes false as refreshAddCard to refreshList.
     */
    fun selectAll(select: Boolean) {
        if (isEditMode) {
            wrappers.forEach { it.checked = select }
            refreshList(false)
        }
    }

    /**
     * Clears the base adapter's items and builds fresh wrappers, so every checked flag starts
     * false.
     */
    open fun setShortcuts(shortcuts: List<Shortcut>) {
        items.clear()
        this.wrappers = ShortcutWrapper.wrap(shortcuts)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = wrappers.size

    protected fun getWrapper(position: Int): ShortcutWrapper? {
        return wrappers.getOrNull(position)
    }

    fun getListener(): ShortcutListener? {
        return shortcutListener
    }

    fun getWrapperCount(): Int {
        return wrappers.size
    }

    /**
     * Returns the live list, not a copy, so later moves show through it.
     */
    fun getShortcutWrappers(): List<ShortcutWrapper> {
        return wrappers
    }

    open fun refreshList(refreshAddCard: Boolean) {
        notifyDataSetChanged()
    }

    fun setListener(listener: ShortcutListener?) {
        this.shortcutListener = listener
    }

    /**
     * equals and hashCode use only the shortcut, so the checked flag and position play no part in
     * comparisons or set membership.
     */
    class ShortcutWrapper(val shortcut: Shortcut) {
        var checked = false
        var position = RecyclerView.NO_POSITION

        companion object {

            /**
             * Wrap list of shortcuts to wrappers
             */
            fun wrap(shortcuts: List<Shortcut>) = shortcuts.map {
                ShortcutWrapper(it)
            }.toMutableList()

            /**
             * Unwrap shortcut wrappers to shortcuts
             */
            fun unwrap(shortcutWrappers: List<ShortcutWrapper>) = shortcutWrappers.map {
                it.shortcut
            }.toMutableList()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShortcutWrapper) return false

            if (shortcut != other.shortcut) return false

            return true
        }

        override fun hashCode(): Int {
            return shortcut.hashCode()
        }

        override fun toString(): String {
            return "ShortcutWrapper(shortcut=$shortcut)"
        }

    }

}
