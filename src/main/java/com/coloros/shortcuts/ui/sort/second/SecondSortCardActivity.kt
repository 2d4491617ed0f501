/*
 * Hosts SecondSortCardFragment below an app bar once the statement has been agreed to or
 * permissions have been checked. Both callbacks run setupBackground, which colours the divider
 * from the theme and then reads widgetCode and cardType from the intent to build the fragment.
 * When cardType is missing, it defaults to 0. The fragment replaces whatever is in the container,
 * so each callback installs a fresh instance.
 */
package com.coloros.shortcuts.ui.sort.second

import android.graphics.Color
import androidx.fragment.app.commit
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.google.android.material.appbar.AppBarLayout
import app.binding.AbstractAppbarFragmentBinding
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class SecondSortCardActivity : BasePermissionActivity<SecondSortCardViewModel, AbstractAppbarFragmentBinding>() {
    companion object {
        private const val TAG = "SecondSortCardActivity"
    }

    override fun getThemeRes(): Int {
        return StringResources.go_to_open
    }

    override fun onAgreeStatementGranted() {
        super.onAgreeStatementGranted()
        setupBackground()
    }

    override fun onPermissionChecked() {
        super.onPermissionChecked()
        // The notification permission is checked only on this path, not after the statement is
        // agreed to.
        checkNotificationPermission(this)
        setupBackground()
    }

    private fun setupBackground() {
        // The theme's card background colour is used, with transparent as the fallback when the
        // attribute does not resolve.
        dataBinding.dividerLayoutBinding.dividerLine.setBackgroundColor(
            ResourceUtil.getThemeColor(
                this,
                CouiColorAttrs.couiColorBackgroundWithCard,
                Color.TRANSPARENT
            )
        )
        // Reading the extras and committing the fragment run inside runSafely, so a failure is
        // logged under TAG and leaves the container as it was.
        SafeRunner.runSafely(TAG, "getIntExtra error") {
            val widgetCode = intent.getStringExtra("widgetCode")
            LogUtils.logDebug(TAG, "getIntentData widgetCode: $widgetCode")
            val cardType = intent.getIntExtra("cardType", 0)
            LogUtils.logDebug(TAG, "getIntentData cardType: $cardType")
            supportFragmentManager.commit {
                // Reordering lets the fragment manager optimise this replace together with other
                // pending operations.
                setReorderingAllowed(true)
                replace(
                    ViewIds.fragment_container_view,
                    SecondSortCardFragment.newInstance(cardType,  widgetCode),
                    null
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return LayoutResources.activity_setting_with_app_bar
    }

    override fun getViewModelClass(): Class<SecondSortCardViewModel> {
        return SecondSortCardViewModel::class.java
    }

    /**
     * The padding equals the measured app bar height, so the content starts right below the bar.
     */
    override fun calculateAppBarPaddingTop(appBarLayout: AppBarLayout): Int {
        return appBarLayout.measuredHeight
    }

    /**
     * The title is applied by rebuilding the app bar over the fragment container.
     */
    fun setToolbarTitle(title: String) {
        initAppBarLayout(dataBinding.fragmentContainer, title)
    }
}
