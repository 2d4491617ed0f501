/*
 * Base activity that asks for Android runtime permissions on behalf of subclasses and reports the
 * outcome through a RuntimePermissionListener. checkPermission keeps only the permissions not yet
 * granted and not ignored, then requests them with code 1001. handlePermissionResult reports a
 * grant or a denial, or, when a denial can no longer be prompted for, shows a dialog that opens
 * the app's settings with code 1002. When the activity returns from settings, the same permissions
 * are checked again with fromSettings set to true. The request state lives in instance fields, so
 * a new check overwrites any check still pending.
 */
package com.coloros.shortcuts.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import color.support.v7.app.AlertDialog;

import com.coloros.shortcuts.R;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePermisionActivity<T extends BaseViewModel, S extends ViewDataBinding>
        extends BaseViewModelActivity<T, S> {

    private static final String TAG = "BasePermisionActivity";

    /**
     * These permissions are removed from every request list even when they are not granted. The
     * list is static and shared by all instances.
     */
    private static final ArrayList<String> ignoredPermissions = new ArrayList<>();

    /**
     * The denied subset from the latest check; it is reused unchanged when the user comes back
     * from settings.
     */
    private List<String> needPermissionList;
    private String message;
    private String title;
    /**
     * True only for a check re-run after returning from the app settings screen; it is passed
     * through to onPermissionGranted.
     */
    private boolean fromSettings;
    private RuntimePermissionListener listener;

    static {
        ignoredPermissions.add("oppo.permission.OPPO_COMPONENT_SAFE");
        ignoredPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Logger.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // 1001 is the code used in checkPermission. Empty result arrays are skipped, and in that
        // case the listener gets no callback.
        if (requestCode == 1001 && permissions.length > 0 && grantResults.length > 0) {
            handlePermissionResult(permissions, grantResults);
        }
    }

    protected void checkPermission(List<String> permissions, RuntimePermissionListener listener,
                                   String title, String content) {
        checkPermission(permissions, listener, title, content, false);
    }

    private void checkPermission(List<String> permissions, RuntimePermissionListener listener,
                                 String title, String content, boolean fromSettings) {
        // The arguments are stored before the request so the asynchronous result and settings
        // callbacks can reach them later.
        this.fromSettings = fromSettings;
        this.title = title;
        message = content;
        this.listener = listener;
        needPermissionList = filterNeedPermissions(this, permissions);
        Logger.d(TAG, "checkPermission needPermissionList = " + needPermissionList);
        // When nothing is left to request, the granted callback fires at once, inside this call.
        if (!needPermissionList.isEmpty()) {
            requestPermissions(needPermissionList.toArray(new String[0]), 1001);
        } else {
            if (this.listener != null) {
                this.listener.onPermissionGranted(this.fromSettings);
            } else {
                Logger.d(TAG, "RuntimePermissionListen is null");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult resultCode = " + resultCode);
        // 1002 comes from openAppSettings. resultCode is not checked, and the stored list is
        // simply checked again.
        if (requestCode == 1002) {
            checkPermission(needPermissionList, listener, title, message, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Never returns null; null or empty input yields an empty list. For example, [CAMERA,
     * SYSTEM_ALERT_WINDOW] with both denied returns [CAMERA].
     */
    private ArrayList<String> filterNeedPermissions(Context context, List<String> permissions) {
        ArrayList<String> denyList = new ArrayList<>();
        if (permissions != null && !permissions.isEmpty()) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    denyList.add(permission);
                }
            }
            for (String permission : ignoredPermissions) {
                denyList.remove(permission);
            }
        }
        return denyList;
    }

    /**
     * All granted calls onPermissionGranted. Any denied permission whose rationale check returns
     * false opens the settings dialog. Any other denial calls onPermissionDenied. For example,
     * CAMERA denied with rationale true plus LOCATION denied with rationale false gives the
     * dialog.
     */
    public void handlePermissionResult(String[] permissions, int[] grantResults) {
        boolean hasForbidden = false;
        boolean granted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // shouldShowRequestPermissionRationale returns false for a denied permission when
                // the system will no longer show its prompt, so only settings can grant it.
                boolean forbiddenPermission = !shouldShowRequestPermissionRationale(permissions[i]);
                Logger.d(TAG, "shouldShowRequest permission = " + permissions[i]
                        + " forbiddenPermission = " + forbiddenPermission);
                hasForbidden |= forbiddenPermission;
            }
        }
        if (granted) {
            if (listener != null) {
                listener.onPermissionGranted(fromSettings);
            }
        } else if (hasForbidden) {
            showSettingDialog();
        } else {
            if (listener != null) {
                listener.onPermissionDenied();
            }
        }
    }

    /**
     * Default title and message are written back into the fields, so later dialogs reuse them. The
     * dialog is not cancelable, so only the buttons or the Back key handler close it.
     */
    private void showSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.DialogAlertThemeWithDarkMode);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.cts_reject_permission);
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.cts_need_permission_content);
        }
        builder.setTitle(title).setMessage(message);
        builder.setPositiveButton(R.string.str_setting, this::openAppSettings);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.color_runtime_warning_dialog_cancel,
                this::onCancelClick)
                .setOnKeyListener(this::onDialogKey);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view exists only after show(), so it is looked up afterwards and centred
        // horizontally.
        View messageView = dialog.findViewById(android.R.id.message);
        if (messageView instanceof TextView) {
            ((TextView) messageView).setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Opens this app's details page in system settings under code 1002, which triggers a re-check
     * in onActivityResult. If the launch throws, the exception is ignored and neither listener
     * callback fires.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            // Do nothing
        }
        dialog.dismiss();
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPermissionDenied();
        }
    }

    /**
     * Back on key-down dismisses the dialog and reports a denial, since the non-cancelable dialog
     * would otherwise stay open. It returns false for every key.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            if (listener != null) {
                listener.onPermissionDenied();
            }
        }
        return false;
    }

    public interface RuntimePermissionListener {
        void onPermissionGranted(boolean fromSettings);

        void onPermissionDenied();
    }
}
