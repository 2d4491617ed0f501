/*
 * Hosts the screen where an arrive-home or arrive-company trigger picks an address and a WLAN: it
 * reads the trigger id and option index from the intent, builds a three-row list through
 * ArriveHomeOrCompanyAdapter, and relays the address and WLAN selector results into
 * ArriveHomeOrCompanyViewModel. The Save menu item follows the ViewModel's canSave value, and
 * choosing it writes the config for the option index and closes the screen. When
 * AutoInstructionManager holds no config model, the activity finishes without setting up views or
 * the ViewModel.
 */
package com.coloros.shortcuts.modules.autoinstruction.locationwlansetting;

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
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityArriveHomeOrCompanyBinding;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;

public class ArriveHomeOrCompanyActivity
        extends BaseViewModelActivity<ArriveHomeOrCompanyViewModel, ActivityArriveHomeOrCompanyBinding> {
    /**
     * Placeholder text for an unset value; the ViewModel compares against the same text to block
     * saving.
     */
    private String defaultValue = ResourceUtils.getString(R.string.task_config_default_value);
    private String homeOptions[];
    private String companyOptions[];
    private int mIndex;
    private boolean isHomeTrigger;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrive_home_or_company;
    }

    @NonNull
    @Override
    protected Class<ArriveHomeOrCompanyViewModel> getViewModelClass() {
        return ArriveHomeOrCompanyViewModel.class;
    }

    /**
     * Request codes 101 and 102 match those the adapter passes when starting the address and WLAN
     * selectors. An empty result is replaced by the placeholder rather than an empty string, which
     * keeps canSave false until a real value is picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 101) {
                String address = data.getStringExtra("address");
                if (TextUtils.isEmpty(address)) {
                    viewModel.setAddress(defaultValue);
                } else {
                    viewModel.setAddress(address);
                }
            }
            if (requestCode == 102) {
                String wlan = data.getStringExtra("wifi_name");
                if (TextUtils.isEmpty(wlan)) {
                    viewModel.setWlanName(defaultValue);
                } else {
                    viewModel.setWlanName(wlan);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("ArriveHomeOrCompanyActivity", "onCreate");
        super.onCreate(savedInstanceState);
        homeOptions = ResourceUtils.getArray(R.array.trigger_type_options_arrive_home);
        companyOptions = ResourceUtils.getArray(R.array.trigger_type_options_arrive_company);
        int id = getIntent().getIntExtra("trigger_id", -1);
        // Both extras default to -1; mIndex is later used as an array and list index, so the
        // caller must supply a valid option index.
        mIndex = getIntent().getIntExtra("from_option", -1);
        if (AutoInstructionManager.getInstance().getConfigSettingUIModel() == null) {
            LogUtils.d("ArriveHomeOrCompanyActivity", "onCreate configSettingUIModel is null");
            finish();
        } else {
            // 10017 is the "arrive home" trigger id
            isHomeTrigger = id == 10017;
            initView();
            observeViewModel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the binding's toolbar rather than the passed Menu, and its
        // enabled state is seeded from canSave, which is null until the first post and then
        // ignored by setSaveMenuEnabled.
        binding.toolbar.toolbar.inflateMenu(R.menu.edit_auto_instruction);
        setSaveMenuEnabled(viewModel.getCanSave().getValue());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.save:
                viewModel.saveData(mIndex);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * init posts the stored values for the chosen place; the row observers then call
     * updateCanSave, and this observer keeps the Save item in step with the result.
     */
    private void observeViewModel() {
        viewModel.init(isHomeTrigger);
        observeLiveData(viewModel.getCanSave(), this::setSaveMenuEnabled);
    }

    private void initView() {
        // The title is the option text at mIndex from the home or company array.
        initToolbar(binding.recyclerView, isHomeTrigger ? homeOptions[mIndex] : companyOptions[mIndex]);
        binding.toolbar.toolbar.setIsTitleCenterStyle(true);
        binding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ArriveHomeOrCompanyAdapter adapter = new ArriveHomeOrCompanyAdapter();
        adapter.setHome(isHomeTrigger);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Null is skipped because canSave has no value before the first update; findItem gives null
     * before the menu has been inflated.
     */
    public void setSaveMenuEnabled(Boolean enabled) {
        if (enabled == null) {
            return;
        }

        MenuItem save = binding.toolbar.toolbar.getMenu().findItem(R.id.save);
        if (save != null) {
            save.setEnabled(enabled);
        }
    }
}
