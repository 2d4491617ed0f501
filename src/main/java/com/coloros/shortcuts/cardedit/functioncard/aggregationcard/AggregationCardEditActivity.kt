/*
 * Screen for editing an aggregation card. It gives the base edit activity the views it needs, such
 * as the card container, colour selectors and bottom buttons. Tapping the selected-item layout
 * opens a bottom sheet with the function pick panel, guarded against repeated taps and against an
 * activity that is closing. refreshWindowLayout pads the bottom button bar under edge-to-edge
 * insets on newer platforms, and uses the legacy inset handling otherwise.
 */
package com.coloros.shortcuts.cardedit.functioncard.aggregationcard

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.AppContext
import com.coloros.shortcuts.R.string as AppStrings
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.cardedit.LayoutIds
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.coloros.shortcuts.cardedit.databinding.ActivityAggregationCardEditBinding
import dialog.NavColorBottomSheetFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import app.aggregation.AggregationCardEditViewModel

class AggregationCardEditActivity :
    BaseCardEditActivity<AggregationCardEditViewModel, ActivityAggregationCardEditBinding>() {

    companion object {
        private const val TAG = "AggregationCardEditActivity"
    }

    private val clickFilter = QuickClickFilter(TAG)

    override fun getLayoutId(): Int = LayoutIds.activity_aggregation_card_edit

    override fun getViewModelClass(): Class<AggregationCardEditViewModel> {
        return AggregationCardEditViewModel::class.java
    }

    /**
     * The base class's ViewHolder takes these views positionally, so the argument order must match
     * its constructor.
     */
    override fun createViewHolder(): ViewHolder {
        return ViewHolder(
            dataBinding.cardContainer,
            dataBinding.scrollView,
            dataBinding.bgColorSelectView,
            dataBinding.textColorSelectView,
            dataBinding.cardChangeView,
            dataBinding.bottomAddButtonView.addToDesktopButton,
            dataBinding.bottomAddButtonView.addToMineButton,
            dataBinding.bottomAddButtonView.saveCardButton,
            dataBinding.bottomAddButtonView.bottomAddParent
        )
    }

    override fun getPageName(): String = getString(AppStrings.aggregation_function)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * An app that targets SDK 35 on Android 15 or later is drawn edge to edge. The bottom button
     * bar is therefore padded by the system bar bottom inset. The insets are then consumed so that
     * child views do not apply them again.
     */
    override fun refreshWindowLayout() {
        if (ShortcutVersionUtils.isAndroidVOrLater() && baseContext.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LogUtils2.logDebug(TAG, "$TAG is sdk 35")
            ViewCompat.setOnApplyWindowInsetsListener(dataBinding.bottomAddButtonView.rootLayout) { v: View, windowInsets: WindowInsetsCompat ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(0, 0, 0, insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        } else {
            applyLegacyWindowInsets()
        }
    }

    private fun initViews() {
        COUICardListHelper.setItemCardBackground(dataBinding.selectedItemLayout, 4)
        dataBinding.selectedItemLayout.setOnClickListener {
            showFunctionEditPanel()
        }
    }

    /**
     * Returns early on a filtered repeat tap, or when the activity is destroyed or finishing. This
     * keeps the sheet from being attached to a window that is going away.
     */
    private fun showFunctionEditPanel() {
        LogUtils2.logDebug(TAG, "showFunctionEditPanel")
        if (clickFilter.needFilter() || isDestroyed || isFinishing) {
            return
        }
        // The sheet opens expanded at its maximum height, with the pick panel as its main content.
        val fragment = EditPanelFragment().apply {
            setFirstShowCollapsed(false)
            setIsShowInMaxHeight(true)
            setMainPanelFragment(AggregationFunctionPickPanelFragment.createInstance())
        }
        fragment.show(supportFragmentManager, "showFunctionEditPanel")
    }

    class EditPanelFragment : NavColorBottomSheetFragment() {

        /**
         * In night mode the navigation colour comes from the card surface theme attribute, with 0
         * as the fallback. Otherwise it comes from the edit-card background colour. In both cases
         * the application context is used rather than the activity.
         */
        override fun getNavColor(): Int {
            val context = AppContext.context
            return if (COUIDarkModeUtil.isNightMode(context)) {
                ResourceUtil.getThemeColor(context, CouiColorAttrs.couiColorSurfaceWithCard, 0)
            } else {
                ResourceUtil.getColorById(BaseUiColorResources.edit_card_background)
            }
        }
    }

}
