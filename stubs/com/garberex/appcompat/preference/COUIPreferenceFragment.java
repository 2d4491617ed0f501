// Stand-in for the COUI widget kit's COUIPreferenceFragment: AndroidX's PreferenceFragmentCompat; a
// page that builds its preferences elsewhere (in onCreate) need not override onCreatePreferences.
package com.garberex.appcompat.preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class COUIPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
