/*
 * Edits one arrive-home or arrive-company option on a four-row list, where the user picks an
 * address and optionally a WLAN network, then saves. onCreate reads the trigger id and option
 * index from the Intent and the current ConfigItem from AutoInstructionManager, and finishes at
 * once if there is none. The view model then loads its state before the adapter is built. The
 * address and WLAN rows launch scene-service selectors; their results come back through
 * onActivityResult into the view model, whose save-enabled flag drives the toolbar's save item.
 */
package com.coloros.shortcuts.modules.autoinstruction.homeorcompany;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.sceneservice.setting.SettingConstant;
import com.coloros.sceneservice.setting.api.SettingAbilityApi;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.model.ConfigItem;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityHomeOrCompanyNearbyBinding;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ToastUtils;

public class HomeOrCompanyNearbyActivity extends BaseViewModelActivity<HomeOrCompanyNearbyViewModel, ActivityHomeOrCompanyNearbyBinding> {
    private static final String TAG = "HomeOrCompanyNearbyActivity";
    private HomeOrCompanyNearbyAdapter mAdapter;
    private String[] arriveHomeOptions;
    private String[] arriveCompanyOptions;
    /**
     * True only when the trigger_id extra equals 10017. It picks the home or company selector
     * scene and the title array.
     */
    private boolean isHomeScene;
    /**
     * Option index from the from_option extra, -1 when absent. It selects the config value, the
     * toolbar title and the slot passed to saveData.
     */
    private int mIndex;
    /**
     * Stays false unless the config value at mIndex is an ActionListOptionsValue.
     */
    private boolean mWlanOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_or_company_nearby;
    }

    @Override
    @NonNull
    protected Class<HomeOrCompanyNearbyViewModel> getViewModelClass() {
        return HomeOrCompanyNearbyViewModel.class;
    }

    // 101：位置选择结果，102：WLAN选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data leave the view model unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 101) {
                String address = data.getStringExtra("address");
                // Null and empty extras both reach the view model as "".
                if (TextUtils.isEmpty(address)) {
                    mViewModel.setAddress("");
                } else {
                    mViewModel.setAddress(address);
                }
            }
            if (requestCode == 102) {
                String wifiName = data.getStringExtra("wifi_name");
                if (TextUtils.isEmpty(wifiName)) {
                    mViewModel.setWlanName("");
                } else {
                    mViewModel.setWlanName(wifiName);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arriveHomeOptions = ResourceUtils.getArray(R.array.trigger_type_options_arrive_home);
        arriveCompanyOptions = ResourceUtils.getArray(R.array.trigger_type_options_arrive_company);
        isHomeScene = (getIntent().getIntExtra("trigger_id", -1) == 10017);
        mIndex = getIntent().getIntExtra("from_option", -1);
        ConfigItem configItem = AutoInstructionManager.getInstance().getConfigItem();
        // With no ConfigItem there is nothing to edit, so the screen closes before any view setup.
        if (configItem == null) {
            LogUtils.d(TAG, "onCreate configSettingUIModel is null");
            finish();
            return;
        }
        ConfigSettingValue value = configItem.getConfigSettingValue(mIndex);
        if (value instanceof ConfigSettingValue.ActionListOptionsValue) {
            ConfigSettingValue.ActionListOptionsValue optionsValue =
                    (ConfigSettingValue.ActionListOptionsValue) value;
            mWlanOpen = optionsValue.getWlanOpen();
        }
        // initView must run first because setListeners uses the mAdapter it creates.
        initView();
        setListeners();
    }

    private void setListeners() {
        // If the selector launch throws, the user sees a toast instead of a crash. Otherwise the
        // result returns under request code 101.
        mAdapter.setAddressClickListener(v -> {
            try {
                if (isHomeScene) {
                    SettingAbilityApi.INSTANCE.startLocationSelectorActivity(SettingConstant.Scene.Home,
                            101, (Activity) v.getContext());
                } else {
                    SettingAbilityApi.INSTANCE.startLocationSelectorActivity(SettingConstant.Scene.Company,
                            101, (Activity) v.getContext());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "address scene service don't support");
                ToastUtils.show(R.string.unsupport_toast);
            }
        });
        // Same pattern as the address row, with results under request code 102.
        mAdapter.setWlanClickListener(v -> {
            try {
                if (isHomeScene) {
                    SettingAbilityApi.INSTANCE.startWlanSelectorActivity(SettingConstant.Scene.Home,
                            102, (Activity) v.getContext());
                } else {
                    SettingAbilityApi.INSTANCE.startWlanSelectorActivity(SettingConstant.Scene.Company,
                            102, (Activity) v.getContext());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "wlan scene service don't support");
                ToastUtils.show(R.string.unsupport_toast);
            }
        });
        // Keeps the toolbar save item in step with the view model's save-enabled flag.
        observe(mViewModel.getSaveEnabled(), this::setSaveMenuEnabled);
    }

    private void initView() {
        // Loads the view model before the adapter exists, so view holders read the loaded values
        // in their constructors.
        mViewModel.setHomeAndLoad(mWlanOpen, isHomeScene);
        mBinding.appBar.toolbar.setIsTitleCenterStyle(true);
        // The title is the option string at mIndex from the home or company array.
        initToolbar(mBinding.recyclerView, isHomeScene ? arriveHomeOptions[mIndex] : arriveCompanyOptions[mIndex]);

        mBinding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mAdapter = new HomeOrCompanyNearbyAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    public void setSaveMenuEnabled(Boolean saveEnabled) {
        MenuItem save = mBinding.appBar.toolbar.getMenu().findItem(R.id.save);
        // The null check covers calls made before onCreateOptionsMenu has inflated the menu.
        if (save != null) {
            save.setEnabled(saveEnabled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated into the toolbar, not into the passed menu, which is where setSaveMenuEnabled
        // looks for R.id.save.
        mBinding.appBar.toolbar.inflateMenu(R.menu.edit_auto_instruction);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // saveData gets the option index, and the screen closes right away without waiting
                // for a result.
                mViewModel.saveData(mIndex);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}
