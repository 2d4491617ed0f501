/*
 * Editor screen for a single one-instruction shortcut. The "shortcut_id" and "new_name" extras set
 * by start are read back in onCreate and passed to the view model's init, and the adapter is fed
 * from getData. getIsFinish closes the screen, and getCanSave toggles the toolbar's save item.
 * Cancel asks for confirmation only when the view model reports both canSave and hasChanges as
 * true.
 */
package com.coloros.shortcuts.modules.oneinstruction.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityEditOneInstructionBinding;
import com.coloros.shortcuts.utils.ActivityUtils;

/**
 * 编辑一键指令
 *
 */
public class EditOneInstructionActivity extends BaseViewModelActivity<EditOneInstructionViewModel, ActivityEditOneInstructionBinding> {

    /**
     * 0 when the extra is absent; initView treats only values above 0 as an existing shortcut.
     */
    private int mShortcutId;
    private EditOneInstructionAdapter mAdapter;

    @NonNull
    @Override
    protected Class<EditOneInstructionViewModel> getViewModelClass() {
        return EditOneInstructionViewModel.class;
    }

    /**
     * Both extras are read back in onCreate; a shortcutId of 0 or below opens the editor in "new"
     * mode.
     */
    public static void start(Context context, int shortcutId, String newName) {
        Intent intent = new Intent(context, EditOneInstructionActivity.class);
        intent.putExtra("shortcut_id", shortcutId);
        intent.putExtra("new_name", newName);
        ActivityUtils.startActivity(context, intent, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShortcutId = getIntent().getIntExtra("shortcut_id", 0);
        // initView runs first so mAdapter exists before the data observer in bindViewModel can
        // fire.
        initView();
        bindViewModel();
    }

    private void bindViewModel() {
        String newName = getIntent().getStringExtra("new_name");
        mViewModel.init(mShortcutId, newName);
        observe(mViewModel.getData(), data -> mAdapter.setShortcut(data));
        observe(mViewModel.getIsFinish(), isFinish -> {
            if (isFinish) {
                finish();
            }
        });
        observe(mViewModel.getCanSave(), this::updateSaveMenu);
    }

    private void initView() {
        // For example, id 12 gives the edit title, while 0 (extra missing) gives the new-shortcut
        // title.
        initToolbar(mBinding.recyclerView, mShortcutId > 0 ?
                R.string.edit_one_instruction_shortcut : R.string.new_one_instruction_shortcut);
        mBinding.appBar.toolbar.setIsTitleCenterStyle(true);

        mBinding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        mAdapter = new EditOneInstructionAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mBinding.appBar.toolbar.inflateMenu(R.menu.edit_one_instruction);
        // The save item exists only after inflation, and canSave may have been emitted earlier
        // while updateSaveMenu found no item, so the current value is applied here.
        updateSaveMenu((Boolean) mViewModel.getCanSave().getValue());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancel:
                Boolean canSave = mViewModel.getCanSave().getValue();
                Boolean hasChanged = mViewModel.getHasChanges().getValue();
                // A null value for either flag counts as false, so the screen closes without the
                // dialog.
                if (canSave != null && canSave && hasChanged != null && hasChanged) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.save:
                // Does not finish here; closing happens when the view model posts a true isFinish.
                mViewModel.save();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null value is ignored, and so is a menu without the save item, which is the case before
     * onCreateOptionsMenu inflates it.
     */
    private void updateSaveMenu(Boolean canSave) {
        if (canSave == null) {
            return;
        }
        Menu menu = mBinding.appBar.toolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.save);
        if (menuItem != null) {
            menuItem.setEnabled(canSave);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_one_instruction;
    }
}
