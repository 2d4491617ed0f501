// Stand-in for the COUI widget kit's COUIMarkPreference: a row that is checked with a mark, AndroidX's
// CheckBoxPreference.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

public class COUIMarkPreference extends CheckBoxPreference {

    public COUIMarkPreference(Context context) {
        super(context);
    }

    public COUIMarkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIMarkPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
