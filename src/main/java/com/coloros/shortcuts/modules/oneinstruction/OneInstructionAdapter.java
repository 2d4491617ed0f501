/*
 * Drives the grid of one-key shortcuts. After the first setShortcuts call it adds one trailing
 * "add" tile, but only outside select mode. updateRunState marks the running item and the idle
 * ones in the data. It then rebinds only the target, using a payload that starts or stops its
 * animation. Item taps toggle the checkbox in select mode; otherwise they go to the item click
 * listener. The arrow opens an editor or config screen. The add tile reports through
 * mDataChangeListener.
 */
package com.coloros.shortcuts.modules.oneinstruction;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.OneInstructionItemAddBinding;
import com.coloros.shortcuts.databinding.OneInstructionItemLayoutBinding;
import com.coloros.shortcuts.framework.engine.ShortcutRunManager;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.modules.base.BaseShortcutAdapter;
import com.coloros.shortcuts.modules.oneinstruction.config.EditOneInstructionActivity;
import com.coloros.shortcuts.modules.oneinstruction.config.OneInstructionConfigActivity;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ToastUtils;
import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneInstructionAdapter extends BaseShortcutAdapter {
    /**
     * Stays false until the first setShortcuts call, so no add tile appears before data arrives.
     * Once loaded, even an empty list gives a count of 1.
     */
    private boolean hasLoaded;
    /**
     * Width and height of the item most recently tapped outside select mode, shared by all
     * holders. bindPayload uses them to size the running animation; they are 0 until some item has
     * been tapped.
     */
    private int itemWidth;
    private int mItemHeight;

    @Override
    public boolean canMove(int position) {
        // In select mode there is no add tile, so every position can move. Otherwise the last
        // position cannot move: with 3 shortcuts the count is 4 and position 3 is fixed.
        return mIsSelectMode || position != getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        int len = mItems.size();
        if (hasLoaded && !mIsSelectMode) {
            len += 1;
        }
        return len;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the trailing tile sits at mItems.size(). With 3 shortcuts, positions 0 to 2 get
        // type 1 and position 3 gets type 2, which onCreateViewHolder turns into
        // AddItemViewHolder.
        if (position == mItems.size()) {
            // last position display add more item
            return 2;
        }
        return 1;
    }

    @Override
    public void setShortcuts(List<Shortcut> shortcuts) {
        // This is set before the empty check, so an empty or null list still shows the add tile.
        hasLoaded = true;
        // Null or empty input clears the items here instead of passing them to the base class.
        if (shortcuts == null || shortcuts.isEmpty()) {
            mItems.clear();
            notifyDataSetChanged();
        } else {
            super.setShortcuts(shortcuts);
        }
    }

    @Override
    public void commitOrderChanges() {
        super.commitOrderChanges();
        AnalyticsUtils.trackEvent("event_enter_edit_sort_onekey");
    }

    /**
     * Every item's runState is rewritten, but only the matching position is notified; the others
     * change in the data and show it on their next full bind. For example, running=true with id 5
     * among ids 3, 5 and 7 sets 3 and 7 to state 3, sets 5 to state 2 with isBusy, and notifies
     * position 1.
     */
    void updateRunState(boolean running, int id, boolean isBusy) {
        int targetPos = -1;
        for (int i = 0; i < mItems.size(); i++) {
            Shortcut shortcut = mItems.get(i).getShortcut();
            if (shortcut.id == id) {
                targetPos = i;
            }
            if (running) {
                if (shortcut.id == id) {
                    shortcut.runState = 2;
                    shortcut.isBusy = isBusy;
                } else {
                    shortcut.runState = 3;
                }
            } else {
                shortcut.runState = 1;
            }
        }
        if (targetPos != -1) {
            // This payload is sent to the payload overload of onBindViewHolder, which calls
            // bindPayload instead of a full bind.
            notifyItemChanged(targetPos, "PAYLOAD_ANIM_CHANGE");
        }
    }

    @NonNull
    @Override
    public WrapperBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new OneInstructionViewHolder(BaseViewHolder.createBinding(parent, R.layout.one_instruction_item_layout));
        } else {
            // last position display add more item
            return new AddItemViewHolder(BaseViewHolder.createBinding(parent, R.layout.one_instruction_item_add));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WrapperBaseViewHolder holder, int position) {
        // The add tile has nothing to bind, so its position is skipped.
        if (position < mItems.size()) {
            holder.bind(mItems.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WrapperBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read. A payload for the add tile position falls through to the
        // full bind, which does nothing there.
        if (!payloads.isEmpty()) {
            String payload = payloads.get(0).toString();
            if (position < mItems.size()) {
                //应该用payload 来bind
                holder.bindPayload(mItems.get(position), payload);
                return;
            }
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull WrapperBaseViewHolder holder) {
        holder.resetState();
    }

    public class OneInstructionViewHolder extends BaseShortcutAdapter.WrapperBaseViewHolder<OneInstructionItemLayoutBinding> {

        OneInstructionViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            mBinding.getRoot().setOnClickListener(view -> {
                if (mIsSelectMode) {
                    LogUtils.d("OneInstructionViewHolder", "OneInstructionViewHolder mIsEditMode:" + mIsSelectMode);
                    // Changing the checkbox state fires the listener installed in bind, which
                    // updates mItem and notifies the selection listener.
                    if (mBinding.checkbox.getState() == COUICheckBox.SELECT_ALL) {
                        mBinding.checkbox.setState(COUICheckBox.SELECT_NONE);
                    } else {
                        mBinding.checkbox.setState(COUICheckBox.SELECT_ALL);
                    }
                } else {
                    // The size is recorded before the availability check, so it is updated even
                    // for unsupported shortcuts.
                    itemWidth = mBinding.getRoot().getWidth();
                    mItemHeight = mBinding.getRoot().getHeight();

                    // Unsupported shortcuts get only a toast; the click listener and analytics are
                    // skipped.
                    if (!mShortcut.available) {
                        ToastUtils.showToast(R.string.unsupport_toast);
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mShortcut);
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("from_type", "2");
                    params.put("tag", mShortcut.tag);
                    AnalyticsUtils.trackEvent("event_click_every_onekey_shortcut", params);
                }
            });
            mBinding.arrow.setOnClickListener(v -> {
                // While any shortcut runs, the arrow only shows a toast, in select mode too.
                if (ShortcutRunManager.getInstance().isRunning()) {
                    ToastUtils.showToast(R.string.shortcut_runing);
                } else if (!mIsSelectMode) {
                    if (!mShortcut.available) {
                        ToastUtils.showToast(R.string.unsupport_toast);
                        return;
                    }
                    // Configurable tasks open the editor with a null name; all others open the
                    // config screen with mode 2.
                    if (mShortcut.isTaskConfigurable()) {
                        EditOneInstructionActivity.start(v.getContext(), mShortcut.id, null);
                    } else {
                        OneInstructionConfigActivity.start(v.getContext(), mShortcut.id, 2);
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("tag", mShortcut.tag);
                    AnalyticsUtils.trackEvent("event_click_every_onekey_shortcut_setting", params);
                    AnalyticsUtils.trackPageView("event_open_pv_shortcuts");
                }
            });
        }

        @Override
        public void resetState() {
            LogUtils.d("OneInstructionViewHolder", "recycledData");
            mBinding.runningAnimView.stopAnimation();
        }

        @Override
        public void bind(final ShortcutItem item) {
            super.bind(item);
            IconLoader.loadIcon(mBinding.getRoot().getContext(), mShortcut.getRealIcon(), mBinding.icon);
            mBinding.name.setText(mShortcut.getRealName());
            mBinding.description.setText(mShortcut.getDescription());
            mBinding.checkbox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);

            // The old listener is removed before the state is restored. Otherwise a recycled
            // holder would report the restored state to the selection listener as a user change.
            mBinding.checkbox.setOnStateChangeListener(null);
            mBinding.checkbox.setState(mItem.isChecked() ? COUICheckBox.SELECT_ALL : COUICheckBox.SELECT_NONE);
            mBinding.checkbox.setContentDescription(mShortcut.getRealName());
            mBinding.checkbox.setOnStateChangeListener((cb, state) -> {
                boolean checked = state == COUICheckBox.SELECT_ALL;
                mItem.setChecked(checked);
                if (mSelectionChangeListener != null) {
                    mSelectionChangeListener.onSelectionChanged();
                }
            });
            // In select mode the root takes no clicks, so selection goes through the checkbox
            // itself.
            mBinding.getRoot().setClickable(!mIsSelectMode);
            if (!mIsSelectMode) {
                mBinding.arrow.setVisibility(View.VISIBLE);
            } else {
                mBinding.arrow.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindPayload(final ShortcutItem item, String payload) {
            Shortcut shortcut = item.getShortcut();
            // State 2 is the value updateRunState gives to the running shortcut.
            boolean running = shortcut.runState == 2;
            LogUtils.d("OneInstructionViewHolder", "updateData running = " + running + " shortcut:" + shortcut.id + " mIsEditMode:" + mIsSelectMode);
            if (TextUtils.equals(payload, "PAYLOAD_ANIM_CHANGE")) {
                if (!mIsSelectMode) {
                    mBinding.arrow.setVisibility(running ? View.GONE : View.VISIBLE);
                    if (running) {
                        // The animation is sized from the last tapped item's dimensions, which are
                        // 0 if nothing has been tapped yet.
                        mBinding.runningAnimView.setupAnimation(itemWidth, mItemHeight, shortcut.isBusy);
                        mBinding.runningAnimView.startAnimation();
                    } else {
                        mBinding.runningAnimView.stopAnimation();
                    }
                } else {
                    // In select mode the arrow stays hidden and the animation is left as it is.
                    mBinding.arrow.setVisibility(View.GONE);
                }
            }
        }

    }

    class AddItemViewHolder extends WrapperBaseViewHolder<OneInstructionItemAddBinding> {

        AddItemViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            // The fragment's listener either opens the shortcut center or shows a "running" toast.
            mBinding.getRoot().setOnClickListener(v -> {
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChanged();
                }
            });
        }
    }
}
