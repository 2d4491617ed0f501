/*
 * Supplies a fixed three-row list for the arrive-home-or-company screen, where each row's view
 * type equals its position. Row 0 is a static layout, row 1 shows and edits the address and row 2
 * the WLAN name, both read from ArriveHomeOrCompanyViewModel through the hosting activity. Tapping
 * row 1 or 2 starts the scene service's location or WLAN selector with request code 101 or 102,
 * whose result the activity feeds back into the ViewModel; each value change then updates the
 * placeholder styling and recomputes whether saving is allowed.
 */
package com.coloros.shortcuts.modules.autoinstruction.locationwlansetting;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.sceneservice.setting.SettingConstant;
import com.coloros.sceneservice.setting.api.SettingAbilityApi;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.ActivityArriveNeedSettingBinding;
import com.coloros.shortcuts.databinding.ActivityArriveSettingValueBinding;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ToastUtils;

public class ArriveHomeOrCompanyAdapter extends RecyclerView.Adapter<ArriveHomeOrCompanyAdapter.BaseArriveViewHolder> {

    /**
     * Chooses home or company titles and selector scenes; the activity sets it before attaching
     * the adapter.
     */
    private boolean isHome = true;

    @Override
    public void onBindViewHolder(@NonNull BaseArriveViewHolder holder, int position) {
        holder.bind(isHome);
    }

    public void setHome(Boolean isHome) {
        this.isHome = isHome;
    }

    @NonNull
    @Override
    public BaseArriveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only 0 to 2 occur; the number passed to each
        // holder is that row's position and picks which branch of bind runs.
        switch (viewType) {
            case 0:
                return new ArriveHomeOrCompanyAdapter.SettingArriveViewHolder(
                        BaseViewHolder.inflateBinding(parent, R.layout.activity_arrive_need_setting),
                        0);
            case 1:
                return new ArriveHomeOrCompanyAdapter.SettingArriveValueViewHolder(
                        BaseViewHolder.inflateBinding(parent, R.layout.activity_arrive_setting_value),
                        1);
            case 2:
                return new ArriveHomeOrCompanyAdapter.SettingArriveValueViewHolder(
                        BaseViewHolder.inflateBinding(parent, R.layout.activity_arrive_setting_value),
                        2);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Using the position as view type gives each row its own holder kind, so the address and WLAN
     * rows are not recycled into each other.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Base holder for every row; its bind does nothing, which leaves row 0 as plain layout.
     */
    public static class BaseArriveViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {

        String defaultValue = ResourceUtils.getString(R.string.task_config_default_value);
        protected ArriveHomeOrCompanyViewModel viewModel;
        protected ArriveHomeOrCompanyActivity mContext;
        int mPosition;

        /**
         * The context of the inflated view must be an ArriveHomeOrCompanyActivity, since it is
         * cast to one and used both as the lifecycle owner for observers and as the owner passed
         * to getViewModel.
         */
        BaseArriveViewHolder(@NonNull ViewDataBinding binding, int position) {
            super(binding);
            mContext = ((ArriveHomeOrCompanyActivity) binding.getRoot().getContext());
            viewModel = getViewModel(mContext, ArriveHomeOrCompanyViewModel.class);
            mPosition = position;
        }

        public void bind(Boolean isHome) {
        }
    }

    public static class SettingArriveViewHolder extends BaseArriveViewHolder<ActivityArriveNeedSettingBinding> {

        SettingArriveViewHolder(ViewDataBinding binding, int mPosition) {
            super(binding, mPosition);
        }
    }

    public static class SettingArriveValueViewHolder
            extends BaseArriveViewHolder<ActivityArriveSettingValueBinding> {

        SettingArriveValueViewHolder(ViewDataBinding binding, int mPosition) {
            super(binding, mPosition);
        }

        @Override
        public void bind(Boolean isHome) {
            super.bind(isHome);
            // position 1: address row, position 2: WLAN row
            if (mPosition == 1) {
                binding.titleText.setText(
                        isHome ? R.string.task_config_title_home_address : R.string.company_address);
                // Observes with the activity as lifecycle owner; a value equal to the placeholder
                // gets the list-content color, any other value the value color, and each change
                // recomputes canSave.
                viewModel.getAddress().observe(mContext, data -> {
                    if (data.equals(defaultValue)) {
                        binding.valueText.setTextColor(ResourceUtils.getColor(R.color.list_item_content));
                    } else {
                        binding.valueText.setTextColor(ResourceUtils.getColor(R.color.privacy_text_color));
                    }
                    binding.valueText.setText(data);
                    viewModel.updateCanSave();
                });
                // Code 101 must match the activity's address branch in onActivityResult. Any
                // exception from the scene service call is logged and shown as an unsupported
                // toast instead of escaping the click handler.
                binding.itemLayout.setOnClickListener(v -> {
                    try {
                        if (isHome) {
                            SettingAbilityApi.INSTANCE.startLocationSelectorActivity(SettingConstant.Scene.Home,
                                    101, (Activity) v.getContext());
                        } else {
                            SettingAbilityApi.INSTANCE.startLocationSelectorActivity(SettingConstant.Scene.Company,
                                    101, (Activity) v.getContext());
                        }
                    } catch (Exception e) {
                        LogUtils.e("ArriveHomeOrCompanyAdapter", "address scene service don't support");
                        ToastUtils.showToast(R.string.unsupport_toast);
                    }
                });
            }

            if (mPosition == 2) {
                binding.titleText.setText(isHome ? R.string.home_wlan : R.string.company_wlan);
                // Same styling and canSave update as the address row, applied to the WLAN name.
                viewModel.getWlanName().observe(mContext, data -> {
                    if (data.equals(defaultValue)) {
                        binding.valueText.setTextColor(ResourceUtils.getColor(R.color.list_item_content));
                    } else {
                        binding.valueText.setTextColor(ResourceUtils.getColor(R.color.privacy_text_color));
                    }
                    binding.valueText.setText(data);
                    viewModel.updateCanSave();
                });


                // Code 102 routes the picked WLAN name back through the activity's
                // onActivityResult.
                binding.itemLayout.setOnClickListener(v -> {
                    try {
                        if (isHome) {
                            SettingAbilityApi.INSTANCE.startWlanSelectorActivity(SettingConstant.Scene.Home,
                                    102, (Activity) v.getContext());
                        } else {
                            SettingAbilityApi.INSTANCE.startWlanSelectorActivity(SettingConstant.Scene.Company,
                                    102, (Activity) v.getContext());
                        }
                    } catch (Exception e) {
                        LogUtils.e("ArriveHomeOrCompanyAdapter", "wlan scene service don't support");
                        ToastUtils.showToast(R.string.unsupport_toast);
                    }
                });
            }
        }
    }

}
