/*
 * Follows the same flow as PrivacyPolicyFragment for the newer policy page. It inflates the newer
 * preference XML, finds PrivacyPolicyPreferenceViewNew by key and gives it this fragment. When
 * request 255 returns OK, getFullContent is written to the returned uri through FileHelper, and
 * showSavedHint is then called on the view with that uri.
 */
package com.coloros.shortcuts.ui.setting.about.privacypolicy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.utils.FileHelper
import com.garberex.appcompat.preference.COUIPreferenceFragment

class PrivacyPolicyFragmentNew : COUIPreferenceFragment() {

    companion object {
        fun createInstance(): PrivacyPolicyFragmentNew {
            return PrivacyPolicyFragmentNew()
        }
    }

    /**
     * Stays null if the key is not in the inflated XML, which makes the save handling do nothing.
     */
    private var preferenceViewNew: PrivacyPolicyPreferenceViewNew? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(XmlResources.privacy_policy_preference_new)
        preferenceViewNew =
            findPreference("privacy_policy_preference_new")
        preferenceViewNew?.setFragment(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("PrivacyPolicyFragmentNew", "onActivityResult resultCode:$resultCode")
        // Any result other than OK ends here, so only a confirmed file choice reaches the write
        // below.
        if (resultCode != Activity.RESULT_OK) return
        LogUtils.d("PrivacyPolicyFragmentNew", "onActivityResult requestCode:$requestCode")

        when (requestCode) {
            // Result of the file-creation request used to save the policy text
            255 -> {
                LogUtils.d("PrivacyPolicyFragmentNew", "FileManager.REQUEST_CREATE_FILE_CODE")
                // A null uri, view or full content stops the save before anything is written and
                // before any hint is shown.
                val uri = data?.data ?: return
                val view = preferenceViewNew ?: return
                val content = view.getFullContent() ?: return

                FileHelper.writeTextToUri(requireContext(), uri, content)
                view.showSavedHint(uri)
            }
        }

    }
}
