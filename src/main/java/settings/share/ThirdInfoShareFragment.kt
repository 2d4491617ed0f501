/*
 * Preference screen whose content comes from the third-party info sharing XML resource, added in
 * onCreate after the base fragment's setup; newInstance only constructs it.
 */
package settings.share

import android.os.Bundle
import com.coloros.shortcuts.XmlResources
import com.garberex.appcompat.preference.COUIPreferenceFragment

class ThirdInfoShareFragment : COUIPreferenceFragment() {


    companion object {
        fun newInstance(): ThirdInfoShareFragment = ThirdInfoShareFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(XmlResources.fragment_third_info_share)
    }
}
