// Stand-in for the COUI widget kit's ResponsiveUIConfig: the app-wide responsive state, as live data:
// the fold status (a window 600dp wide or more counts as unfolded), the number of layout columns
// (4, 8 or 12) and the orientation; it is recomputed when an activity's configuration changes.
package com.garberex.responsiveui.config;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ResponsiveUIConfig {

    private static ResponsiveUIConfig sDefault;

    private final MutableLiveData<UIConfig.Status> mUiStatus = new MutableLiveData<>();
    private final MutableLiveData<Integer> mUiColumnsCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> mUiOrientation = new MutableLiveData<>();

    private ResponsiveUIConfig(Context context) {
        update(context.getResources().getConfiguration());
    }

    public static synchronized ResponsiveUIConfig getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new ResponsiveUIConfig(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sDefault;
    }

    public LiveData<UIConfig.Status> getUiStatus() {
        return mUiStatus;
    }

    public LiveData<Integer> getUiColumnsCount() {
        return mUiColumnsCount;
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public LiveData<Integer> getUiOrientation() {
        return mUiOrientation;
    }

    /** The span count for a grid that has base columns on a 4-column window. */
    public int spanCountBaseColumns(int base) {
        Integer columns = mUiColumnsCount.getValue();
        return base * Math.max(1, (columns == null ? 4 : columns) / 4);
    }

    public void onActivityConfigChanged(Configuration newConfig) {
        update(newConfig);
    }

    private void update(Configuration config) {
        int widthDp = config.screenWidthDp;
        UIConfig.Status status = widthDp >= 600 ? UIConfig.Status.UNFOLD : UIConfig.Status.FOLD;
        int columns = widthDp < 600 ? 4 : (widthDp < 840 ? 8 : 12);
        setIfChanged(mUiStatus, status);
        setIfChanged(mUiColumnsCount, columns);
        setIfChanged(mUiOrientation, config.orientation);
    }

    private static <T> void setIfChanged(MutableLiveData<T> data, T value) {
        if (value.equals(data.getValue())) {
            return;
        }
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
