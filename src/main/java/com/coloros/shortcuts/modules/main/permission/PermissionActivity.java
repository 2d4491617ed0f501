/*
 * Shows a privacy dialog or goes straight to the use guide when the activity is created, depending
 * on a stored flag that defaults to true. Callers enter through start(), which stores the shortcut
 * id as an extra. launchUseGuide forwards that id to UseGuideActivity and then finishes this
 * activity. onDestroy closes the dialog if it is still open.
 */
package com.coloros.shortcuts.modules.main.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BasePermisionActivity;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.databinding.ActivityPermissionBinding;
import com.coloros.shortcuts.modules.guide.UseGuideActivity;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.PrefUtils;
import com.coloros.shortcuts.utils.PrivacyDialog;

public class PermissionActivity extends BasePermisionActivity<BaseViewModel, ActivityPermissionBinding> {
    private final PrivacyDialog privacyDialog = new PrivacyDialog();

    private void launchUseGuide() {
        Intent intent = new Intent(this, UseGuideActivity.class);
        // A missing extra is forwarded as 0.
        intent.putExtra("shortcut_id", getIntent().getIntExtra("shortcut_id", 0));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(this, intent, false);
        // Finishing here takes this screen out of the back stack, so leaving the guide does not
        // return to it.
        finish();
    }

    public static void start(Context context, int shortcutId) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("shortcut_id", shortcutId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(context, intent, false);
    }

    public void checkPrivacyDialog() {
        // If the preference was never written, the default true applies and the dialog is shown;
        // launchUseGuide is the callback handed to it.
        if (PrefUtils.getBoolean("shortcut", "privacy_dialog_should_show", true)) {
            privacyDialog.show(this, this::launchUseGuide);
        } else {
            launchUseGuide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @NonNull
    @Override
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPrivacyDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("PermissionActivity", "onDestroy");
        // The dialog is dismissed even when this activity was finished by launchUseGuide, so it
        // does not outlive its host.
        privacyDialog.dismiss();
    }
}
