// Stand-in for the COUI widget kit's COUIPreferenceFragment: AndroidX's PreferenceFragmentCompat; a
// page that builds its preferences elsewhere (in onCreate) need not override onCreatePreferences.
package com.garberex.appcompat.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.preference.PreferenceFragmentCompat;

public class COUIPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    @Nullable
    public RecyclerView onCreateRecyclerView(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInstanceState) {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState);
    }
}
