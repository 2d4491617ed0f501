/*
 * Shows RecoveredAutoFragment as a settings-style screen, opened modally through start. It
 * supplies the title, the content fragment, a plain view model class and the toolbar setup to the
 * base settings activity. The navigation icon depends on the current configuration: a cancel icon
 * when ContextUtils.isFlexibleSuitable reports true, and a back arrow otherwise. Because that
 * answer can change, the icon is chosen again on every configuration change. onCreate paints the
 * fragment container with the theme's card background colour.
 */
package com.coloros.shortcuts.ui.my.auto.widget

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.binding.FragmentContainerBinding
import app.shortcuts.recovered.RecoveredAutoFragment
import app.ui.ContextUtils
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.setting.BaseSettingActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.shortcuts.R.drawable as CouiMenuIcons
import com.coloros.shortcuts.R.drawable as CouiBackIcons
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class RecoveredAutoListActivity : BaseSettingActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RecoveredAutoListActivity::class.java)
            ContextUtils.startActivityWithModal(context, intent, false)
        }
    }

    override fun getTitleResId(): Int = StringResources.auto_recover

    override fun createContentFragment(): Fragment {
        return RecoveredAutoFragment.newInstance()
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        // A plain BaseViewModel is enough because this screen keeps no state of its own.
        return BaseViewModel::class.java
    }

    override fun setupToolbar(toolbar: COUIToolbar, title: String?) {
        super.setupToolbar(toolbar, title)
        toolbar.setNavigationIcon(getNavigationIconRes())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This runs only when the activity handles the change itself and is not recreated, so the
        // toolbar is found by id and its icon is set again to match the new configuration.
        findViewById<COUIToolbar>(ViewIds.toolbar).setNavigationIcon(getNavigationIconRes())
    }

    private fun getNavigationIconRes(): Int {
        return if (ContextUtils.isFlexibleSuitable(resources.configuration)) {
            CouiMenuIcons.coui_menu_ic_cancel
        } else {
            CouiBackIcons.coui_back_arrow
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding.fragmentContainer.setBackgroundColor(
            ResourceUtil.getThemeColor(this,
                CouiColorAttrs.couiColorBackgroundWithCard, 0)
        )
    }
}
