/*
 * Shows the privacy policy as a preference screen and finishes saving its text to a file the user
 * picks. onCreate inflates the preference XML, finds the PrivacyPolicyPreferenceView by key and
 * hands it this fragment. When request 255 comes back OK, the view's text is written to the
 * returned uri through FileHelper, and the view is then asked to show a snackbar for that uri.
 */
package com.coloros.shortcuts.ui.setting.about.privacypolicy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.utils.FileHelper
import com.garberex.appcompat.preference.COUIPreferenceFragment

class PrivacyPolicyFragment : COUIPreferenceFragment() {

    companion object {
        fun createInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }

    /**
     * Stays null until onCreate finds the preference, or for good if the key is missing from the
     * XML; the result handler then does nothing.
     */
    private var preferenceView: PrivacyPolicyPreferenceView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(XmlResources.privacy_policy_preference)
        preferenceView =
            findPreference("privacy_policy_preference")
        preferenceView?.setFragment(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("PrivacyPolicyFragment", "onActivityResult resultCode:$resultCode")
        // Cancelled or failed results stop here, before the request code is even logged.
        if (resultCode != Activity.RESULT_OK) return
        LogUtils.d("PrivacyPolicyFragment", "onActivityResult requestCode:$requestCode")

        when (requestCode) {
            // Result of the file-creation request used to save the policy text
            255 -> {
                // Each step returns quietly if the uri, the view or the text is null, so nothing
                // is written and no snackbar appears.
                val uri = data?.data ?: return
                val view = preferenceView ?: return
                val content = view.getPrivacyText() ?: return
                FileHelper.writeTextToUri(requireContext(), uri, content)
                view.showSavedSnackbar(uri)
            }
        }
    }
}
