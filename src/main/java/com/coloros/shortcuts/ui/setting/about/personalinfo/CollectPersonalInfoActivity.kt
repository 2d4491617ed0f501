/*
 * Opens the personal-information collection list as a settings screen through the companion
 * start(). The BaseSettingActivity overrides supply a plain BaseViewModel, the title string and a
 * CollectPersonalInfoFragment as content. After the base onCreate has run, the app bar background
 * is repainted from the couiColorBackgroundWithCard theme attribute.
 */
package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.ContextUtils
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.setting.BaseSettingActivity
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class CollectPersonalInfoActivity : BaseSettingActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, CollectPersonalInfoActivity::class.java)
            ContextUtils.startActivityWithModal(context, intent , false)
        }
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
    override fun getTitleResId(): Int {
        return StringResources.settings_personal_info_list_000_shortcut
    }
    override fun createContentFragment(): Fragment {
        return CollectPersonalInfoFragment.newInstance()
    }

    /**
     * Returning false tells BaseSettingActivity that this screen does not need the agreement it
     * asks subclasses about.
     */
    override fun isAgreementRequired(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding.includedBinding.appBarLayout.setBackgroundColor(
            ResourceUtil.getThemeColor(
                this, CouiColorAttrs.couiColorBackgroundWithCard, 0
            )
        )
    }

}
