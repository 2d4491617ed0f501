/*
 * Binds each automatic shortcut to a row with a title, an instruction view, an on/off switch, an
 * edit menu and a selection checkbox. In normal mode a row click flips the switch; in select mode
 * it toggles the checkbox, whose state is copied into the item and reported through the selection
 * listener. Turning the switch on may first go through a confirmation dialog supplied by the host.
 * handleCheckedChange then persists the configured and used flags on a background thread and
 * reports the new state through OnItemCheckedListener. Rows that are neither available nor
 * eligible for grey display collapse to zero size.
 */
package com.coloros.shortcuts.modules.autoinstruction;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.helper.AutoInstructionUtils;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.ItemAutoInstructionBinding;
import com.coloros.shortcuts.framework.support.SupportServiceManager;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger;
import com.coloros.shortcuts.modules.autoinstruction.editauto.EditAutoInstructionActivity;
import com.coloros.shortcuts.modules.base.BaseShortcutAdapter;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.AutoShortcutHelper;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;
import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动执行Adapter.
 */
public class AutoInstructionAdapter extends BaseShortcutAdapter {
    /**
     * Set by the host to show the confirmation dialog; when it is null, switching on a shortcut
     * that needs confirmation stops there without reporting anything.
     */
    private OnAutoOpenConfirmListener confirmListener;
    /**
     * Receives each final switch state: every turn-off, and a turn-on only after confirmation and
     * the configuration check pass.
     */
    private OnItemCheckedListener itemCheckedListener;

    @Override
    public void commitOrderChanges() {
        super.commitOrderChanges();
        // 烟花统计，编辑模式下调整了顺序
        AnalyticsUtils.onEvent("event_enter_edit_sort_autoshortcut");
    }

    /**
     * item开关按钮被点击事件回调.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(CompoundButton button, boolean isChecked, Shortcut shortcut);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.itemCheckedListener = listener;
    }

    @NonNull
    @Override
    public WrapperBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates item_auto_instruction through the shared binding helper.
        return new AutoInstructionItemViewHolder(
                BaseViewHolder.createBinding(parent, R.layout.item_auto_instruction));
    }

    public interface OnAutoOpenConfirmListener {
        /**
         * 自动化列表开关确认弹框.
         *
         * @param shortcut          自动化实景对象
         * @param positiveListener  同意打开监听
         * @param negativeListener  不同意打开监听
         */
        void showConfirmDialog(Shortcut shortcut,
                               DialogInterface.OnClickListener positiveListener,
                               DialogInterface.OnClickListener negativeListener);
    }

    /**
     * Registers the host that shows the auto-open confirmation dialog used by the switch listener
     * in bind.
     */
    public void setDataChangeListener(OnAutoOpenConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull WrapperBaseViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    public class AutoInstructionItemViewHolder extends
            WrapperBaseViewHolder<ItemAutoInstructionBinding> {
        /**
         * Height and bottom margin are captured from the inflated layout so that a recycled row
         * that was collapsed to zero can be restored in bind.
         */
        private int mItemHeight = 0;
        private int bottomMargin = 0;

        AutoInstructionItemViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);

            // If the root has no margin params, both values stay 0, and a row that becomes visible
            // gets height 0.
            if (binding.getRoot().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
                mItemHeight = layoutParams.height;
                bottomMargin = layoutParams.bottomMargin;
            }

            // 区块点击事件，切换开关或者标记选中状态
            mBinding.getRoot().setOnClickListener(v -> {
                // 切换开关
                if (!mIsSelectMode) {
                    // An unavailable shortcut only shows a toast, and the switch is left
                    // untouched.
                    if (!mShortcut.available) {
                        Toast.makeText(v.getContext(), R.string.unsupport_toast,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A failed dependency check leaves the switch as it is.
                    if (!mShortcut.checkTaskDependency(
                            mBinding.getRoot().getContext())) {
                        return;
                    }
                    // setChecked fires the checked-change listener set in bind, so a row click
                    // follows the same confirm-and-report path as touching the switch.
                    mBinding.autoSwitch
                            .setChecked(!mBinding.autoSwitch.isChecked());
                    // The click is reported to analytics, tagged with the shortcut name, only when
                    // shouldReportClick allows it.
                    if (AutoInstructionUtils.shouldReportClick(mShortcut)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("tag", mShortcut.name);
                        // 烟花统计
                        AnalyticsUtils.onEventWithParams("event_click_every_autoshortcut_haved", params);
                    }
                } else {
                    // 标记勾选框，2 为选中，0 为未选中
                    if (mBinding.checkbox.getState() == COUICheckBox.SELECT_ALL) {
                        mBinding.checkbox.setState(COUICheckBox.SELECT_NONE);
                    } else {
                        mBinding.checkbox.setState(COUICheckBox.SELECT_ALL);
                    }
                }
            });
            // 编辑
            mBinding.menu.setOnClickListener(v -> {
                // The edit menu applies the same availability and dependency guards as the row
                // click before it opens the editor.
                if (!mShortcut.available) {
                    Toast.makeText(v.getContext(), R.string.unsupport_toast, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (!mShortcut.checkTaskDependency(
                        mBinding.getRoot().getContext())) {
                    return;
                }
                // Opens the editor for this shortcut with source "from_item" and the last flag
                // false; handleCheckedChange passes "from_switch" and true instead.
                EditAutoInstructionActivity.start(v.getContext(), mShortcut.id, "from_item",
                        null, false);
            });
        }

        /**
         * 修改shortcut状态为已使用
         *
         * @param shortcut 目标对象
         */
        private void markShortcutUsed(Shortcut shortcut) {
            // The database write runs off the main thread; a failure is only logged, while the
            // in-memory flag is already false.
            ThreadUtils.runInBackground(() -> {
                try {
                    shortcut.unused = false;
                    ShortcutRepository.getInstance().update(shortcut);
                } catch (Exception e) {
                    LogUtils.e("AutoInstructionAdapter", "setShortcutUsed, e:" + e);
                }
            });
        }

        /**
         * 更新指令视图的开启状态显示.
         *
         * @param isChecked 是否已经勾选
         */
        private void updateSwitchVisual(boolean isChecked) {
            mBinding.instructionView.updateState(isChecked);
        }

        @Override
        public void bind(ShortcutItem item) {
            super.bind(item);

            // 选择状态
            mBinding.checkbox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
            // 解绑状态改变监听，防止新赋值触发回调改变数据。
            mBinding.checkbox.setOnStateChangeListener(null);
            mBinding.checkbox.setState(mItem.isChecked() ? COUICheckBox.SELECT_ALL : COUICheckBox.SELECT_NONE);
            // The checkbox is given the display name as its content description.
            mBinding.checkbox.setContentDescription(mShortcut.getRealName());
            // 绑定状态改变监听
            mBinding.checkbox.setOnStateChangeListener(
                    (view, state) -> {
                        // Storing the selection on the item keeps it across rebinding; the
                        // listener then lets the host recount the selection.
                        mItem.setChecked(state == COUICheckBox.SELECT_ALL);
                        if (mSelectionChangeListener != null) {
                            mSelectionChangeListener.onSelectionChanged();
                        }
                    });
            // 名字
            mBinding.title.setText(mShortcut.getRealName());
            // 基础数据
            boolean enabledState = mShortcut.getAutoOpenState();
            List<ShortcutTrigger> triggers = mShortcut.getTriggers();
            List<ShortcutTask> tasks = mShortcut.getTasks();
            // 触发条件和任务都不为空时才设置
            if (!triggers.isEmpty() && !tasks.isEmpty()) {
                // Only the first trigger is shown, together with all tasks.
                mBinding.instructionView.setData(triggers.get(0), tasks, enabledState);
            }
            // 打开开关
            mBinding.autoSwitch.setLaidOut();
            // Both listeners are cleared before the bound state is applied, so setChecked here
            // does not fire callbacks that would write the state back.
            mBinding.autoSwitch.setOnBeforeCheckedChangeListener(null);
            mBinding.autoSwitch.setOnCheckedChangeListener(null);
            mBinding.autoSwitch.setChecked(enabledState);
            mBinding.autoSwitch.setVisibility(
                    mIsSelectMode ? View.GONE : View.VISIBLE);
            mBinding.menu.setVisibility(
                    mIsSelectMode ? View.GONE : View.VISIBLE);
            boolean isVisible;
            // Row visibility, traced: an available shortcut gets normal title color; an
            // unavailable one that is supported and already used shows grey; an unavailable one
            // that is unused or unsupported is hidden.
            if (mShortcut.available) {
                isVisible = true;
                mBinding.title.setTextColor(
                        ContextCompat.getColor(mBinding.title.getContext(),
                                R.color.card_title_font_color));
            } else if (SupportServiceManager.getInstance().isSupported(mShortcut) &&
                    !mShortcut.unused) {
                isVisible = true;
                // 不支持的机型灰色处理
                mBinding.title.setTextColor(
                        ContextCompat.getColor(mBinding.title.getContext(),
                                R.color.card_title_font_color_grey));
            } else {
                isVisible = false;
                LogUtils.d("AutoInstructionAdapter", "setData, support service not support or unused");
            }
            if (isVisible) {
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // The values saved in the constructor are restored because an earlier bind of this
                // recycled view may have zeroed them.
                layoutParams.height = mItemHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.bottomMargin = bottomMargin;
                mBinding.getRoot().setVisibility(View.VISIBLE);
            } else {
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) mBinding.getRoot().getLayoutParams();
                // A hidden row stays in the adapter but takes no space, with zero height, width
                // and margin.
                layoutParams.height = 0;
                layoutParams.width = 0;
                layoutParams.bottomMargin = 0;
                mBinding.getRoot().setLayoutParams(layoutParams);
                mBinding.getRoot().setVisibility(View.GONE);
            }

            // Returns true when the shortcut is unavailable, after forcing the switch off and
            // showing a toast, or when the dependency check fails; otherwise it returns false.
            mBinding.autoSwitch.setOnBeforeCheckedChangeListener(
                    b -> {
                        if (!mShortcut.available) {
                            mBinding.autoSwitch.setChecked(false);
                            ToastUtils.showToast(R.string.unsupport_toast);
                            return true;
                        }
                        return !mShortcut.checkTaskDependency(
                                mBinding.getRoot().getContext());
                    });

            mBinding.autoSwitch
                    .setOnCheckedChangeListener((button, isChecked) -> {
                        // Turning off never needs confirmation; it is reported and the instruction
                        // view is dimmed right away.
                        if (!isChecked) {
                            if (itemCheckedListener != null) {
                                itemCheckedListener.onItemChecked(button, false,
                                        mShortcut);
                            }
                            updateSwitchVisual(false);
                            return;
                        }
                        // 需要确认时先弹框
                        if (AutoShortcutHelper.needsAutoOpenConfirm(mShortcut) && !mShortcut.isNeedConfigure()) {
                            if (confirmListener != null) {
                                confirmListener.showConfirmDialog(mShortcut,
                                        (dialog, which) -> handleCheckedChange(mShortcut,
                                                button, isChecked),
                                        (dialog, which) ->
                                                // 取消则关闭开关
                                                mBinding.autoSwitch.setChecked(false));
                            }
                        } else {
                            // Here isChecked is always true, since the false case returned above.
                            handleCheckedChange(mShortcut, button, true);
                        }
                    });
            // 处理选择模式是点击效果
            mBinding.autoSwitch
                    .setClickable(!mIsSelectMode);
            mBinding.menu.setClickable(!mIsSelectMode);
            mBinding.getRoot().setClickable(!mIsSelectMode);
            mBinding.description.setText(mShortcut.getDescription());
        }

        private void handleCheckedChange(Shortcut shortcut, CompoundButton button,
                                         boolean isChecked) {
            // 需要配置并且没有配置完成
            if (shortcut.isNeedConfigure()) {
                // If configuration is unfinished, the editor opens and the method returns without
                // reporting the change or marking the shortcut used.
                if (!shortcut.checkAutoShortcutConfigureFinished()) {
                    EditAutoInstructionActivity.start(
                            button.getContext(), shortcut.id, "from_switch",
                            null, true);
                    return;
                }
                // 标记状态
                ThreadUtils.runInBackground(() -> {
                    try {
                        shortcut.configured = true;
                        ShortcutRepository.getInstance().update(shortcut);
                    } catch (Exception e) {
                        LogUtils.e("AutoInstructionAdapter", "setShortcutChecked1, e:" + e);
                    }
                });
            }
            // 第一次打开修改shortcut状态为已使用
            if (shortcut.unused && isChecked) {
                markShortcutUsed(shortcut);
            }
            // 处理事件回调
            if (itemCheckedListener != null) {
                itemCheckedListener.onItemChecked(button, isChecked, shortcut);
            }
            // The visual state is updated after the listener has been told of the change.
            updateSwitchVisual(isChecked);
        }
    }
}
