/*
 * Builds the About settings page from a preference XML resource. It fills the app-info header with
 * icon, name and version, and wires the open-source entry to PrivacyPolicyActivity.
 * onCreatePreferences must inflate the XML before initAppInfo, because both preferences are looked
 * up by key and are skipped when they are absent.
 */
package com.coloros.shortcuts.ui.setting.about

import android.os.Bundle
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.garberex.appcompat.aboutpage.COUIAppInfoPreference
import com.garberex.appcompat.preference.COUIJumpPreference

/**
 * 关于
 *
 */
class AboutFragment : ShortcutPreferenceFragment() {

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    private val logger = QuickClickFilter("AboutFragment")

    private val appInfoKey = "key_preference_app_info"
    private val openSourceKey = "ABOUT_OPEN_SOURCE"

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.fragment_about_preference)
        initAppInfo()
    }

    private fun initAppInfo() {
        findPreference<COUIAppInfoPreference>(appInfoKey)?.let {
            // On Android 16 or later a fixed about icon is used. Earlier versions prefer the
            // installed app icon and fall back to the vector launcher drawable when it is null.
            val iconDrawable = if (ShortcutVersionUtils.isAndroid16OrLater()) {
                ResourceUtil.getDrawableById(DrawableResources.ic_launcher_about)
            } else {
                AppUtils.getAppIcon() ?: ResourceUtil.getDrawableById(DrawableResources.ic_launcher_vector)
            }
            it.setAppIcon(iconDrawable)
            val resourceName: String = ResourceUtil.getAppName()
            it.setAppName(resourceName)
            // The version name from DeviceUtils fills the placeholder in the
            // shortcuts_about_version_name format string.
            it.setAppVersion(it.context.resources
                .getString(StringResources.shortcuts_about_version_name, DeviceUtils.getAppVersionName()))
            it.isShowDivider = false
        }
        findPreference<COUIJumpPreference>(openSourceKey)?.setOnPreferenceClickListener {
            openOpenSourcePage(it)
        }
    }

    private fun openOpenSourcePage(preference: Preference): Boolean {
        // A rapid repeated tap is swallowed; returning true still marks the click as handled, so
        // the preference runs no default action.
        if (logger.needFilter()) {
            return true
        }
        PrivacyPolicyActivity.launchPage(requireContext(), "open_source")
        return true
    }
}
