/*
 * Opens the about screen. start launches it through ActivityStarter with an explicit intent, and
 * the base setting activity takes the about title, a plain BaseViewModel and the content fragment
 * from the overrides.
 */
package com.coloros.shortcuts.ui.setting.about

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.setting.BaseSettingActivity
import com.coloros.shortcuts.utils.ActivityStarter

class AboutActivity : BaseSettingActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            ActivityStarter.startActivity(context, intent, false)
        }
    }

    override fun getTitleResId(): Int = R.string.about

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun createContentFragment(): Fragment = createAboutFragment()

    /**
     * Each call builds a new AboutFragment through newInstance, and createContentFragment returns
     * that result.
     */
    fun createAboutFragment(): AboutFragment = AboutFragment.newInstance()
}
