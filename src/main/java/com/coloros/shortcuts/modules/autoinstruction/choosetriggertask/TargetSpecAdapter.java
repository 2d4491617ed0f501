/*
 * RecyclerView adapter for the chooser grid. CategoryItem rows get view type 1 and every other row
 * gets type 2. Type 2 rows become task or trigger holders based on the mode fixed at construction,
 * not on the item's class. Task and trigger holders show a name and icon. On click they send an
 * analytics event when hosted in ChooseTriggerTaskActivity, wrap the spec in a new ShortcutTask or
 * ShortcutTrigger, and pass it to AutoInstructionManager.startConfig. setData does not notify, so
 * the caller must do that.
 */
package com.coloros.shortcuts.modules.autoinstruction.choosetriggertask;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.config.TaskConfigItem;
import com.coloros.shortcuts.config.TriggerConfigItem;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.ItemChooseCategoryBinding;
import com.coloros.shortcuts.databinding.ItemChooseTriggerTaskBinding;
import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger;
import com.coloros.shortcuts.framework.db.entity.TaskSpec;
import com.coloros.shortcuts.framework.db.entity.TriggerSpec;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.utils.SystemPropUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetSpecAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    /**
     * Null until setData. Only getItemCount checks for null; the other methods run only when the
     * count is above zero.
     */
    private List<ChooseItem> mData;
    /**
     * Every non-header row is cast to TaskSpec or TriggerSpec by this mode, so items of the other
     * kind would fail in bind.
     */
    private boolean isTaskMode;

    TargetSpecAdapter(boolean isTaskMode) {
        this.isTaskMode = isTaskMode;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        // Each holder's bind casts the item to the type it expects.
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position) instanceof ChooseItem.CategoryItem) {
            // These type numbers must match the check in onCreateViewHolder.
            return 1;
        }
        return 2;
    }

    public void setData(List<ChooseItem> data) {
        // Stores the reference without notifying. ChooseTriggerTaskActivity calls
        // notifyDataSetChanged right after.
        mData = data;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CategoryItemViewHolder(BaseViewHolder.createBinding(parent, R.layout.item_choose_category));
        } else if (isTaskMode) {
            return new TaskItemViewHolder(BaseViewHolder.createBinding(parent, R.layout.item_choose_trigger_task));
        } else {
            return new TriggerItemViewHolder(BaseViewHolder.createBinding(parent, R.layout.item_choose_trigger_task));
        }
    }

    public static class TaskItemViewHolder extends BaseItemViewHolder<ItemChooseTriggerTaskBinding> {

        TaskItemViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void bind(ChooseItem chooseItem) {
            // Throws ClassCastException if the item's spec is not a TaskSpec.
            final TaskSpec taskSpec = (TaskSpec) chooseItem.getSpec();
            mBinding.name.setText(taskSpec.getName());
            // The icon is loaded with the application context, not the view's context.
            IconLoader.loadIcon(BaseApplication.getContext(), taskSpec.getIcon(), mBinding.icon);
            // The listener is replaced on each bind, so a recycled row acts on its current spec.
            mBinding.getRoot().setOnClickListener(v -> {
                // 数据上报
                if (v.getContext() instanceof ChooseTriggerTaskActivity) {
                    String fromPage = ((ChooseTriggerTaskActivity) v.getContext()).getFromPage();
                    Map<String, String> params = new HashMap<>();
                    if ("from_new".equals(fromPage)) {
                        params.put("page_name", "new");
                    } else {
                        params.put("page_name", "revise");
                    }
                    AnalyticsUtils.onEvent("event_click_every_task", params);
                }

                // Each click creates a new ShortcutTask from the chosen spec.
                final ShortcutTask shortcutTask = new ShortcutTask();
                shortcutTask.spec = taskSpec;
                shortcutTask.specId = taskSpec.id;

                // Configuration starts only if checkPackage returns true for the spec's package.
                // Otherwise the click sends analytics and nothing more.
                if (SystemPropUtils.checkPackage(v.getContext(), taskSpec.packageName, null)) {
                    AutoInstructionManager.startConfig(v.getContext(),
                            new TaskConfigItem(shortcutTask), 0, true);
                }
            });
        }
    }

    public static class TriggerItemViewHolder extends BaseItemViewHolder<ItemChooseTriggerTaskBinding> {

        TriggerItemViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void bind(ChooseItem chooseItem) {
            // Throws ClassCastException if the item's spec is not a TriggerSpec.
            final TriggerSpec triggerSpec = (TriggerSpec) chooseItem.getSpec();
            mBinding.name.setText(triggerSpec.getName());
            IconLoader.loadIcon(BaseApplication.getContext(), triggerSpec.getIcon(), mBinding.icon);
            mBinding.getRoot().setOnClickListener(v -> {
                // 数据上报
                if (v.getContext() instanceof ChooseTriggerTaskActivity) {
                    String fromPage = ((ChooseTriggerTaskActivity) v.getContext()).getFromPage();
                    Map<String, String> params = new HashMap<>();
                    if ("from_new".equals(fromPage)) {
                        params.put("page_name", "new");
                    } else {
                        params.put("page_name", "revise");
                    }
                    AnalyticsUtils.onEvent("event_click_every_trigger", params);
                }

                final ShortcutTrigger shortcutTrigger = new ShortcutTrigger();
                // register is set to false before the trigger goes to configuration.
                shortcutTrigger.register = false;
                shortcutTrigger.spec = triggerSpec;
                shortcutTrigger.specId = triggerSpec.getId();

                // Triggers start configuration with no package check, unlike tasks.
                AutoInstructionManager.startConfig(v.getContext(),
                        new TriggerConfigItem(shortcutTrigger), 0, true);
            });
        }
    }

    public static class CategoryItemViewHolder extends BaseItemViewHolder<ItemChooseCategoryBinding> {

        CategoryItemViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void bind(ChooseItem chooseItem) {
            // Header rows cast the item to CategoryItem and use getSpec as the title text.
            ChooseItem.CategoryItem categoryItem = (ChooseItem.CategoryItem) chooseItem;
            mBinding.title.setText(categoryItem.getSpec());
        }
    }
}
