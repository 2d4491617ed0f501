/*
 * Holds the update flag for the settings page: checkUpdate passes the context and an
 * UpdateCheckCallback bound to this model to d.b.a.c.d_2.a, then calls D with the app's package
 * name, and getNeedUpdate exposes needUpdate as read-only LiveData.
 */
package com.coloros.shortcuts.modules.setting;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.utils.LogUtils;

/**
 * Setting viewModel
 */

public class SettingViewModel extends BaseViewModel {

    MutableLiveData<Boolean> needUpdate = new MutableLiveData<>();

    public void checkUpdate(Context context) {
        LogUtils.d("SettingViewModel", "checkUpdate");
        d.b.a.c.d_2.a(context, new UpdateCheckCallback(this)).D(context.getPackageName());
    }

    public LiveData<Boolean> getNeedUpdate() {
        return needUpdate;
    }
}
