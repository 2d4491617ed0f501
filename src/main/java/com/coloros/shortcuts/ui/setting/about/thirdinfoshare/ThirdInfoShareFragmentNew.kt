/*
 * Same settings screen as ThirdInfoShareFragment, but its entries come from the
 * fragment_third_info_share_new resource, so the two differ only in that XML.
 */
package com.coloros.shortcuts.ui.setting.about.thirdinfoshare

import android.os.Bundle
import com.coloros.shortcuts.R
import com.garberex.appcompat.preference.COUIPreferenceFragment

class ThirdInfoShareFragmentNew : COUIPreferenceFragment(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.fragment_third_info_share_new)
    }

    companion object Factory {
        /**
         * Attaches no arguments Bundle to the new fragment.
         */
        fun newInstance(): ThirdInfoShareFragmentNew {
            return ThirdInfoShareFragmentNew()
        }
    }
}
