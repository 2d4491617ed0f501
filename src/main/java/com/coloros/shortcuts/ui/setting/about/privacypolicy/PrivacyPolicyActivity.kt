/*
 * Hosts the about-section pages in one settings activity, choosing the content fragment and the
 * title from the "target_page" string extra. The companion's launchPage builds that intent and is
 * also what the clickable policy summaries call. Those summaries wrap resource strings in link
 * spans through ConverterUtil. Each span passes its click through a QuickClickFilter before
 * launching, and draws itself in the privacy link colour with no underline. createContentFragment
 * and getTitleResId each read the same extra on their own, so a new page key that needs a title
 * must be added to both.
 */
package com.coloros.shortcuts.ui.setting.about.privacypolicy

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.ContextUtils
import com.coloros.shortcuts.StringResources as AppStringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ConverterUtil
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.setting.BaseSettingActivity
import com.coloros.shortcuts.ui.setting.about.personalinfo.CollectPersonalInfoFragment
import com.coloros.shortcuts.ui.setting.about.opensource.OpenSourceFragment
import settings.share.ThirdInfoShareFragment
import settings.share.ThirdInfoShareNewFragment

class PrivacyPolicyActivity : BaseSettingActivity() {

    companion object {
        
        /**
         * Starts this activity for the given page key. With isNewTask the page opens in a fresh
         * task and any existing task is cleared. Otherwise NEW_TASK is added only when no Activity
         * sits behind the context, because Android requires that flag when an activity is started
         * from a non-Activity context.
         */
        fun launchPage(context: Context, targetPage: String, isNewTask: Boolean = false) {
            val intent = Intent(context, PrivacyPolicyActivity::class.java)
            intent.putExtra("target_page", targetPage)
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            } else {
                // For example, an application context or a service ends the unwrapping with null
                // and so gets NEW_TASK. An Activity, or a themed wrapper around one, does not.
                if (findActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            ContextUtils.startActivityWithModal(context, intent, false)        }

        
        /**
         * Walks down the ContextWrapper chain through baseContext until it meets an Activity. The
         * Activity check sits inside the loop because Activity is itself a ContextWrapper. Null
         * comes back once the chain reaches a context that is not a wrapper.
         */
        private fun findActivity(context: Context): android.app.Activity? {
            var ctx = context
            while (ctx is android.content.ContextWrapper) {
                if (ctx is android.app.Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }

        /**
         * Builds the standard full-page policy summary with clickable links to the
         * new privacy policy and third-party info share pages.
         */
        fun buildFullPolicyText(context: Context): android.text.SpannableStringBuilder {
            val text = context.getString(BaseUiStringResources.details_policy_shortcut_and_share_list)
            // Both spans share this one filter instance, so its needFilter check covers taps on
            // either link, not only repeat taps on the same link.
            val filter = QuickClickFilter("BaseSettingActivity")
            return ConverterUtil.buildClickableSpanString(
                text,
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        // The tap is dropped whenever needFilter returns true, and the page is
                        // launched with the context captured when the text was built.
                        if (filter.needFilter()) return
                        launchPage(context, "about_privacy_policy_new")
                    }
                    // Replaces the default link look: the span text takes the privacy link colour
                    // and loses the underline that ClickableSpan draws by default.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(BaseUiColorResources.privacy_link_text)
                        ds.isUnderlineText = false
                    }
                },
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        if (filter.needFilter()) return
                        launchPage(context, "about_third_part_list_new")
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(BaseUiColorResources.privacy_link_text)
                        ds.isUnderlineText = false
                    }
                }
            )
        }

        /**
         * Builds the compact policy summary with only the privacy policy link.
         */
        fun buildShortPolicyText(context: Context): android.text.SpannableStringBuilder {
            val text = context.getString(BaseUiStringResources.details_policy_shortcut)
            // Same filter setup as the full text, here guarding the single privacy policy link.
            val filter = QuickClickFilter("BaseSettingActivity")
            return ConverterUtil.buildClickableSpanString(
                text,
                object : ClickableSpan() {
                    override fun onClick(v: View) {
                        if (filter.needFilter()) return
                        launchPage(context, "about_privacy_policy_new")
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.getColor(BaseUiColorResources.privacy_link_text)
                        ds.isUnderlineText = false
                    }
                }
            )
        }
    }

    override fun createContentFragment(): Fragment {
        // Maps the page key to its fragment, and both the older and the newer third-party list and
        // privacy policy pages can be reached. A missing extra or an unknown key falls through to
        // else.
        return when (intent?.getStringExtra("target_page")) {
            "about_third_part_list" -> {
                ThirdInfoShareFragment.newInstance()
            }
            "about_third_part_list_new" -> {
                ThirdInfoShareNewFragment.newInstance()
            }
            "about_personal_info_list" -> {
                CollectPersonalInfoFragment.newInstance()
            }
            "open_source" -> {
                OpenSourceFragment.newInstance()
            }
            "about_privacy_policy_new" -> {
                PrivacyPolicyFragmentNew.createInstance()
            }
            "about_privacy_policy" -> {
                PrivacyPolicyFragment.createInstance()
            }
            else -> {
                // In that case a plain empty Fragment is shown, so the activity still opens but
                // has no content.
                Fragment()
            }
        }
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getTitleResId(): Int {
        // Only three keys get a title here. Both privacy policy pages, the older third-party list
        // and any other key return 0.
        return when (intent?.getStringExtra("target_page")) {
            "about_third_part_list_new" -> AppStringResources.settings_third_part_share_list_001_shortcut
            "about_personal_info_list" -> AppStringResources.settings_personal_info_list_000_shortcut
            "open_source" -> AppStringResources.opensource_license
            else -> 0
        }
    }

    override fun isAgreementRequired(): Boolean {
        return false
    }
}
