package com.coloros.shortcuts.modules.base;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.utils.LogUtils;

/**
 * Callback extends ItemTouchHelper.Callback and tell ItemTouchHelper whether a certain view can be
 * dragged or swipe and respond to the dragged or swiped action.
 * Moves that occur on the RecyclerView are passed on to the BaseShortcutAdapter.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "ItemDragCallback";

    private BaseShortcutAdapter mAdapter;
    private boolean mSelectMode = false;

    public ItemDragCallback(BaseShortcutAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when a drag ends, so the new order is written once per gesture rather
        // than once per step.
        mAdapter.commitOrderChanges();
    }

    /**
     * RecyclerView calls onSwiped(ViewHolder, int) after a swipe interaction is completed.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Allows dragging in all directions for movable items in select mode; swiping is disabled.
     *
     * @param recyclerView RecyclerView
     * @param viewHolder   ViewHolder in the RecyclerView
     * @return The movement flags for the item
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // This reads the RecyclerView's adapter, not mAdapter. It returns no flags when there is
        // no adapter or outside select mode.
        final BaseShortcutAdapter adapter = (BaseShortcutAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        mSelectMode = adapter.isSelectMode();
        if (!mSelectMode) {
            return 0;
        }

        // Items that cannot be moved get no movement flags
        int position = viewHolder.getLayoutPosition();
        if (!adapter.canMove(position)) {
            LogUtils.d(TAG, "getMovementFlags can not move position:" + position);
            return 0;
        }
        // Drag is allowed in all four directions. The swipe flags are 0, so onSwiped is never
        // reached.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Refreshes the cached select mode while an item is being drawn as dragged
     *
     * @param c                 canvas to draw on
     * @param recyclerView      RecyclerView to render View
     * @param viewHolder        ViewHolder to be dragged by user
     * @param dX                X offset for dragged view
     * @param dY                Y offset for dragged View
     * @param actionState       Action Status
     * @param isCurrentlyActive Whether the view is currently controlled by the user
     */
    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // && binds tighter than ||, so this refreshes while the user holds the item, or when both
        // offsets are non-zero.
        if (dX != 0 && dY != 0 || isCurrentlyActive) {
            final BaseShortcutAdapter adapter = (BaseShortcutAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                mSelectMode = adapter.isSelectMode();
            }
        }
    }

    /**
     * Moves the dragged item to the position of the target item.
     *
     * @param recyclerView            RecyclerView
     * @param viewHolder              dragged view holder
     * @param target                  view holder at the target position
     * @return Whether the item has been moved
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // onMove uses adapter positions, while getMovementFlags checks the layout position.
        // Returning false keeps the item in place.
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();

        return mAdapter.onItemMove(fromPosition, toPosition);
    }

    /**
     * The action state state changes
     *
     * @param viewHolder ViewHolder being dragged by the user
     * @param actionState The state of the interaction, one of the [ItemTouchHelper .ACTION_STATE_IDLE] value
     *        [ItemTouchHelper .ACTION_STATE_SWIPE],[ItemTouchHelper .ACTION_STATE_DRAG].
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }
}
