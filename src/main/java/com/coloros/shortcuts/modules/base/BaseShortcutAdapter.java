/*
 * Keeps a list of ShortcutItem wrappers that pair each shortcut with a checked flag, and binds
 * them through view holders. Select mode governs checking: a long click outside select mode checks
 * the item and reports it, setAllChecked works only in select mode, and leaving select mode
 * unchecks everything. Drags reorder mItems through onItemMove, which only marks the order as
 * changed. commitOrderChanges later rewrites the index of each moved shortcut and saves those
 * shortcuts through the repository on a background thread.
 */
package com.coloros.shortcuts.modules.base;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for shortcut lists with selection and drag reordering
 */
public abstract class BaseShortcutAdapter extends RecyclerView.Adapter<BaseShortcutAdapter.WrapperBaseViewHolder> {
    private static final String TAG = "BaseShortcutAdapter";

    /**
     * Replaced as a whole by setShortcuts, which discards all checked flags.
     */
    protected List<ShortcutItem> mItems = new ArrayList<>();
    protected OnItemActionListener mOnItemClickListener;
    protected OnDataChangeListener mDataChangeListener;
    protected OnSelectionChangeListener mSelectionChangeListener;

    protected boolean mIsSelectMode;

    /**
     * Set by each successful move and cleared once commitOrderChanges has scheduled the save.
     */
    private boolean mOrderChanged = false;

    public interface OnItemActionListener {
        /**
         * Item has been clicked.
         *
         * @param shortcut Clicked shortcut
         */
        void onItemClick(Shortcut shortcut);

        /**
         * Item has been long clicked.
         *
         * @param shortcut Long clicked shortcut
         */
        void onItemLongClick(Shortcut shortcut);
    }

    public interface OnDataChangeListener {
        /**
         *响应数据改变
         */
        void onDataChanged();
    }

    public interface OnSelectionChangeListener {
        /**
         * 响应选择改变
         */
        void onSelectionChanged();
    }

    public static class ShortcutItem {
        private Shortcut mShortcut;
        private boolean mIsChecked;

        public ShortcutItem(Shortcut shortcut) {
            this.mShortcut = shortcut;
        }

        /**
         * Each wrapper starts unchecked, and the input order is kept.
         */
        public static List<ShortcutItem> fromShortcuts(List<Shortcut> shortcuts) {
            List<ShortcutItem> items = new ArrayList<>();
            for (Shortcut shortcut : shortcuts) {
                items.add(new ShortcutItem(shortcut));
            }
            return items;
        }

        public Shortcut getShortcut() {
            return mShortcut;
        }

        public boolean isChecked() {
            return mIsChecked;
        }

        public void setChecked(boolean isChecked) {
            mIsChecked = isChecked;
        }
    }

    public abstract class WrapperBaseViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {
        protected ShortcutItem mItem;
        protected Shortcut mShortcut;

        public WrapperBaseViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            binding.getRoot().setOnLongClickListener(view -> {
                int position = getAdapterPosition();
                // Acts only outside select mode, with a listener set and a movable position. The
                // item is checked before the listener runs, so the listener sees it as checked.
                if (!mIsSelectMode && mOnItemClickListener != null && canMove(position)) {
                    mItem.setChecked(true);
                    mOnItemClickListener.onItemLongClick(mShortcut);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            });
        }

        public void bind(ShortcutItem item) {
            mItem = item;
            mShortcut = mItem.getShortcut();
        }

        /**
         * This hook and resetState do nothing here; view holder subclasses can override them.
         */
        public void bindPayload(ShortcutItem item, String payload) {
        }

        public void resetState(){
        }
    }

    /**
     * Set listener for item click event.
     *
     * @param listener Callback listener.
     */
    public void setOnItemClickListener(OnItemActionListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Linear scan that returns the first match, or -1 when no shortcut has this id.
     */
    public int getPositionById(long id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getShortcut().id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the item at fromPosition to toPosition.
     *
     * @param fromPosition Start position of the current item
     * @param toPosition   End position of the current item
     * @return Whether the move is complete
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the target position is checked with canMove. For the bounds, only the upper limit
        // is checked.
        if (canMove(toPosition)) {
            if (fromPosition < mItems.size() && toPosition < mItems.size()) {
                LogUtils.d(TAG, "onItemMove fromPosition =" + fromPosition
                        + ",toPosition=" + toPosition);
                ShortcutItem itemValue = mItems.get(fromPosition);
                // Remove then insert shifts the items in between. Moving from 0 to 2 in [A,B,C,D]
                // gives [B,C,A,D].
                mItems.remove(fromPosition);
                mItems.add(toPosition, itemValue);
                mOrderChanged = true;
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }

        }
        return false;
    }

    /**
     * Determines whether the instruction can be moved
     * @param position position of the current item
     * @return Whether the instruction can be moved
     */
    public boolean canMove(int position){
        // Every position is movable here; subclasses override this to pin items, which also blocks
        // long-click selection of them.
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setShortcuts(List<Shortcut> items) {
        mItems = ShortcutItem.fromShortcuts(items);
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        int count = 0;
        for (ShortcutItem item : mItems) {
            if (item.mIsChecked) {
                count++;
            }
        }
        return count;
    }

    public List<Integer> getCheckedIds() {
        List<Integer> ids = new ArrayList<>();
        for (ShortcutItem item : mItems) {
            if (item.mIsChecked) {
                ids.add(item.mShortcut.id);
            }
        }
        return ids;
    }

    public int getDataSize() {
        return mItems.size();
    }

    /**
     * Does nothing outside select mode.
     */
    public void setAllChecked(Boolean isChecked) {
        if (mIsSelectMode) {
            for (ShortcutItem item : mItems) {
                item.mIsChecked = isChecked;
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void commitOrderChanges() {
        if (mOrderChanged) {
            updateShortcutOrder();
            mOrderChanged = false;
        }
    }

    private void updateShortcutOrder() {
        int size = mItems.size();
        // Indexes are rewritten on the calling thread, and only changed shortcuts go to the
        // repository. After [A,B,C,D] becomes [B,C,A,D], B, C and A get new indexes and D is
        // skipped.
        final List<Shortcut> shortcuts = new ArrayList<>(mItems.size());
        for (int i = 0; i < size; i++) {
            Shortcut shortcut = mItems.get(i).mShortcut;
            if (shortcut.index != i) {
                shortcut.index = i;
                shortcuts.add(shortcut);
            }
        }

        if (!shortcuts.isEmpty()) {
            // The list captured here is not touched again after the save is scheduled.
            ThreadUtils.runInBackground(() -> {
                LogUtils.d(TAG, "update shortcuts order");
                ShortcutRepository.getInstance().updateShortcuts(shortcuts, false);
                LogUtils.d(TAG, "update shortcuts order end");
            });
        }
    }

    public void setDataChangeListener(OnDataChangeListener mDataChangeListener) {
        this.mDataChangeListener = mDataChangeListener;
    }

    public void setSelectionChangeListener(OnSelectionChangeListener mSelectionChangeListener) {
        this.mSelectionChangeListener = mSelectionChangeListener;
    }

    /**
     * Leaving select mode unchecks everything. When skipNotify is true the adapter is not
     * notified, so views keep the old state until refreshed.
     */
    public void setSelectMode(Boolean isSelectMode, boolean skipNotify) {
        this.mIsSelectMode = isSelectMode;
        if (!mIsSelectMode) {
            for (ShortcutItem item : mItems) {
                item.mIsChecked = false;
            }
        }
        if (!skipNotify) {
            notifyDataSetChanged();
        }
    }
}
