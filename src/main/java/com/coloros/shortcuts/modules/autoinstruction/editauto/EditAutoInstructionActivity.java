/*
 * Runs the screen for creating or editing one automatic instruction. onCreate reads the intent
 * extras, and observeViewModel passes them to the view model through initData. A single
 * RecyclerView backed by EditAutoInstructionAdapter shows the shortcut that the view model
 * publishes. The view model's LiveData drive the rest of the screen: canSave enables the toolbar
 * save item, isFinish closes the page, configInvalid shows a toast, and home or company addresses
 * are saved through ShortcutMapper. Cancel and back ask for confirmation only when the data is
 * both saveable and changed.
 */
package com.coloros.shortcuts.modules.autoinstruction.editauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.common.ShortcutMapper;
import com.coloros.shortcuts.databinding.ActivityEditAutoInstructionBinding;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.base.BaseDragActivity;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

/**
 * 快捷新建的编辑页面
 */
public class EditAutoInstructionActivity extends 
        BaseDragActivity<EditAutoInstructionViewModel, ActivityEditAutoInstructionBinding> {

    /**
     * Id of the shortcut being edited; it defaults to 0 when the extra is absent, and only a value
     * above 0 selects the configure title instead of the add title.
     */
    private int shortcutId;
    private boolean needOpen;
    private String from;

    private EditAutoInstructionAdapter mAdapter;

    /**
     * The extra keys written here must match those read in onCreate and observeViewModel, or the
     * page opens with defaults (id 0, needOpen false, null source and name).
     */
    public static void start(Context context, int shortcutId, String from, String newName, boolean needOpen) {
        Intent intent = new Intent(context, EditAutoInstructionActivity.class);
        intent.putExtra("key_shortcut_id", shortcutId);
        intent.putExtra("key_from", from);
        intent.putExtra("new_name", newName);
        intent.putExtra("need_open", needOpen);
        ActivityUtils.startActivity(context, intent, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_auto_instruction;
    }

    @Override
    @NonNull
    protected Class<EditAutoInstructionViewModel> getViewModelClass() {
        return EditAutoInstructionViewModel.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because the toolbar title depends on it, and before
        // observeViewModel, which hands it to initData.
        shortcutId = getIntent().getIntExtra("key_shortcut_id", 0);
        needOpen = getIntent().getBooleanExtra("need_open", false);
        initView();
        observeViewModel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mBinding.appBar.toolbar.inflateMenu(R.menu.edit_auto_instruction);
        // The save item exists only after inflation, so the current canSave value is applied here;
        // an earlier canSave update finds no item and is skipped by updateSaveMenuItem.
        updateSaveMenuItem(mViewModel.getCanSave().getValue());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.cancel) {
            Boolean value = mViewModel.getCanSave().getValue();
            Boolean value1 = mViewModel.getDataChanged().getValue();
            // Both LiveData values may be null; the exit dialog appears only when both are true,
            // otherwise the page closes at once.
            if (value != null && value && value1 != null && value1) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (i == R.id.save) {
            // The save item does not persist anything in this activity; it only calls
            // loadDefaultAddress on the view model.
            mViewModel.loadDefaultAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        initToolbar(mBinding.recyclerView,
                shortcutId > 0 ? R.string.config_auto_instruction : R.string.add_auto_instruction);
        mBinding.appBar.toolbar.setIsTitleCenterStyle(true);
        mBinding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new EditAutoInstructionAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    private void observeViewModel() {
        // Stored in a field so that getFrom can return it to the adapter's add buttons.
        from = getIntent().getStringExtra("key_from");
        // Coming from a switch shows the configure notice, posted 500 ms later rather than at
        // once.
        if (TextUtils.equals(from, "from_switch")) {
            ThreadUtils.postDelayed(() -> ToastUtils.showToast(R.string.need_config_notify), 500);
        }
        String realName = getIntent().getStringExtra("new_name");
        mViewModel.initData(shortcutId, needOpen, from, realName);
        observe(mViewModel.getData(), s -> mAdapter.setShortcut(s));

        observe(mViewModel.getConfigInvalid(), b -> {
            if (b) {
                ToastUtils.showToast(R.string.need_config_notify);
            }
        });
        observe(mViewModel.getIsFinish(), b -> {
            if (b) {
                finish();
            }
        });
        observe(mViewModel.getCanSave(), aBoolean -> updateSaveMenuItem(aBoolean));
        // Each emitted address is saved under its type key for this shortcut; the completion
        // callback calls loadDefaultAddress, the same call the save item makes.
        observe(mViewModel.getHomeAddress(), it -> saveLocationAddress("home_address", it, shortcutId));
        observe(mViewModel.getCompanyAddress(),
                it -> saveLocationAddress("company_address", it, shortcutId));
    }

    private void saveLocationAddress(String selectAddressType, ConfigSettingValue.LocationValue it, int shortcutId) {
        ShortcutMapper.saveLocationValue(this,shortcutId, selectAddressType, it, s -> mViewModel.loadDefaultAddress());
    }

    public void updateSaveMenuItem(Boolean aBoolean) {
        // Null means canSave has no value yet, so the item keeps its current enabled state.
        if (aBoolean == null) {
            return;
        }
        MenuItem saveItem = mBinding.appBar.toolbar.getMenu().findItem(R.id.save);
        if (saveItem != null) {
            saveItem.setEnabled(aBoolean);
        }
    }

    @Override
    public void onBackPressed() {
        Boolean value = mViewModel.getCanSave().getValue();
        Boolean value1 = mViewModel.getDataChanged().getValue();
        // Same rule as the cancel item: the dialog appears only when both values are true,
        // otherwise back works normally.
        if (value != null && value && value1 != null && value1) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    public String getFrom() {
        return from;
    }
}
