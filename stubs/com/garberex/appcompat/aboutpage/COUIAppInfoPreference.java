// Stand-in for the COUI widget kit's COUIAppInfoPreference: the app-info row of an about page (app
// icon, name and version), an AndroidX Preference showing them as its icon, title and summary.
package com.garberex.appcompat.aboutpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class COUIAppInfoPreference extends Preference {

    private boolean mShowDivider = true;

    public COUIAppInfoPreference(Context context) {
        super(context);
    }

    public COUIAppInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIAppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAppIcon(Drawable icon) {
        setIcon(icon);
    }

    public void setAppName(CharSequence name) {
        setTitle(name);
    }

    public void setAppVersion(CharSequence version) {
        setSummary(version);
    }

    public void setShowDivider(boolean show) {
        mShowDivider = show;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }
}
