/*
 * Hosts either the About or the Privacy settings fragment in one activity, chosen by the
 * fragment_type intent extra. start puts that extra on the intent. getTitleResId and
 * createContentFragment read it back with the same mapping, so the title and the content always
 * match.
 */
package com.coloros.shortcuts.ui.setting.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.ContextUtils
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.setting.BaseSettingActivity
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class SettingCommonActivity : BaseSettingActivity() {

    override fun getTitleResId(): Int {
        // A missing or unknown type gives title resource 0 here and a plain empty Fragment in
        // createContentFragment.
        return when (intent.getStringExtra(KEY_FRAGMENT_TYPE)) {
            FRAGMENT_ABOUT -> StringResources.about_short_cut
            FRAGMENT_PRIVACY -> StringResources.short_cut_privacy
            else -> 0
        }
    }

    override fun createContentFragment(): Fragment {
        return when (intent.getStringExtra(KEY_FRAGMENT_TYPE)) {
            FRAGMENT_ABOUT -> AboutFragment.newInstance()
            FRAGMENT_PRIVACY -> PrivacyFragment.newInstance()
            else -> Fragment()
        }
    }

    /**
     * Returns the plain BaseViewModel class; this activity adds no view-model state of its own.
     */
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app bar takes the theme's card background colour, and 0 is the fallback passed to
        // getThemeColor.
        dataBinding.includedBinding.appBarLayout.setBackgroundColor(ResourceUtil.getThemeColor(this,
            CouiColorAttrs.couiColorBackgroundWithCard, 0))
    }

    companion object {
        const val KEY_FRAGMENT_TYPE = "fragment_type"

        const val FRAGMENT_ABOUT: String = "fragment_about"

        const val FRAGMENT_PRIVACY: String = "fragment_privacy"

        @JvmStatic
        fun start(context: Context, fragmentType: String) {
            val intent = Intent(context, SettingCommonActivity::class.java).apply {
                putExtra(KEY_FRAGMENT_TYPE, fragmentType)
            }
            // Devices that support flexible windows open the page with startFlexibleActivity; all
            // others open it modally.
            if (ShortcutVersionUtils.getSupportFlexibleWindow()) {
                ContextUtils.startFlexibleActivity(context, intent, false)
            } else {
                ContextUtils.startActivityWithModal(context, intent, false)
            }
        }
    }
}
