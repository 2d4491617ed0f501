// Stand-in for the COUI widget kit's COUISwitchPreference: a row with an on/off switch, AndroidX's
// SwitchPreferenceCompat.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

public class COUISwitchPreference extends SwitchPreferenceCompat {

    public COUISwitchPreference(Context context) {
        super(context);
    }

    public COUISwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
