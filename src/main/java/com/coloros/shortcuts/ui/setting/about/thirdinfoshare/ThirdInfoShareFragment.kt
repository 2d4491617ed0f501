/*
 * Shows a settings screen whose entries all come from the fragment_third_info_share XML resource;
 * the factory just creates a new fragment.
 */
package com.coloros.shortcuts.ui.setting.about.thirdinfoshare

import android.os.Bundle
import com.coloros.shortcuts.R
import com.garberex.appcompat.preference.COUIPreferenceFragment

class ThirdInfoShareFragment : COUIPreferenceFragment(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.fragment_third_info_share)
    }

    companion object Factory {
        /**
         * Takes no arguments, so no Bundle is attached.
         */
        fun newInstance(): ThirdInfoShareFragment {
            return ThirdInfoShareFragment()
        }
    }
}
