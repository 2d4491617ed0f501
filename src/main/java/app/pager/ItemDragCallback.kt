/*
 * Drives drag-to-reorder for a RecyclerView backed by a ShortcutListAdapter. A drag may start only
 * while the adapter's isLoading flag is set, by long press, and only from positions the adapter
 * reports as draggable. Each step of the drag is passed to the adapter's moveItem, and each drop
 * target is checked by canMoveItem. When the gesture ends, the view's transforms are reset and the
 * adapter is asked to persist the new order. Swipe flags are 0, so no swipe gesture is offered.
 */
package app.pager

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.widget.CustomAnimatorCardView

class ItemDragCallback(private val adapter: ShortcutListAdapter) : ItemTouchHelper.Callback() {

    private var editMode = false

    /**
     * Uses the adapter currently attached to recyclerView and returns 0 (no drag allowed) if it is
     * not a ShortcutListAdapter, if edit mode is off, or if the position is not draggable.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapter = recyclerView.adapter as? ShortcutListAdapter ?: return 0
        editMode = adapter.isLoading
        if (!editMode) {
            return 0
        }
        val position = viewHolder.absoluteAdapterPosition
        if (!adapter.isDraggable(position)) {
            return 0
        }
        // Dragging is allowed in all four directions, while the swipe flags of 0 disable swiping.
        return makeMovementFlags(ItemTouchHelper.UP or
                ItemTouchHelper.DOWN or
                ItemTouchHelper.LEFT or
                ItemTouchHelper.RIGHT, 0)
    }

    /**
     * moveItem returns false when a position is out of range or the adapter refuses the move,
     * which tells ItemTouchHelper that the move did not happen.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return adapter.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return adapter.isLoading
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
        LogUtils.logDebug(TAG, "onChildDrawOver")
        if ((dX != 0.0f && dY != 0.0f || isCurrentlyActive)) {
            val shortcutAdapter = recyclerView.adapter as? ShortcutListAdapter
            if (shortcutAdapter != null) {
                editMode = shortcutAdapter.isLoading
            }
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return adapter.canMoveItem(current.absoluteAdapterPosition, target.absoluteAdapterPosition)
    }

    /**
     * This runs once the gesture finishes, whether it was dropped or cancelled. commitOrder writes
     * only if moveItem actually reordered something, so the order is persisted at most once per
     * drag.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        clearItemState(viewHolder.itemView)
        adapter.commitOrder()
    }

    /**
     * Puts back the translation, alpha and scale a drag may have left on the view, and cancels
     * running card animators, so a recycled view starts at rest.
     */
    private fun clearItemState(itemView: View) {
        itemView.translationX = 0f
        itemView.translationY = 0f
        itemView.alpha = 1f
        itemView.scaleX = 1f
        itemView.scaleY = 1f
        val rootCard = itemView.findViewById<View>(R.id.root_card)
        if (rootCard is CustomAnimatorCardView) {
            rootCard.cancelAnimators()
        }
    }

    companion object {
        private const val TAG = "ItemDragCallback"
    }
}
