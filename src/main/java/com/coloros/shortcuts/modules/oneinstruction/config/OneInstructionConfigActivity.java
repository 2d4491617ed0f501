/*
 * Shows the pre-settings a shortcut needs before it can run, or its manual text, as a list under a
 * toolbar. onCreate reads the shortcut_id and key_form extras, initialises
 * OneInstructionConfigViewModel and observes its LiveData. The shortcut chooses the toolbar menu
 * and feeds the adapter, the pre-setting pairs fill the config rows, preSettingFinished enables
 * Save, isFinish closes the screen, and home or company location values open a location picker.
 * Closing asks for confirmation only when settings are finished and data has changed. The adapter
 * shows two header rows, then either one manual row or one row per config pair.
 */
package com.coloros.shortcuts.modules.oneinstruction.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.manager.ShortcutMapper;
import com.coloros.shortcuts.model.ConfigItem;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityOneInstructionConfigBinding;
import com.coloros.shortcuts.databinding.ItemOneInstructionConfigDataBinding;
import com.coloros.shortcuts.databinding.ItemOneInstructionConfigManualBinding;
import com.coloros.shortcuts.databinding.ItemOneInstructionConfigTitleBinding;
import com.coloros.shortcuts.databinding.ItemOneInstructionTitleBinding;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.List;

public class OneInstructionConfigActivity extends BaseViewModelActivity<OneInstructionConfigViewModel, ActivityOneInstructionConfigBinding> {

    /**
     * Built in onCreate and fed by the data and pre-setting observers.
     */
    private OneInstructionAdapter mAdapter;

    /**
     * Shortcuts whose tasks are configurable open the edit screen instead. Other shortcuts open
     * this screen with form 2 when coming from a suggestion and 1 otherwise; form 1 makes onCreate
     * show a delayed reminder toast.
     */
    public static void startConfig(Context context, Shortcut shortcut, boolean fromSuggest) {
        if (shortcut.isTaskConfigurable()) {
            EditOneInstructionActivity.start(context, shortcut.id, null);
        } else {
            int form;
            if (fromSuggest) {
                form = 2;
            } else {
                form = 1;
            }
            start(context, shortcut.id, form);
        }
    }

    /**
     * Clears the old items and title before a new menu is inflated, so repeated switches do not
     * stack duplicate items.
     */
    private void clearToolbar() {
        mBinding.appbarWithDivider.toolbar.getMenu().clear();
        mBinding.appbarWithDivider.toolbar.setTitle("");
    }

    /**
     * Config mode menu, which holds the Save item that updateSaveMenu enables.
     */
    private void showConfigMenu() {
        clearToolbar();
        mBinding.appbarWithDivider.toolbar.inflateMenu(R.menu.edit_auto_instruction);
        mBinding.appbarWithDivider.toolbar.setTitle(R.string.activity_title_config_one_instruction);
    }

    /**
     * Manual mode shows only a close action and no title.
     */
    private void showCloseMenu() {
        clearToolbar();
        mBinding.appbarWithDivider.toolbar.inflateMenu(R.menu.menu_close);
    }

    @NonNull
    @Override
    protected Class<OneInstructionConfigViewModel> getViewModelClass() {
        return OneInstructionConfigViewModel.class;
    }

    @Override
    public void onBackPressed() {
        // Both flags must be non-null and true to trigger the confirmation. A null value counts as
        // false, so back simply leaves.
        Boolean preSettingFinished = mViewModel.getPreSettingFinished().getValue();
        Boolean dataChanged = mViewModel.getDataChanged().getValue();
        if (preSettingFinished != null && preSettingFinished && dataChanged != null && dataChanged) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAppBar(mBinding.recyclerView, R.string.activity_title_config_one_instruction);
        mBinding.appbarWithDivider.toolbar.setIsTitleCenterStyle(true);
        mBinding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new OneInstructionAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);

        // Defaults to 0 when the extra is missing. The same id is later passed to the location
        // settings.
        int shortcutId = getIntent().getIntExtra("shortcut_id", 0);
        mViewModel.init(shortcutId);
        observe(mViewModel.getData(), shortcut -> {
            mAdapter.setShortcut(shortcut);
            // Manual shortcuts get only the close menu. Otherwise the config menu is re-inflated,
            // which creates a new Save item, so its enabled state is re-applied from the current
            // finished flag.
            if (shortcut.isShowManual()) {
                showCloseMenu();
            } else {
                showConfigMenu();
                updateSaveMenu(mViewModel.getPreSettingFinished().getValue());
            }
        });
        observe(mViewModel.getPreSettingItems(), pairs -> mAdapter.setItems(pairs));
        observe(mViewModel.getIsFinish(), isFinish -> {
            // Finishes only on true. A false value leaves the screen open.
            if (isFinish) {
                finish();
            }
        });
        observe(mViewModel.getPreSettingFinished(), this::updateSaveMenu);
        // Only form 1 (opened from startConfig without a suggestion) shows the reminder, 500 ms
        // after creation.
        int form = getIntent().getIntExtra("key_form", 0);
        if (form == 1) {
            ThreadUtils.postDelayed(() -> ToastUtils.showRes(R.string.need_config_notify), 500L);
        }
        // Home and company values use the same picker and differ only in the address key passed
        // along.
        observe(mViewModel.getHomeLocation(), value -> showLocationSetting("home_address", value, shortcutId));
        observe(mViewModel.getCompanyLocation(), value -> showLocationSetting("company_address", value, shortcutId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before the shortcut has loaded (null), the config menu is shown by default.
        Shortcut shortcut = mViewModel.getData().getValue();
        if (shortcut == null || !shortcut.isShowManual()) {
            showConfigMenu();
            updateSaveMenu(mViewModel.getPreSettingFinished().getValue());
        } else {
            showCloseMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close and cancel share the back-press rule, but call finish directly when no
        // confirmation is needed.
        switch (item.getItemId()) {
            case R.id.close:
            case R.id.cancel:
                Boolean preSettingFinished = mViewModel.getPreSettingFinished().getValue();
                Boolean dataChanged = mViewModel.getDataChanged().getValue();
                if (preSettingFinished != null && preSettingFinished && dataChanged != null && dataChanged) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.save:
                mViewModel.save();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLocationSetting(String address, ConfigSettingValue.LocationValue value, int shortcutId) {
        // Once the user picks a location, the view model saves right away.
        ShortcutMapper.showLocationSetting(this, shortcutId, address, value, selected -> mViewModel.save());
    }

    public static void start(Context context, int shortcutId, int form) {
        // Ids of zero or below are ignored and nothing is started.
        if (shortcutId <= 0) {
            return;
        }
        Intent intent = new Intent(context, OneInstructionConfigActivity.class);
        intent.putExtra("shortcut_id", shortcutId);
        intent.putExtra("key_form", form);
        ActivityUtils.startActivity(context, intent, true);
    }

    @Override
    protected void initAppBar(ViewGroup target, int titleRes) {
        // Replaces the base setup so the list is padded by the app bar's real height.
        setupToolbar((Toolbar) findViewById(R.id.toolbar), titleRes);
        ColorAppBarLayout abl = findViewById(R.id.appBarLayout);
        if (abl != null) {
            // Push the list content below the app bar once it has been measured
            abl.post(() -> {
                // Adds category_top_padding to the measured bar height. clipToPadding false lets
                // rows scroll up under the bar.
                int abHeight = abl.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.category_top_padding);
                target.setPadding(0, abHeight, 0, 0);
                target.setClipToPadding(false);
            });
            // Inserted at index 0 so the status bar view sits above the toolbar inside the app
            // bar.
            View statusBarView = getStatusBarView();
            abl.addView(statusBarView, 0, statusBarView.getLayoutParams());
        }
        ViewCompat.setNestedScrollingEnabled(target, true);
    }

    /**
     * A null flag means the state is not known yet, so the menu is left as is.
     */
    public void updateSaveMenu(Boolean preSettingFinished) {
        if (preSettingFinished == null) {
            return;
        }
        // The Save item is absent while the close menu is shown, so a missing item is skipped.
        MenuItem saveItem = mBinding.appbarWithDivider.toolbar.getMenu().findItem(R.id.save);
        if (saveItem != null) {
            saveItem.setEnabled(preSettingFinished);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_instruction_config;
    }

    private static class OneInstructionAdapter extends RecyclerView.Adapter<OneInstructionViewHolder> {

        /**
         * Set through setShortcut. showManual is captured at the same moment and decides both the
         * row count and the row type.
         */
        private Shortcut shortcut;
        private boolean showManual;
        /**
         * Config item with the index of the setting inside it. Row n (n ≥ 2) shows pairs[n - 2].
         */
        private List<Pair<ConfigItem, Integer>> pairs;

        @Override
        public void onBindViewHolder(@NonNull OneInstructionViewHolder holder, int position) {
            holder.bindItem(shortcut, pairs, position, showManual);
        }

        @Override
        public int getItemCount() {
            // No rows until a shortcut is set.
            if (shortcut == null) {
                return 0;
            }
            if (showManual) {
                // Title, section title and the single manual row.
                return 3;
            }
            // Two header rows precede the config items
            return 2 + (pairs != null ? pairs.size() : 0);
        }

        public void setItems(List<Pair<ConfigItem, Integer>> pairs) {
            this.pairs = pairs;
            notifyDataSetChanged();
        }

        public void setShortcut(Shortcut shortcut) {
            this.shortcut = shortcut;
            this.showManual = shortcut.isShowManual();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public OneInstructionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 3 is split by showManual, so the same type yields a manual or a data row
            // depending on the current shortcut.
            if (viewType == 1) {
                return new TitleViewHolder(BaseViewHolder.inflate(parent, R.layout.item_one_instruction_title));
            } else if (viewType == 2) {
                return new ConfigTitleViewHolder(BaseViewHolder.inflate(parent, R.layout.item_one_instruction_config_title));
            } else if (showManual) {
                return new ManualViewHolder(BaseViewHolder.inflate(parent, R.layout.item_one_instruction_config_manual));
            } else {
                return new DataViewHolder(BaseViewHolder.inflate(parent, R.layout.item_one_instruction_config_data));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the shortcut header, 1 is the section title, and every later row is
            // type 3.
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 2;
            }
            return 3;
        }
    }

    static class OneInstructionViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {

        OneInstructionViewHolder(@NonNull ViewDataBinding databinding) {
            super(databinding);
        }

        /**
         * The default does nothing. Each row type overrides it and uses only the arguments it
         * needs.
         */
        public void bindItem(Shortcut shortcut, List<Pair<ConfigItem, Integer>> pairs, int position, boolean showManual) {

        }
    }

    static class TitleViewHolder extends OneInstructionViewHolder<ItemOneInstructionTitleBinding> {

        TitleViewHolder(@NonNull ViewDataBinding databinding) {
            super(databinding);
        }

        @Override
        public void bindItem(Shortcut shortcut, List<Pair<ConfigItem, Integer>> pairs, int position, boolean showManual) {
            // Header row showing the shortcut's resolved icon, name and description.
            IconLoader.load(binding.icon.getContext(), shortcut.getRealIcon(), binding.icon);
            binding.name.setText(shortcut.getRealName());
            binding.des.setText(shortcut.getDescription());
        }
    }

    static class ConfigTitleViewHolder extends OneInstructionViewHolder<ItemOneInstructionConfigTitleBinding> {

        ConfigTitleViewHolder(@NonNull ViewDataBinding databinding) {
            super(databinding);
        }

        @Override
        public void bindItem(Shortcut shortcut, List<Pair<ConfigItem, Integer>> pairs, int position, boolean showManual) {
            // The section title text depends on whether the manual or the config list follows.
            binding.title.setText(showManual ? R.string.one_instruction_config_manual : R.string.one_instruction_need_config);
        }
    }

    static class DataViewHolder extends OneInstructionViewHolder<ItemOneInstructionConfigDataBinding> {

        DataViewHolder(@NonNull ViewDataBinding databinding) {
            super(databinding);
        }

        /**
         * An empty description shows the default placeholder in the theme colour. Otherwise the
         * text uses the normal content colour.
         */
        private void setDes(String des) {
            if (!TextUtils.isEmpty(des)) {
                binding.des.setText(des);
                binding.des.setTextColor(ResourceUtils.getColor(R.color.card_content_font_color));
            } else {
                binding.des.setText(R.string.task_config_default_value);
                binding.des.setTextColor(ResourceUtils.getColor(R.color.color_theme));
            }
        }

        @Override
        public void bindItem(Shortcut shortcut, List<Pair<ConfigItem, Integer>> pairs, int position, boolean showManual) {
            // Skips the two header rows. For example, position 4 reads pairs[2].
            Pair<ConfigItem, Integer> pair = pairs.get(position - 2);
            if (pair == null) {
                // A null pair leaves whatever the recycled holder showed before.
                return;
            }
            ConfigItem configItem = pair.first;
            // The index picks which setting inside the config item supplies the name, icon and
            // description.
            int index = pair.second;
            binding.name.setText(configItem.getConfigName(index));
            IconLoader.load(binding.des.getContext(), configItem.getConfigIcon(index), binding.icon);
            setDes(configItem.getConfigDes(index));
            // Tapping the row opens the config flow for this item and index.
            binding.getRoot().setOnClickListener(view -> AutoInstructionManager.startConfig(view.getContext(), configItem, index, false));
        }
    }

    static class ManualViewHolder extends OneInstructionViewHolder<ItemOneInstructionConfigManualBinding> {

        ManualViewHolder(@NonNull ViewDataBinding databinding) {
            super(databinding);
        }

        @Override
        public void bindItem(Shortcut shortcut, List<Pair<ConfigItem, Integer>> pairs, int position, boolean showManual) {
            // Shows the shortcut's manual text in the one row that follows the headers.
            binding.manual.setText(shortcut.getManual());
        }
    }
}
