/*
 * Opens a settings screen for one personal-information category chosen by the caller. start()
 * stores the category key in the "category" extra, and getTitleResId reads it back to pick the
 * title. The content is a PersonalInfoDetailFragment built without arguments, and the app bar
 * takes its background from a theme colour attribute, as on the list screen.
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

class PersonalInfoDetailActivity : BaseSettingActivity() {

    companion object {

        /**
         * category should be one of the keys getTitleResId handles, such as "KEY_CALL" passed from
         * CollectPersonalInfoFragment.
         */
        fun start(context: Context, category: String) {
            val intent = Intent(context, PersonalInfoDetailActivity::class.java).apply {
                putExtra("category", category)
            }
            ContextUtils.startActivityWithModal(context, intent , false)
        }
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Maps the category extra to a title string. A missing intent, a missing extra or an unknown
     * key falls through to 0. For example, start(context, "KEY_SMS") gives
     * settings_personal_info_list_004.
     */
    override fun getTitleResId(): Int {
        return when (intent?.getStringExtra("category")) {
            "KEY_LOCATION" -> {
                StringResources.settings_personal_info_list_001
            }

            "KEY_CALL" -> {
                StringResources.settings_personal_info_list_003
            }

            "KEY_SMS" -> {
                StringResources.settings_personal_info_list_004
            }

            "KEY_DCC" -> {
                StringResources.settings_personal_info_goods_data
            }

            "KEY_DUID" -> {
                StringResources.settings_personal_info_device_duid
            }

            else -> 0
        }
    }

    override fun createContentFragment(): Fragment {
        return PersonalInfoDetailFragment.newInstance()
    }

    /**
     * Like the list screen, this screen opts out of the agreement requirement.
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
