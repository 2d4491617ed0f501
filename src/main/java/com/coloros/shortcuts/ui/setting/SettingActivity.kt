/*
 * Settings screen built on BaseSettingActivity: it uses the str_setting title, hosts a
 * SettingFragment and uses the plain BaseViewModel. The toolbar navigation icon follows the window
 * mode. It is a cancel icon when the configuration suits a flexible window and a back arrow
 * otherwise, set during toolbar setup and chosen again on each configuration change. start opens
 * the screen as a flexible activity where that is supported, and as a modal activity otherwise.
 */
package com.coloros.shortcuts.ui.setting

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.ContextUtils
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.shortcuts.R

/**
 * 设置页
 */
class SettingActivity : BaseSettingActivity() {

    @DrawableRes
    private fun getNavigationIcon(): Int {
        return if (ContextUtils.isFlexibleSuitable(resources.configuration)) {
            R.drawable.coui_menu_ic_cancel
        } else {
            R.drawable.coui_back_arrow
        }
    }

    @StringRes
    override fun getTitleResId(): Int {
        return BaseUiStringResources.str_setting
    }

    override fun createContentFragment(): SettingFragment {
        return SettingFragment.newInstance()
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, which has already bound the layout and set up the app
        // bar.
        dataBinding.includedBinding.appBarLayout.setBackgroundColor(ResourceUtil.getThemeColor(this, R.attr.couiColorBackgroundWithCard, 0))
    }

    override fun setupToolbar(toolbar: COUIToolbar, title: String?) {
        super.setupToolbar(toolbar, title)
        toolbar.setNavigationIcon(getNavigationIcon())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // super has already adjusted the toolbar height and content margin; this step adds the
        // icon refresh for the new window mode.
        findViewById<COUIToolbar>(ViewIds.toolbar).run {
            setNavigationIcon(getNavigationIcon())
        }
    }

    companion object {
        fun start(context: Context) {
            if (ShortcutVersionUtils.getSupportFlexibleWindow()) {
                ContextUtils.startFlexibleActivity(context, Intent(context, SettingActivity::class.java), false)
            } else {
                ContextUtils.startActivityWithModal(context, Intent(context, SettingActivity::class.java), false)
            }
        }
    }
}
