/*
 * Shows a two-row settings list: one row opens the system notification settings for this app, and
 * the other shows a version string and an update button. onCreate starts an update check on the
 * SettingViewModel before it attaches the adapter. The version row observes the model's needUpdate
 * LiveData to enable or disable the button. The adapter uses the row position as the view type, so
 * each row gets its own ViewHolder class, and bind() does all the per-row wiring.
 */
package com.coloros.shortcuts.modules.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivitySettingBinding;
import com.coloros.shortcuts.databinding.ItemNotifyManageBinding;
import com.coloros.shortcuts.databinding.ItemSettingVersionBinding;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.UpdateUtils;

/**
 * Setting page activity
 */

public class SettingActivity extends BaseViewModelActivity<SettingViewModel, ActivitySettingBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        ActivityUtils.startActivity(context, intent, false);
    }

    @Override
    @NonNull
    protected Class<SettingViewModel> getViewModelClass() {
        return SettingViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(((ActivitySettingBinding) binding).recyclerView, R.string.str_setting);
        // The check runs before the adapter exists; its result reaches the version row later
        // through needUpdate, and LiveData hands the latest value to an observer that attaches
        // after it was set.
        viewModel.checkUpdate(this);
        ((ActivitySettingBinding) binding).recyclerView.setLayoutManager(new ColorLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((ActivitySettingBinding) binding).recyclerView.setAdapter(new SettingAdapter(viewModel));
    }

    static class SettingAdapter extends RecyclerView.Adapter<BindingViewHolder> {

        private final SettingViewModel settingViewModel;

        SettingAdapter(SettingViewModel settingViewModel) {
            this.settingViewModel = settingViewModel;
        }

        @Override
        public int getItemViewType(int position) {
            // Position doubles as the view type: position 0 maps to NotifyManageViewHolder and 1
            // to VersionViewHolder, matching the fixed item count of 2.
            return position;
        }

        @NonNull
        @Override
        public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new NotifyManageViewHolder(BaseViewHolder.inflateBinding(parent, R.layout.item_notify_manage));
            } else if (viewType == 1) {
                return new VersionViewHolder(settingViewModel, BaseViewHolder.inflateBinding(parent, R.layout.item_setting_version));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
            // The adapter supplies no per-position data; each holder wires its own views and
            // listeners inside bind().
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /**
     * Common base so the adapter can call bind() on either row type; the default bind does
     * nothing.
     */
    static class BindingViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {

        BindingViewHolder(@NonNull ViewDataBinding viewBinding) {
            super(viewBinding);
        }

        public void bind() {
        }
    }

    static class NotifyManageViewHolder extends BindingViewHolder<ItemNotifyManageBinding> {

        NotifyManageViewHolder(ViewDataBinding itemView) {
            super(itemView);
        }

        @Override
        public void bind() {
            ((ItemNotifyManageBinding) itemBinding).notifyManage.setOnClickListener(v -> {
                // Opens the platform app-notification settings screen for this app's own package,
                // using the standard action string and package extra.
                String packageName = BaseApplication.getContext().getPackageName();
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
                ActivityUtils.startActivity(((ItemNotifyManageBinding) itemBinding).notifyManage.getContext(), intent, false);
            });
        }
    }

    static class VersionViewHolder extends BindingViewHolder<ItemSettingVersionBinding> {

        private final SettingViewModel settingViewModel;

        VersionViewHolder(SettingViewModel settingViewModel, @NonNull ViewDataBinding viewBinding) {
            super(viewBinding);
            this.settingViewModel = settingViewModel;
        }

        /**
         * The version text joins the literal prefix with the versionCommit and versionDate system
         * properties, separated by underscores; the annotation silences the lint warning about
         * concatenated text.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void bind() {
            ((ItemSettingVersionBinding) itemBinding).versionCode.setText("1.5.3_" + com.coloros.shortcuts.utils.SystemPropUtils.getProperty("versionCommit") +
                    "_" + com.coloros.shortcuts.utils.SystemPropUtils.getProperty("versionDate"));
            // The item view's context is cast to LifecycleOwner, so this row must be inflated with
            // the activity's context; the observer is then tied to that activity's lifecycle.
            settingViewModel.getNeedUpdate().observe(
                    (LifecycleOwner) itemView.getContext(),
                    needUpdate -> {
                        LogUtils.d("SettingActivity", "needUpdate#" + needUpdate);
                        // true enables the button with the check_update label; false disables it
                        // and shows had_newest.
                        if (needUpdate) {
                            ((ItemSettingVersionBinding) itemBinding).updateButton.setEnabled(true);
                            ((ItemSettingVersionBinding) itemBinding).updateButton.setText(R.string.check_update);
                        } else {
                            ((ItemSettingVersionBinding) itemBinding).updateButton.setEnabled(false);
                            ((ItemSettingVersionBinding) itemBinding).updateButton.setText(R.string.had_newest);
                        }
                    });
            ((ItemSettingVersionBinding) itemBinding).updateButton.setOnClickListener(v -> {
                // A click records the analytics event, then passes the button's context to
                // UpdateUtils to start the update.
                AnalyticsUtils.onEvent("event_enter_update_onekey");
                UpdateUtils.startUpdate(((ItemSettingVersionBinding) itemBinding).updateButton.getContext());
            });
        }
    }
}
