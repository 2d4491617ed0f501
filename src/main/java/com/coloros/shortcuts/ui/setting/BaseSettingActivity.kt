/*
 * Base for settings screens. It binds the shared activity_setting layout, sets up the app bar with
 * the subclass's title and fixes the toolbar height. On a fresh start only, it adds the subclass's
 * content fragment to the container. On builds that support flexible windows, updateContentMargin
 * pulls the content up under the toolbar when the configuration suits a flexible window. It runs
 * again on layout refresh and on configuration changes, together with the toolbar height, so both
 * follow the current configuration.
 */
package com.coloros.shortcuts.ui.setting

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.binding.FragmentContainerBinding
import app.ui.ContextUtils
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

/**
 * 设置类页面基类
 */
abstract class BaseSettingActivity : BaseViewModelActivity<BaseViewModel, FragmentContainerBinding>() {

    override fun getLayoutId(): Int {
        return LayoutResources.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding.apply {
            initAppBarWithTitleRes(fragmentContainer, getTitleResId())
            adjustToolbarHeight()

            // After recreation the FragmentManager restores the earlier fragment by itself, so
            // adding it here would stack a second copy.
            if (savedInstanceState == null) {
                supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    add(
                        ViewIds.fragment_container_view,
                        createContentFragment(),
                        null
                    )
                }
            } else {
                LogUtils2.logVerbose(TAG, "restore fragment: ${createContentFragment()}  from saveInstanceState")
            }
            // Touches outside the activity's window do not finish it.
            setFinishOnTouchOutside(false)
        }
    }

    override fun calculateAppBarPaddingTop(appBarLayout: AppBarLayout): Int {
        // The top padding equals the app bar's measured height, which is 0 until the bar has been
        // measured.
        return appBarLayout.measuredHeight
    }

    private fun adjustToolbarHeight() {
        findViewById<COUIToolbar>(ViewIds.toolbar).run {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Read again on each call, so a configuration change picks up the matching
                // toolbar_height value.
                height = ResourceUtil.getDimenPixelOffset(Dimens.toolbar_height)
            }
        }
    }

    fun updateContentMargin() {
        if (!ShortcutVersionUtils.getSupportFlexibleWindow()) {
            return
        }
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // This requires the content view's layout params to be LinearLayout.LayoutParams; any
        // other type throws ClassCastException.
        val layoutParams = (contentView?.layoutParams as LinearLayout.LayoutParams)
        // For example, a toolbar measured at 150 px with dp_26 at 78 px gives a topMargin of -72,
        // which moves the content up by 72 px. Otherwise the margin is 0.
        layoutParams.topMargin = if (ContextUtils.isFlexibleSuitable(resources.configuration)) {
            (-findViewById<COUIToolbar>(ViewIds.toolbar).measuredHeight + resources.getDimensionPixelSize(BaseUiDimenResources.dp_26))
        } else {
            0
        }
    }

    @StringRes
    abstract fun getTitleResId(): Int

    abstract fun createContentFragment(): Fragment

    override fun refreshLayout() {
        super.refreshLayout()
        updateContentMargin()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustToolbarHeight()
        updateContentMargin()
    }

    companion object {
        private const val TAG = "BaseSettingActivity"
    }
}
