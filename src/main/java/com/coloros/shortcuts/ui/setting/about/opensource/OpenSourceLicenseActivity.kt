/*
 * Hosts the open-source license page inside the shared setting screen. start launches it through
 * ActivityStarter, and the base activity takes its title, a plain BaseViewModel and a fresh
 * OpenSourceFragment from the three overrides.
 */
package com.coloros.shortcuts.ui.setting.about.opensource

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.setting.BaseSettingActivity
import com.coloros.shortcuts.utils.ActivityStarter

class OpenSourceLicenseActivity: BaseSettingActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OpenSourceLicenseActivity::class.java)
            ActivityStarter.startActivity(context, intent, false)
        }
    }

    override fun getTitleResId() = R.string.opensource_license

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun createContentFragment(): Fragment = OpenSourceFragment.newInstance()
}
