/*
 * Builds the privacy settings page: a privacy-policy entry, a reverse-agree entry that withdraws
 * consent, and a personal-recommendation switch. onCreatePreferences inflates the preference XML
 * first. After that, each init method looks up its preference by key and does nothing when the key
 * is absent. Declining in the reverse-agree dialog clears stored privacy data, sets the
 * first-guide flag again and calls BaseApplication.finishAllActivities. The switch passes its new
 * state on to PreloadUtils and DCCUtils.
 */
package com.coloros.shortcuts.ui.setting.about

import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.DCCUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder
import com.coloros.shortcuts.framework.db.repo.KeyValueRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUISwitchPreference
import com.coloros.shortcuts.R.style as StyleResources

class PrivacyFragment : ShortcutPreferenceFragment() {

    companion object {
        fun newInstance(): PrivacyFragment {
            return PrivacyFragment()
        }
    }

    private val privacyPolicyKey = "ABOUT_PRIVACY_POLICY"
    private val reverseAgreeKey = "ABOUT_REVERSE_PRIVACY_AGREE"
    private val collectInfoKey = "ABOUT_COLLECT_PERSONAL_INFO"
    private val thirdInfoShareKey = "ABOUT_THIRD_INFO_SHARE"
    private val logger = QuickClickFilter("PrivacyFragment")

    private val personalRecommendKey = "PERSONAL_RECOMMEND"

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.fragment_about_privacy_preference)
        initPrivacyPolicy()
        initReverseAgree()
        initPersonalRecommend()
    }

    /**
     * 隐私政策相关
     */
    private fun initPrivacyPolicy() {
        findPreference<COUIPreferenceCategory>(("ABOUT_PRIVACY_POLICY_PARENT"))?.setMarginTopType(1)
        findPreference<COUIJumpPreference>(privacyPolicyKey)
                ?.setOnPreferenceClickListener {
                    openPrivacyPolicyPage(it)
                }
    }

    private fun openPrivacyPolicyPage(preference: Preference): Boolean {
        if (logger.needFilter()) {
            return true
        }
        // The string key is handed to PrivacyPolicyActivity.launchPage; the About page passes
        // "open_source" to the same method.
        PrivacyPolicyActivity.launchPage(requireContext(), "about_privacy_policy_new")
        return true
    }

    /**
     * 预装与隐私协议二弹
     */
    private fun initReverseAgree() {
        findPreference<COUIPreference>(reverseAgreeKey)?.setOnPreferenceClickListener {
            showReverseAgreeDialog(it)
        }
    }

    /**
     * Returns true both when a fast repeat tap is filtered and after the dialog is shown, so the
     * click is always consumed.
     */
    private fun showReverseAgreeDialog(preference: Preference?): Boolean {
        if (logger.needFilter()) {
            return true
        }
        // Only the negative button gets a click handler here, so only it triggers the data
        // clearing. The detail area shows the short policy text built by PrivacyPolicyActivity.
        CenterDialogBuilder(requireContext(), StyleResources.DefaultBottomSheetDialog)
                .setTitle(getString(StringResources.short_cut_reverse_privacy_agree))
                .setContent(getString(StringResources.short_cut_reverse_privacy_content))
                .setDetail(PrivacyPolicyActivity.buildShortPolicyText(requireContext()))
                .setPositiveButton(getString(StringResources.short_cut_reverse_privacy_positive))
                .setNegativeButton(getString(StringResources.short_cut_reverse_privacy_negative)) { i, which ->
                    onReverseAgreeNegativeClick(i, which)
                }.build().show()
        return true
    }

    /**
     * The dialog and which arguments are not used; the whole effect depends only on the negative
     * button being pressed.
     */
    private fun onReverseAgreeNegativeClick(dialog: DialogInterface?, which: Int) {
        LogUtils2.logDebug("PrivacyFragment", "negativeClick")
        // Clearing runs off the main thread because it touches stored data. The event is reported
        // before finishAllActivities, which stays the last step.
        ThreadUtils.runOffMainThread {
            PreloadUtils.clearAllPrivacy()
            KeyValueRepo.getInstance().clearLocationCache()
            ShortcutRepo.Companion.getInstance().clearAllPrivacy()
            PreloadUtils.setNeedFirstGuide(true)
            reportReverseAgreeEvent()
            BaseApplication.finishAllActivities()
        }
    }

    private fun reportReverseAgreeEvent() {
        // The dialog_name parameter identifies the reverse-agree dialog within the
        // event_shortcut_privacy_click report.
        val params = HashMap<String, String>()
        params["dialog_name"] = "reverse_agree"
        StatisticsUtils.reportCommon("event_shortcut_privacy_click", params)
    }

    /**
     * 个性化推荐
     */
    private fun initPersonalRecommend() {
        // The switch is made visible whatever the XML sets, and each later step tolerates a
        // missing preference through safe calls.
        val personalRecommendPreference =
            findPreference<COUISwitchPreference>(personalRecommendKey)
                ?.apply {
                    isVisible = true
                }
        // With nothing stored under shortcut/personal_recommend, the switch starts unchecked.
        val personalRecommendIsOpen = SpUtils.getBoolean(
            "shortcut", "personal_recommend", false)
        personalRecommendPreference?.isChecked = personalRecommendIsOpen
        LogUtils2.logInfo("PrivacyFragment", "personalRecommend isOpen: $personalRecommendIsOpen")
        personalRecommendPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                onPersonalRecommendChanged(preference, newValue)
            }
    }

    private fun onPersonalRecommendChanged(preference: Preference, newValue: Any): Boolean {
        // The switch reports its new state as a Boolean; this unchecked cast throws if any other
        // type arrives.
        val newValueBoolean = newValue as Boolean
        PreloadUtils.setPersonalRecommend(newValueBoolean)
        if (newValueBoolean) {
            // Turning the switch on stores the current time in milliseconds asynchronously;
            // turning it off leaves any earlier timestamp in place.
            SpUtils.putValueAsync("shortcut", "privacy_update_dialog_v2_timestamp", System.currentTimeMillis())
        }
        //更新dcc上的用户隐私开关状态
        DCCUtils.updateAppInfoConfig(PreloadUtils.getAgreePersonalizedRecommend(),
            newValueBoolean)
        LogUtils2.logInfo("PrivacyFragment", "personalRecommend newValue: $newValue")
        // Returning true lets the switch keep its new checked state; returning false would make
        // the preference reject the change.
        return true
    }
}
