/*
 * Preference screen filled from the newer third-party info sharing XML resource in onCreate, after
 * base setup; newInstance only calls the constructor.
 */
package settings.share

import android.os.Bundle
import com.coloros.shortcuts.XmlResources
import com.garberex.appcompat.preference.COUIPreferenceFragment

class ThirdInfoShareNewFragment : COUIPreferenceFragment() {


    companion object {
        fun newInstance(): ThirdInfoShareNewFragment = ThirdInfoShareNewFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(XmlResources.fragment_third_info_share_new)
    }
}
