/*
 * Drives the edit screen's list of exactly two rows: position 0 is the name editor and position 1
 * is the task list, because the view type is the position itself. Every holder casts its context
 * to EditOneInstructionActivity and fetches that activity's EditOneInstructionViewModel. The task
 * row observes the view model's task items and feeds them to a nested ConfigSettingUIModelAdapter.
 * It also collects the task ids and their mutex ids for the chooser it launches. Nested rows show
 * each task's title and description; tapping a row opens its configuration, and its delete button
 * asks the view model to remove it.
 */
package com.coloros.shortcuts.modules.oneinstruction.config;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.helper.InstalledAppQuery;
import com.coloros.shortcuts.uimodel.ConfigItem;
import com.coloros.shortcuts.uimodel.TaskConfigItem;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.ItemEditOneInstructionNameBinding;
import com.coloros.shortcuts.databinding.ItemEditOneInstructionTaskConfigBinding;
import com.coloros.shortcuts.databinding.ItemEditTriggerBinding;
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.TaskSpec;
import com.coloros.shortcuts.modules.autoinstruction.choosetriggertask.ChooseTriggerTaskActivity;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditOneInstructionAdapter extends RecyclerView.Adapter<EditOneInstructionAdapter.BaseEditViewHolder> {

    private static final int TYPE_NAME = 0;
    private static final int TYPE_TASK = 1;

    /**
     * The shortcut being edited; null until the activity's data observer calls setShortcut.
     */
    private Shortcut ai;

    @Override
    public void onBindViewHolder(@NonNull BaseEditViewHolder holder, int position) {
        // Before the shortcut arrives, rows keep their inflated layout and bind nothing.
        if (ai != null) {
            holder.bindShortcut(ai);
        }
    }

    public void setShortcut(Shortcut ai) {
        this.ai = ai;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BaseEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NAME:
                return new NameViewHolder(BaseViewHolder.inflate(parent, R.layout.item_edit_one_instruction_name));
            case TYPE_TASK:
                return new TaskConfigViewHolder(BaseViewHolder.inflate(parent, R.layout.item_edit_one_instruction_task_config));
            default:
                return new EmptyViewHolder(BaseViewHolder.inflate(parent, R.layout.item_empty_layout));
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type: 0 selects TYPE_NAME and 1 selects TYPE_TASK.
        return position;
    }

    /**
     * The constructor casts the root view's context to EditOneInstructionActivity; used in any
     * other host, the cast throws ClassCastException. The base bindShortcut does nothing.
     */
    static class BaseEditViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {
        protected EditOneInstructionActivity mContext;
        protected EditOneInstructionViewModel viewModel;

        BaseEditViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding);
            mContext = (EditOneInstructionActivity) dataBinding.getRoot().getContext();
            viewModel = getViewModel(mContext, EditOneInstructionViewModel.class);
        }

        public void bindShortcut(Shortcut shortcut) {
        }
    }

    static class NameViewHolder extends BaseEditViewHolder<ItemEditOneInstructionNameBinding> {
        /**
         * Built once per holder and given the holder itself, so each bind reuses the same watcher
         * and filter.
         */
        private TextWatcher mWatcher = new NameTextWatcher(this);
        private InputFilter filter = new NameInputFilter(this);

        NameViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding);
        }

        @Override
        public void bindShortcut(Shortcut shortcut) {
            super.bindShortcut(shortcut);
            // Text is written only when name or customName is non-empty; for a blank new shortcut,
            // the user's typing is left untouched on rebind.
            if (!TextUtils.isEmpty(shortcut.name) || !TextUtils.isEmpty(shortcut.customName)) {
                mBinding.nameEdit.setText(shortcut.getRealName());
            }
            // Read-only only when the shortcut has a non-empty name and isNameEditDisabled returns
            // true.
            boolean readOnly = !TextUtils.isEmpty(shortcut.name)
                    && InstalledAppQuery.isNameEditDisabled();
            if (readOnly) {
                mBinding.nameEdit.setEnabled(false);
            } else {
                // Removing before adding keeps one watcher attached however many times the row is
                // rebound.
                mBinding.nameEdit.removeTextChangedListener(mWatcher);
                mBinding.nameEdit.addTextChangedListener(mWatcher);
                // Replaces all filters on each bind: NameInputFilter runs first, then the length
                // is capped at 20 characters.
                mBinding.nameEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
            }
        }
    }

    public static class EmptyViewHolder extends BaseEditViewHolder<ItemEmptyLayoutBinding> {
        EmptyViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding);
        }
    }

    static class TaskConfigViewHolder extends BaseEditViewHolder<ItemEditOneInstructionTaskConfigBinding> {
        /**
         * Ids of the chosen tasks plus their mutex task ids, rebuilt on every emission and passed
         * to ChooseTriggerTaskActivity.
         */
        private Set<Integer> selectedTaskIds = new HashSet<>();
        private ConfigSettingUIModelAdapter configAdapter = new ConfigSettingUIModelAdapter<>();

        TaskConfigViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding);
            // Registered once, in the constructor, with the activity as lifecycle owner, so the
            // observer does not depend on bindShortcut.
            viewModel.getTaskItems().observe(mContext, data -> {
                configAdapter.setData(data);
                // The set is cleared first so ids of removed tasks and their mutex ids drop out.
                // For example, task 3 with mutex ids [4, 5] plus task 7 gives {3, 4, 5, 7}.
                selectedTaskIds.clear();
                // For null data, the nested adapter shows an empty list and the set is cleared,
                // but the labels and the add button keep their previous state.
                if (data != null) {
                    for (TaskConfigItem item : data) {
                        TaskSpec spec = item.getTarget().spec;
                        selectedTaskIds.add(spec.id);
                        List<Integer> mutexTaskIds = spec.mutexTaskIds;
                        if (mutexTaskIds != null) {
                            selectedTaskIds.addAll(mutexTaskIds);
                        }
                    }
                    LogUtils.d("TaskEditOneInstructionViewHolder", "TaskEditAutoViewHolder mMutexTaskIds:" + selectedTaskIds);
                    int size = data.size();
                    // With at least one task, the "continue add" wording is shown; with none, the
                    // default prompt and tips are shown.
                    if (size > 0) {
                        mBinding.addTitle.setText(R.string.continue_add);
                        mBinding.taskTips.setText(R.string.new_one_instruction_contain_task_tips);
                    } else {
                        mBinding.addTitle.setText(R.string.edit_auto_task_tip);
                        mBinding.taskTips.setText(R.string.new_one_instruction_task_default_tips);
                    }
                    // The add button is hidden once five or more tasks are present; for example, 4
                    // tasks keep it visible and 5 hide it.
                    if (size >= 5) {
                        mBinding.add.setVisibility(View.GONE);
                    } else {
                        mBinding.add.setVisibility(View.VISIBLE);
                    }
                }
            });
            mBinding.taskList.setLayoutManager(new TaskListLayoutManager(this, mContext,
                    RecyclerView.VERTICAL, false));
            mBinding.taskList.setAdapter(configAdapter);
            mBinding.addTitle.setText(R.string.edit_auto_task_tip);
            // The set is copied into a new list at tap time, so the chooser receives the ids
            // current at that moment, along with "from_new".
            mBinding.add.setOnClickListener(
                    v -> ChooseTriggerTaskActivity.startForTask(v.getContext(), new ArrayList<>(selectedTaskIds),
                            "from_new"));
        }
    }

    /**
     * Generic list adapter over ConfigItem; setData swaps in the given list, or an empty one for
     * null, and redraws everything.
     */
    public static class ConfigSettingUIModelAdapter<T extends ConfigItem> extends RecyclerView.Adapter<ConfigSettingUIModelAdapter.ConfigSettingViewHolder<T>> {

        private List<T> mData = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull ConfigSettingViewHolder<T> holder, int position) {
            holder.bindItem(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setData(List<T> data) {
            mData = data != null ? data : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public ConfigSettingViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConfigSettingViewHolder<>(BaseViewHolder.inflate(parent, R.layout.item_edit_trigger));
        }

        static class ConfigSettingViewHolder<T extends ConfigItem> extends BaseViewHolder<ItemEditTriggerBinding> {
            ConfigSettingViewHolder(@NonNull ViewDataBinding dataBinding) {
                super(dataBinding);
            }

            /**
             * Uses index 0 for the title, description and display mode. Display mode 1 with a
             * non-empty description shows that description as the name and hides the description
             * line. A null description shows the default-value string in the theme colour. An
             * empty one hides the line, and any other value is shown in the content colour.
             */
            void bindItem(T item) {
                IconLoader.loadTaskIcon(mBinding.getRoot().getContext(), item.getIcon(), mBinding.icon);

                String name = item.getTitle(0);
                String description = item.getDescription(0);

                if (!TextUtils.isEmpty(description) && item.getDisplayMode(0) == 1) {
                    name = description;
                    description = "";
                }

                mBinding.name.setText(name);

                if (description == null) {
                    mBinding.des.setVisibility(View.VISIBLE);
                    String desDefault = ResourceUtils.getString(R.string.task_config_default_value);
                    mBinding.des.setTextColor(BaseApplication.getContext().getColor(R.color.color_theme));
                    mBinding.des.setText(desDefault);
                } else if (TextUtils.equals(description, "")) {
                    mBinding.des.setVisibility(View.GONE);
                } else {
                    mBinding.des.setTextColor(BaseApplication.getContext().getColor(R.color.card_content_font_color));
                    mBinding.des.setVisibility(View.VISIBLE);
                    mBinding.des.setText(description);
                }

                // Looks up EditOneInstructionViewModel from the view's context and passes it this
                // item to remove.
                mBinding.delete.setOnClickListener(v -> getViewModel(v.getContext(), EditOneInstructionViewModel.class).onTaskItemRemoved(item));
                // Opens the configuration for this item with index 0 and false, whether or not it
                // is already configured.
                mBinding.getRoot().setOnClickListener(v -> AutoInstructionManager.openConfig(v.getContext(), item, 0, false));
            }
        }
    }
}
