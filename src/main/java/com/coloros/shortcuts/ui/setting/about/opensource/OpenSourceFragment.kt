/*
 * Shows a preferences screen built from one fixed XML resource, inflated once in onCreate.
 */
package com.coloros.shortcuts.ui.setting.about.opensource

import android.os.Bundle
import com.coloros.shortcuts.R
import com.garberex.appcompat.preference.COUIPreferenceFragment

class OpenSourceFragment : COUIPreferenceFragment() {

    companion object {
        /**
         * Passes no arguments, so every instance shows the same preference list.
         */
        fun newInstance(): OpenSourceFragment {
            return  OpenSourceFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.fragment_open_source_preference)
    }
}
