// Stand-in for the COUI widget kit's COUIPreferenceCategory: AndroidX's PreferenceCategory, with the
// kit's top margin type kept for its layout.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

public class COUIPreferenceCategory extends PreferenceCategory {

    private int mMarginTopType;

    public COUIPreferenceCategory(Context context) {
        super(context);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarginTopType(int type) {
        mMarginTopType = type;
        notifyChanged();
    }

    public int getMarginTopType() {
        return mMarginTopType;
    }
}
