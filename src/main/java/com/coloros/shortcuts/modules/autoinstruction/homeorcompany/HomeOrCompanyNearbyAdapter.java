/*
 * Shows a fixed four-row list where each position is also its view type: 0 name, 1 address, 2
 * separator line, 3 WLAN switch. Each holder gets the activity's HomeOrCompanyNearbyViewModel in
 * its constructor and subscribes to its LiveData there. Labels, values and the WLAN section
 * therefore follow the view model, and value changes call updateSaveEnabled. The activity supplies
 * the address and WLAN click listeners, which bind attaches to the rows.
 */
package com.coloros.shortcuts.modules.autoinstruction.homeorcompany;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyAddressBinding;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyLineBinding;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyNameBinding;
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyWifiSwitchBinding;
import com.coloros.shortcuts.utils.ResourceUtils;

public class HomeOrCompanyNearbyAdapter extends RecyclerView.Adapter<HomeOrCompanyNearbyAdapter.BaseEditViewHolder> {
    private View.OnClickListener addressClickListener;
    private View.OnClickListener wlanClickListener;
    /**
     * Placeholder shown while the address or WLAN value is empty.
     */
    private String defaultText;

    public HomeOrCompanyNearbyAdapter() {
        defaultText = ResourceUtils.getString(R.string.task_config_default_value);
    }

    void setAddressClickListener(View.OnClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    void setWlanClickListener(View.OnClickListener wlanClickListener) {
        this.wlanClickListener = wlanClickListener;
    }

    @NonNull
    @Override
    public BaseEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Matches getItemViewType, which returns the position. The empty holder is the fallback
        // for any other type.
        switch (viewType) {
            case 0:
                return new NameEditViewHolder(BaseViewHolder.inflate(parent, R.layout.item_home_or_company_name_));
            case 1:
                return new AddressViewHolder(BaseViewHolder.inflate(parent, R.layout.item_home_or_company_address));
            case 2:
                return new LineViewHolder(BaseViewHolder.inflate(parent, R.layout.item_home_or_company_line));
            case 3:
                return new WlanSwitchViewHolder(BaseViewHolder.inflate(parent, R.layout.item_home_or_company_wifi_switch));
            default:
                return new EmptyViewHolder(BaseViewHolder.inflate(parent, R.layout.item_empty_layout));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseEditViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // Four rows map to types 0 to 3, so the default empty holder is never created at this
        // count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class BaseEditViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {
        protected HomeOrCompanyNearbyViewModel viewModel;
        protected HomeOrCompanyNearbyActivity mContext;

        /**
         * Casts the view's context to HomeOrCompanyNearbyActivity, so these holders work only
         * inside that activity. The view model comes from getViewModel for that activity.
         */
        BaseEditViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            mContext = (HomeOrCompanyNearbyActivity) binding.getRoot().getContext();
            viewModel = getViewModel(mContext, HomeOrCompanyNearbyViewModel.class);
        }

        /**
         * No-op by default. Rows that need click wiring override it.
         */
        public void bind() {

        }
    }

    public static class EmptyViewHolder extends BaseEditViewHolder<ItemEmptyLayoutBinding> {
        EmptyViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);

        }

    }
    public static class LineViewHolder extends BaseEditViewHolder<ItemHomeOrCompanyLineBinding> {
        LineViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);

        }

    }

    public static class NameEditViewHolder extends BaseEditViewHolder<ItemHomeOrCompanyNameBinding> {
        NameEditViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);

        }
    }

    /**
     * An inner class so it can read the adapter's wlanClickListener.
     */
    public class WlanSwitchViewHolder extends BaseEditViewHolder<ItemHomeOrCompanyWifiSwitchBinding> {
        WlanSwitchViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            // Copies the current value before observing, so the switch is set before the first
            // observer delivery.
            Boolean selected = viewModel.getHomeSelected().getValue();
            if (selected != null) {
                mItemBinding.wlanSwitch.setChecked(selected);
            }

            viewModel.getHomeSelected().observe(mContext, aBoolean ->
                    mItemBinding.wlanSwitch.setChecked(aBoolean));
            // getValue() is unboxed here, so getHomeSelected must already hold a value when this
            // holder is built.
            mItemBinding.wlanContainer.setVisibility(viewModel.getHomeSelected().getValue() ? View.VISIBLE : View.GONE);
            viewModel.getLoadedFromHome().observe(mContext, aBoolean -> {
                if (aBoolean) {
                    mItemBinding.wlanTitle.setText(R.string.home_wlan);
                } else {
                    mItemBinding.wlanTitle.setText(R.string.company_wlan);
                }
            });
            // An empty name shows the placeholder in the content colour and a set name shows in
            // the theme colour. Both cases re-evaluate save enablement.
            viewModel.getWlanName().observe(mContext, name -> {
                if (TextUtils.isEmpty(name)) {
                    mItemBinding.wlanValue.setTextColor(mContext.getColor(R.color.list_item_content));
                    mItemBinding.wlanValue.setText(defaultText);
                } else {
                    mItemBinding.wlanValue.setTextColor(mContext.getColor(R.color.color_theme));
                    mItemBinding.wlanValue.setText(name);
                }
                viewModel.updateSaveEnabled();
            });
        }

        @Override
        public void bind() {
            super.bind();
            mItemBinding.wlanSwitch.setLaidOut();
            mItemBinding.wlanSwitch.setOnCheckedChangeListener(null);
            mItemBinding.wlanSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mItemBinding.wlanContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Writes the switch state back into getHomeSelected. The observer above sets the
                // switch from that same LiveData.
                viewModel.getHomeSelected().setValue(isChecked);
                viewModel.updateSaveEnabled();
            });
            // A tap anywhere in the WLAN container opens the selector.
            mItemBinding.wlanContainer.setOnClickListener(wlanClickListener);
        }
    }

    /**
     * An inner class so it can read the adapter's addressClickListener.
     */
    public class AddressViewHolder extends BaseEditViewHolder<ItemHomeOrCompanyAddressBinding> {
        AddressViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            viewModel.getLoadedFromHome().observe(mContext, aBoolean -> {
                if (aBoolean) {
                    mItemBinding.addressTitle.setText(R.string.task_config_title_home_address);
                } else {
                    mItemBinding.addressTitle.setText(R.string.company_address);
                }
            });
            // Same placeholder and colour rules as the WLAN value, and each change re-evaluates
            // save enablement.
            viewModel.getAddress().observe(mContext, address -> {
                if (TextUtils.isEmpty(address)) {
                    mItemBinding.addressValue.setTextColor(mContext.getColor(R.color.list_item_content));
                    mItemBinding.addressValue.setText(defaultText);
                } else {
                    mItemBinding.addressValue.setTextColor(mContext.getColor(R.color.color_theme));
                    mItemBinding.addressValue.setText(address);
                }
                viewModel.updateSaveEnabled();
            });
        }

        @Override
        public void bind() {
            super.bind();
            // The whole address row is the tap target.
            mItemBinding.getRoot().setOnClickListener(addressClickListener);
        }
    }
}
