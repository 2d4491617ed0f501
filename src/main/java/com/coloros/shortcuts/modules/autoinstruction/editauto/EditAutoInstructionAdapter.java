/*
 * Lays out the edit screen as four fixed rows chosen by position: the name input, the trigger
 * list, the task list and the notification switch. Each row holder takes the
 * EditAutoInstructionViewModel from its hosting activity. The trigger and task rows observe the
 * view model's lists and show them through a nested ConfigSettingUIModelAdapter. While doing so,
 * these rows fill two mutual-exclusion id sets on the outer adapter, and the add buttons pass
 * those sets to ChooseTriggerTaskActivity as ids to exclude. The name and switch rows detach their
 * listeners while filling in stored values, so those updates are not reported back to the view
 * model.
 */
package com.coloros.shortcuts.modules.autoinstruction.editauto;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.model.ConfigItem;
import com.coloros.shortcuts.model.TaskConfigItem;
import com.coloros.shortcuts.model.TriggerConfigItem;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.ItemEditInstructionDataConfigBinding;
import com.coloros.shortcuts.databinding.ItemEditInstructionNameBinding;
import com.coloros.shortcuts.databinding.ItemEditInstructionNotifyBinding;
import com.coloros.shortcuts.databinding.ItemEditTriggerBinding;
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.TaskSpec;
import com.coloros.shortcuts.framework.db.entity.TriggerSpec;
import com.coloros.shortcuts.modules.autoinstruction.choosetriggertask.ChooseTriggerTaskActivity;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.AutoShortcutHelper;
import com.coloros.shortcuts.utils.CollectionUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditAutoInstructionAdapter extends RecyclerView.Adapter<EditAutoInstructionAdapter.BaseEditAutoViewHolder> {

    /**
     * Starts as an empty Shortcut; setShortcut may replace it with null, in which case
     * onBindViewHolder skips binding.
     */
    private Shortcut shortcut = new Shortcut();
    /**
     * Task ids that the chosen triggers exclude; rebuilt by the trigger row's observer and merged
     * into the exclusions when the add-task button opens the picker.
     */
    private final Set<Integer> triggerMutexTaskIds = new HashSet<>();
    /**
     * Trigger ids that the chosen tasks exclude; rebuilt by the task row's observer and passed to
     * the picker by the add-trigger button.
     */
    private final Set<Integer> taskMutexTriggerIds = new HashSet<>();

    public void setShortcut(Shortcut shortcut) {
        this.shortcut = shortcut;
        // Rebinds all four rows; the trigger and task lists refresh from their own LiveData, not
        // from this call.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BaseEditAutoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type equals the position (see getItemViewType), so the cases are row positions:
        // 0 is name, 1 is triggers, 2 is tasks and 3 is notify.
        switch (viewType) {
            case 0:
                return new NameEditAutoViewHolder(BaseViewHolder.inflateBinding(parent,
                        R.layout.item_edit_instruction_name));
            case 1:
                return new TriggerEditAutoViewHolder(BaseViewHolder.inflateBinding(parent,
                        R.layout.item_edit_instruction_data_config));
            case 2:
                return new TaskEditAutoViewHolder(BaseViewHolder.inflateBinding(parent,
                        R.layout.item_edit_instruction_data_config));
            case 3:
                return new NotifyEditAutoViewHolder(BaseViewHolder.inflateBinding(parent,
                        R.layout.item_edit_instruction_notify));
            default:
                return new EmptyViewHolder(BaseViewHolder.inflateBinding(parent,
                        R.layout.item_empty_layout));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseEditAutoViewHolder holder, int position) {
        if (shortcut != null) {
            holder.bindShortcut(shortcut);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so a holder is never recycled into a different
        // row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows, matching the positions 0 to 3 handled in onCreateViewHolder.
        return 4;
    }

    public static class BaseEditAutoViewHolder<T extends ViewDataBinding> extends
            BaseViewHolder<T> {

        protected EditAutoInstructionActivity mContext;
        protected EditAutoInstructionViewModel viewModel;

        BaseEditAutoViewHolder(@NonNull ViewDataBinding dataBind) {
            super(dataBind);
            // The cast requires the row's view context to be EditAutoInstructionActivity; the view
            // model is then looked up with that activity.
            mContext = (EditAutoInstructionActivity) dataBind.getRoot().getContext();
            viewModel = getViewModel(mContext, EditAutoInstructionViewModel.class);
        }

        /**
         * Does nothing by default; the trigger and task rows do not override it and update from
         * LiveData instead.
         */
        public void bindShortcut(Shortcut shortcut) {
        }
    }

    public static class NameEditAutoViewHolder extends BaseEditAutoViewHolder<ItemEditInstructionNameBinding> {

        /**
         * Created once per holder, then detached and reattached around each bind.
         */
        private TextWatcher mWatcher = new NameTextWatcher(this);

        NameEditAutoViewHolder(@NonNull ViewDataBinding dataBind) {
            super(dataBind);
            mBinding.nameEdit.addTextChangedListener(mWatcher);
        }

        @Override
        public void bindShortcut(Shortcut shortcut) {
            super.bindShortcut(shortcut);
            if (mWatcher != null) {
                // Detaching the watcher first keeps the setText below from being treated as
                // typing; the watcher is added back at the end in either case.
                mBinding.nameEdit.removeTextChangedListener(mWatcher);
            }
            // 名称为空时不覆盖输入框内容
            if (!TextUtils.isEmpty(shortcut.name) || !TextUtils.isEmpty(shortcut.customName)) {
                mBinding.nameEdit.setText(shortcut.getRealName());
            }
            mBinding.nameEdit.addTextChangedListener(mWatcher);
        }
    }

    public class TriggerEditAutoViewHolder extends BaseEditAutoViewHolder<ItemEditInstructionDataConfigBinding> {

        private ConfigSettingUIModelAdapter triggerConfigAdapter;

        TriggerEditAutoViewHolder(@NonNull ViewDataBinding dataBind) {
            super(dataBind);
            triggerConfigAdapter = new ConfigSettingUIModelAdapter<>();
            // Observed with the activity as lifecycle owner, so the observer stays for the
            // activity's lifetime, not the holder's.
            viewModel.getTriggerItems().observe(mContext, items -> {
                triggerConfigAdapter.setData(items);
                // The set is rebuilt on every emission, so ids from removed triggers stop being
                // excluded.
                triggerMutexTaskIds.clear();
                if (items != null) {
                    for (TriggerConfigItem item : items) {
                        TriggerSpec spec = item.getTarget().spec;
                        if (spec.mutexTaskIds != null) {
                            triggerMutexTaskIds.addAll(spec.mutexTaskIds);
                        }
                    }
                }
                // The add button shows only while CollectionUtils.isEmpty reports the trigger list
                // empty, so once a trigger exists this row offers no way to add another.
                mBinding.add.setVisibility(CollectionUtils.isEmpty(items) ? View.VISIBLE : View.GONE);
            });
            mBinding.title.setText(R.string.edit_auto_trigger_title);
            mBinding.recyclerView
                    .setLayoutManager(new TriggerLayoutManager(this, mContext, RecyclerView.VERTICAL, false, EditAutoInstructionAdapter.this));
            mBinding.recyclerView.setAdapter(triggerConfigAdapter);
            mBinding.tip.setText(R.string.edit_auto_trigger_tip);
            mBinding.add.setOnClickListener(v -> {
                if (v.getContext() instanceof EditAutoInstructionActivity) {
                    String from = ((EditAutoInstructionActivity) v.getContext()).getFrom();
                    Map<String, String> properties = new HashMap<>();
                    // Analytics page name: only "from_new" counts as "new"; any other source,
                    // including null, counts as "revise".
                    if ("from_new".equals(from)) {
                        properties.put("page_name", "new");

                    } else {
                        properties.put("page_name", "revise");
                    }
                    AnalyticsUtils.onEvent("event_click_addtrigger", properties);
                    // The picker gets a fresh list copied from the set, not the set itself.
                    ChooseTriggerTaskActivity.startForTrigger(v.getContext(),
                            new ArrayList<Integer>(taskMutexTriggerIds), from);
                }
            });
        }
    }

    public class TaskEditAutoViewHolder extends BaseEditAutoViewHolder<ItemEditInstructionDataConfigBinding> {

        /**
         * Task ids excluded by the chosen tasks; unlike the trigger-based set, this one belongs to
         * the holder.
         */
        private Set<Integer> taskMutexTaskIds = new HashSet<>();
        private ConfigSettingUIModelAdapter taskConfigAdapter;

        TaskEditAutoViewHolder(@NonNull ViewDataBinding dataBind) {
            super(dataBind);
            taskConfigAdapter = new ConfigSettingUIModelAdapter<>();
            viewModel.getTaskItems().observe(mContext, items -> {
                taskConfigAdapter.setData(items);
                taskMutexTaskIds.clear();
                // The shared taskMutexTriggerIds is cleared here as well, so it always matches the
                // latest task list.
                taskMutexTriggerIds.clear();

                // For a null list only the adapter and the sets are reset; the tip text and add
                // button keep their previous state.
                if (items != null) {
                    for (TaskConfigItem configItem : items) {
                        TaskSpec taskSpec = configItem.getTarget().spec;
                        List<Integer> mutexTaskIds = taskSpec.mutexTaskIds;
                        if (mutexTaskIds != null) {
                            taskMutexTaskIds.addAll(mutexTaskIds);
                        }
                        if (taskSpec.mutexTriggerIds != null) {
                            taskMutexTriggerIds.addAll(taskSpec.mutexTriggerIds);
                        }
                    }
                    LogUtils.d("TaskEditAutoViewHolder", "TaskEditAutoViewHolder mMutexTaskIds:" +
                            taskMutexTaskIds);
                    // For example, with 2 tasks the tip reads continue_add and the button stays;
                    // at 5 or more tasks the add button is hidden.
                    int size = items.size();
                    if (size > 0) {
                        mBinding.tip.setText(R.string.continue_add);
                    } else {
                        mBinding.tip.setText(R.string.edit_auto_task_tip);
                    }
                    if (size >= 5) {
                        mBinding.add.setVisibility(View.GONE);
                    } else {
                        mBinding.add.setVisibility(View.VISIBLE);
                    }
                }
            });
            mBinding.title.setText(R.string.edit_auto_task_title);
            mBinding.recyclerView.setLayoutManager(
                    new TaskLayoutManager(this, mContext, RecyclerView.VERTICAL, false, EditAutoInstructionAdapter.this));
            mBinding.recyclerView.setAdapter(taskConfigAdapter);
            mBinding.tip.setText(R.string.edit_auto_task_tip);
            mBinding.add.setOnClickListener(v -> {
                if (v.getContext() instanceof EditAutoInstructionActivity) {
                    String from = ((EditAutoInstructionActivity) v.getContext()).getFrom();
                    Map<String, String> properties = new HashMap<>();
                    if ("from_new".equals(from)) {
                        properties.put("page_name", "new");

                    } else {
                        properties.put("page_name", "revise");
                    }
                    AnalyticsUtils.onEvent("event_click_addtask", properties);
                    // 合并触发器互斥的任务 id
                    Set<Integer> excludedTaskIds = new HashSet<>(taskMutexTaskIds);
                    // Example: if the tasks exclude {3} and the triggers exclude {3, 7}, the
                    // picker receives 3 and 7 once each, because the set drops duplicates.
                    excludedTaskIds.addAll(triggerMutexTaskIds);
                    ChooseTriggerTaskActivity.startForAutoTask(v.getContext(),
                            new ArrayList<Integer>(excludedTaskIds), from);
                }
            });
        }
    }

    public static class ConfigSettingUIModelAdapter<T extends ConfigItem> extends
            RecyclerView.Adapter<ConfigSettingUIModelAdapter.ConfigSettingViewHolder<T>> {
        /**
         * setData assigns the given list directly, so this holds the same list object the observer
         * received.
         */
        private List<T> mData = new ArrayList<>();

        @NonNull
        @Override
        public ConfigSettingViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
            // Trigger and task items share the item_edit_trigger row layout.
            return new ConfigSettingViewHolder<>(BaseViewHolder.inflateBinding(parent,
                    R.layout.item_edit_trigger));
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigSettingViewHolder<T> holder, int position) {
            holder.bindItem(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setData(List<T> settings) {
            // Null becomes an empty list, so getItemCount and onBindViewHolder never read a null
            // list.
            mData = settings == null ? new ArrayList<>() : settings;
            notifyDataSetChanged();
        }

        static class ConfigSettingViewHolder<T extends ConfigItem> extends
                BaseViewHolder<ItemEditTriggerBinding> {

            ConfigSettingViewHolder(@NonNull ViewDataBinding dataBind) {
                super(dataBind);
            }

            void bindItem(T item) {
                Context context = mBinding.getRoot().getContext();
                IconLoader.loadIcon(context, item.getIcon(),
                        mBinding.icon);
                // Index 0 is used for the name, the description and the config state alike.
                String name = item.getName(0);
                String s = item.getDescription(0);
                // 未配置时描述作为名称显示
                if (!TextUtils.isEmpty(s) && item.getConfigState(0) == 1) {
                    name = s;
                    s = "";
                }
                mBinding.name.setText(name);
                // Three cases: a null description shows the default placeholder in the theme
                // colour, an empty one hides the line, and any other text is shown in the content
                // colour.
                if (s == null) {
                    mBinding.des.setVisibility(View.VISIBLE);
                    String content = ResourceUtils.getString(R.string.task_config_default_value);
                    mBinding.des.setTextColor(
                            BaseApplication.getContext().getColor(R.color.color_theme));
                    mBinding.des.setText(content);
                } else if (TextUtils.equals(s, "")) {
                    mBinding.des.setVisibility(View.GONE);
                } else {
                    mBinding.des.setTextColor(
                            BaseApplication.getContext().getColor(
                                    R.color.card_content_font_color));
                    mBinding.des.setVisibility(View.VISIBLE);
                    mBinding.des.setText(s);
                }

                mBinding.delete.setOnClickListener(v -> {
                    // The view model is looked up from the clicked view's context at click time,
                    // because this static holder keeps no reference to it.
                    EditAutoInstructionViewModel taskModel = getViewModel(v.getContext(), EditAutoInstructionViewModel.class);
                    taskModel.removeEventTarget(item);
                });
                // Tapping the row opens configuration again for this item at index 0.
                mBinding.getRoot().setOnClickListener(v -> AutoInstructionManager.startConfig(v.getContext(), item, 0, false));
            }
        }

    }

    public static class NotifyEditAutoViewHolder extends BaseEditAutoViewHolder<ItemEditInstructionNotifyBinding> {


        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        NotifyEditAutoViewHolder(@NonNull ViewDataBinding dataBind) {
            super(dataBind);
            // Built once per holder and reattached after each bind by bindShortcut.
            checkedChangeListener = (buttonView, isChecked) -> {
                if (viewModel.getData() != null) {
                    boolean ringMode = AutoShortcutHelper.isRingMode(viewModel.getData().getValue());
                    // In ring mode the switch is forced back on and the view model is not updated;
                    // only outside ring mode is the new state stored through setShowNotification.
                    if (ringMode) {
                        mBinding.notifySwitch.setChecked(true);
                        ToastUtils.showToast(R.string.ring_notify_toast);
                    } else {
                        viewModel.setShowNotification(isChecked);
                    }
                }
            };
        }

        @Override
        public void bindShortcut(Shortcut shortcut) {
            super.bindShortcut(shortcut);
            // The listener is detached before setChecked, so showing the stored value neither
            // calls setShowNotification nor runs the ring-mode check.
            mBinding.notifySwitch.setOnCheckedChangeListener(null);
            boolean isShowNotify = shortcut.isShowNotification;
            mBinding.notifySwitch.setChecked(isShowNotify);
            if (checkedChangeListener != null) {
                mBinding.notifySwitch.setOnCheckedChangeListener(checkedChangeListener);
            }
            mBinding.notifySwitch.setLaidOut();
        }
    }

    /**
     * A row with no content or binding logic, used for any view type other than 0 to 3.
     */
    public static class EmptyViewHolder extends BaseEditAutoViewHolder<ItemEmptyLayoutBinding> {

        EmptyViewHolder(@NonNull ViewDataBinding dataBind) {
            super(dataBind);
        }
    }
}
