/*
 * Base adapter for a list of shortcuts, each held in a ShortcutWrapper that carries per-item
 * selection. The inherited isLoading flag serves as edit mode: setEditMode sets it,
 * ItemDragCallback reads it to allow drags, and select-all depends on it. During a drag,
 * ItemDragCallback calls moveItem for each step, which reorders wrappers and marks the order
 * dirty. At the end of the drag it calls commitOrder, which writes the changed indexes to
 * ShortcutRepo on a background thread. Subclasses provide the view holders and can restrict
 * dragging through isDraggable and canMoveItem.
 */
package app.pager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.content.PressFeedbackHelper
import app.shortcut.ui.AnimatedListAdapter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutStateManager

abstract class ShortcutListAdapter() : AnimatedListAdapter<ShortcutListAdapter.ShortcutViewHolder>() {

    protected var recyclerView: RecyclerView? = null
    var listener: Listener? = null
    private var orderChanged = false
    /**
     * Item count and positions come from this list, not from the inherited items list.
     */
    protected var wrappers: MutableList<ShortcutWrapper> = mutableListOf()

    protected fun getWrapper(position: Int): ShortcutWrapper? {
        return wrappers.getOrNull(position)
    }

    open fun isDraggable(position: Int): Boolean {
        return true
    }

    open fun canMoveItem(from: Int, to: Int): Boolean {
        return true
    }

    fun clearItems() {
        items.clear()
    }

    override fun getItemCount(): Int {
        return wrappers.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    open fun notifyListChanged(editMode: Boolean) {
        notifyDataSetChanged()
    }

    open fun getSelectedIds(): List<Int> {
        return wrappers.filter { it.selected }.map { it.shortcut.id }
    }

    fun getSelectedWrappers(): List<ShortcutWrapper> {
        return wrappers.filter { it.selected }.toMutableList()
    }

    fun getSelectedCount(): Int {
        return wrappers.count { it.selected }
    }

    fun getWrapperCount(): Int {
        return wrappers.size
    }

    fun getWrapperList(): List<ShortcutWrapper> {
        // Returns the live list rather than a copy, so callers see later moves and selection
        // changes.
        return wrappers
    }

    /**
     * Returns false when either position is at or beyond itemCount, or when canMoveItem refuses.
     * For example, moving 0 to 2 in [A,B,C] removes A to get [B,C], then inserts it at 2 to get
     * [B,C,A]. Negative positions skip the move but still return true.
     */
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition >= itemCount || toPosition >= itemCount) {
            return false
        }
        LogUtils.logDebug(TAG, "onItemMove fromPosition =$fromPosition,toPosition=$toPosition")
        if (fromPosition >= 0 && fromPosition < wrappers.size &&
            toPosition >= 0 && toPosition < wrappers.size
        ) {
            if (!canMoveItem(fromPosition, toPosition)) {
                return false
            }
            val removed = wrappers.removeAt(fromPosition)
            wrappers.add(toPosition, removed)
            // This dirty flag lets commitOrder skip the database write when a drag did not change
            // the order.
            orderChanged = true
            notifyItemMoved(fromPosition, toPosition)
        }
        return true
    }

    open fun commitOrder() {
        if (orderChanged) {
            persistOrder()
            orderChanged = false
        }
    }

    // Shortcut indexes are stored in reverse of the display order.
    private fun persistOrder() {
        // With size 3, display positions 0, 1 and 2 get indexes 2, 1 and 0. Only shortcuts whose
        // stored index differs are updated in memory and collected for the write.
        val shortcuts = mutableListOf<Shortcut>()
        val size = wrappers.size
        wrappers.forEachIndexed { index, wrapper ->
            val shortcut = wrapper.shortcut
            val newIndex = size - index - 1
            if (shortcut.index != newIndex) {
                shortcut.index = newIndex
                shortcuts.add(shortcut)
            }
        }
        if (shortcuts.isNotEmpty()) {
            // The repository update runs off the calling thread, and the in-memory indexes have
            // already been changed before it starts.
            ThreadUtils.executeBackground {
                LogUtils.logDebug(TAG, "update shortcuts order")
                ShortcutRepo.getInstance().updateShortcutsBatch(shortcuts, false)
                LogUtils.logDebug(TAG, "update shortcuts order end")
            }
        }
    }

    fun setAllSelected(selected: Boolean) {
        // Select-all only has an effect while `isLoading` is true.
        if (isLoading) {
            wrappers.forEach { it.selected = selected }
            notifyListChanged(false)
        }
    }

    fun setEditMode(editMode: Boolean, loading: Boolean) {
        isLoading = editMode
        // Leaving edit mode clears every selection, while entering it keeps the current
        // selections.
        if (!isLoading) {
            wrappers.forEach { it.selected = false }
        }
        notifyListChanged(true)
    }

    /**
     * Holds the wrapper and shortcut from the latest bind, so the long-click handler acts on the
     * item currently shown.
     */
    abstract inner class ShortcutViewHolder(private val root: View) : BaseViewHolder(root) {
        var shortcut: Shortcut? = null
        private var wrapper: ShortcutWrapper? = null
        private var editing: Boolean = false

        open fun bind(wrapper: ShortcutWrapper) {
            this.wrapper = wrapper
            this.shortcut = wrapper.shortcut
            setupLongClick()
        }

        private fun setupLongClick() {
            root.setOnLongClickListener {
                // When the state manager reports a state other than 1 and this holder is editing,
                // the long press is consumed without any action.
                if (ShortcutStateManager.getInstance().getState() != 1 && isEditing()) {
                    return@setOnLongClickListener true
                }
                // Outside edit mode a long press selects the item and notifies the listener.
                if (!this@ShortcutListAdapter.isLoading) {
                    val listener = this@ShortcutListAdapter.listener
                    if (listener != null) {
                        wrapper?.selected = true
                        shortcut?.let { listener.onItemLongClick(it) }
                    }
                    return@setOnLongClickListener true
                }
                // In edit mode, false leaves the long press unhandled by this listener.
                false
            }
            PressFeedbackHelper(root)
        }

        open fun isEditing(): Boolean {
            return editing
        }

        open fun recycledData() {
            LogUtils.logDebug(TAG, "recycledData")
        }
    }

    /**
     * Only shortcut is a constructor property, so equals and hashCode ignore selected, record and
     * index.
     */
    data class ShortcutWrapper(
        val shortcut: Shortcut
    ) {
        var selected: Boolean = false
        var record: ShortcutRecord? = null
        var index: Int = -1

        companion object {
            /**
             * Each wrapper starts unselected, with no record and an index of -1.
             */
            fun wrap(shortcuts: List<Shortcut>): List<ShortcutWrapper> {
                return shortcuts.map { ShortcutWrapper(shortcut = it) }.toMutableList()
            }

            fun unwrap(shortcutWrappers: List<ShortcutWrapper>): List<Shortcut> {
                return shortcutWrappers.map { it.shortcut }.toMutableList()
            }
        }
    }

    interface Listener {
        fun onItemClick(shortcut: Shortcut)
        fun onItemLongClick(shortcut: Shortcut)
    }

    companion object {
        private const val TAG = "BaseShortcutAdapter"
    }
}
