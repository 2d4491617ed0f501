/*
 * Sets up the clock-theme card edit screen on top of BaseCardEditActivity by supplying its view
 * model class, layout, color attribute pair, page title and the bound views it works with. Every
 * view in the holder comes from dataBinding, mostly from the container, scroll view, color
 * pickers, pager and the included bottom button bar. For window layout, the bottom button bar is
 * padded by the system bar inset only when the device runs Android V or later and the app targets
 * SDK 35 or higher. Otherwise the legacy inset handling is used.
 */
package com.coloros.shortcuts.cardedit.clockcard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.coloros.shortcuts.cardedit.databinding.ActivityClockCardEditBinding
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.cardedit.AttrIds
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.cardedit.LayoutIds

/**
 * 时钟主题编辑页
 */
class ClockCardEditActivity : BaseCardEditActivity<ClockCardEditViewModel, ActivityClockCardEditBinding>() {
    companion object {
        private const val TAG = "ClockCardEditActivity"
    }

    override fun getViewModelClass(): Class<ClockCardEditViewModel> {
        return ClockCardEditViewModel::class.java
    }

    override fun createViewHolder(): ViewHolder {
        return ViewHolder(
            rootLayout = dataBinding.container,
            scrollView = dataBinding.scrollView,
            bgColorView = dataBinding.bgColorSelectView,
            textColorView = dataBinding.textColorSelectView,
            viewPager = dataBinding.cardChangeView,
            addToLauncherButton = dataBinding.bottomAddButtonView.addToDesktopButton,
            addToMineButton = dataBinding.bottomAddButtonView.addToMineButton,
            saveCard = dataBinding.bottomAddButtonView.saveCardButton,
            bottomAddParent = dataBinding.bottomAddButtonView.bottomAddParent
        )
    }

    override fun getLayoutId(): Int = LayoutIds.activity_clock_card_edit

    override fun getColorResIds(): Pair<Int, Int> {
        // Background color list first, point color list second; this pair is passed as the
        // text-related color list.
        return Pair(AttrIds.bg_color_list, AttrIds.point_color_list)
    }

    override fun getPageName(): String = getString(CardStringResources.clock_series)

    override fun refreshWindowLayout() {
        // Both conditions must hold to take the new path. For example, an app targeting SDK 34 on
        // Android V falls back to the legacy path and returns early.
        if (!ShortcutVersionUtils.isAndroidVOrLater() || baseContext.applicationInfo.targetSdkVersion < 35) {
            applyLegacyWindowInsets()
            return
        }
        LogUtils2.d(TAG, "ClockCardEditActivity is sdk 35")
        // The listener is set on the bottom bar's root layout, so only that bar reacts to inset
        // changes.
        ViewCompat.setOnApplyWindowInsetsListener(dataBinding.bottomAddButtonView.rootLayout) { view, windowInsets ->
            applyBottomInsetPadding(view, windowInsets)
        }
    }

    /**
     * Sets the bottom padding to the system bar bottom inset and clears the other padding to zero.
     * It returns CONSUMED so the bar's children receive no further insets.
     */
    private fun applyBottomInsetPadding(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(0, 0, 0, insets.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
