/*
 * Shows the edit screen for a quick-function card. The base card-edit activity drives the page,
 * and this subclass supplies its layout, view model class, title and the views it binds into the
 * shared ViewHolder. On Android V and later with target SDK 35 or higher, the bottom button bar is
 * padded by the system bar inset. Tapping the editDorroRia row opens a bottom sheet whose main
 * panel is DorroRiaPickPanelFragment, and the sheet picks its navigation bar color from the
 * night-mode state.
 */
package com.coloros.shortcuts.cardedit.functioncard.quickfunctioncard

import android.content.Context
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.AppContext
import com.coloros.shortcuts.R.string as AppStrings
import app.cardedit.binding.QuickCardEditBinding
import app.dorroria.DorroRiaCardEditViewModel
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.cardedit.LayoutIds
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import dialog.NavColorBottomSheetFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class DorroRiaCardEditActivity :
    BaseCardEditActivity<DorroRiaCardEditViewModel, QuickCardEditBinding>() {

    companion object {
        private const val TAG = "DorroRiaCardEditActivity"
    }

    /**
     * Click filter for showEditPanel: when needFilter() reports a repeated tap, the panel is not
     * opened again.
     */
    private val logger = QuickClickFilter(TAG)

    override fun refreshWindowLayout() {
        // Android V 适配window inset
        if (ShortcutVersionUtils.isAndroidVOrLater() && baseContext.applicationInfo.targetSdkVersion >= 35) {
            LogUtils.logDebug(TAG, "DorroRiaCardEditActivity is sdk 35")
            // The listener returns CONSUMED, so these insets are not passed on to child views. The
            // bottom padding equals the system bar height: a 48 px navigation bar gives 48 px of
            // padding, which keeps the buttons above it.
            ViewCompat.setOnApplyWindowInsetsListener(requireNotNull(dataBinding.bottomAddButton).rootLayout) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, systemBars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun getLayoutId(): Int = LayoutIds.activity_quick_function_card_edit

    override fun createViewHolder(): ViewHolder {
        // requireNotNull throws IllegalArgumentException if the binding has no bottomAddButton, so
        // the layout must contain it.
        val buttons = requireNotNull(dataBinding.bottomAddButton)
        return ViewHolder(
            rootLayout = dataBinding.quickLayout,
            scrollView = dataBinding.scrollView,
            textColorView = dataBinding.csvTextColor,
            bgColorView = dataBinding.csvBgColor,
            viewPager = dataBinding.ccvContainer,
            addToLauncherButton = buttons.addToDesktopButton,
            addToMineButton = buttons.addToMineButton,
            saveCard = buttons.saveCardButton,
            bottomAddParent = buttons.bottomAddParent,
        )
    }

    override fun getViewModelClass(): Class<DorroRiaCardEditViewModel> =
        DorroRiaCardEditViewModel::class.java

    override fun getPageName(): String = getString(AppStrings.quick_function)

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.logDebug(TAG, "onCreate")
        // setupViews reads dataBinding, so it runs only after the base onCreate.
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // 设置选择布局的卡片背景
        COUICardListHelper.setItemCardBackground(dataBinding.editDorroRia, 4)

        // 设置选择布局的点击事件
        dataBinding.editDorroRia.setOnClickListener {
            showEditPanel()
        }
    }

    /**
     * 显示快捷功能编辑面板
     * 打开一个底部弹出面板，允许用户选择快捷功能选项
     */
    private fun showEditPanel() {
        LogUtils.logDebug(TAG, "showDorroRiaEditPanel")

        // Skips repeated taps, and any tap that arrives while the activity is finishing or
        // destroyed, so no sheet is shown on a dying activity.
        if (logger.needFilter() || isDestroyed || isFinishing) return
        val dialogFragment = DorroRiaEditPanelFragment().apply {
            setFirstShowCollapsed(false)
            setIsShowInMaxHeight(true)
            setMainPanelFragment(DorroRiaPickPanelFragment.create())
        }
        // The panel is added under the tag "dorroRiaCardEdit" in this activity's support
        // fragment manager.
        dialogFragment.show(supportFragmentManager, "dorroRiaCardEdit")
    }

    // 根据深色模式返回面板导航栏颜色
    class DorroRiaEditPanelFragment : NavColorBottomSheetFragment() {
        override fun getNavColor(): Int {
            // Colors are read through the application-wide context, not the fragment's own
            // context.
            val context: Context = AppContext.context
            if (COUIDarkModeUtil.isNightMode(context)) {
                return ResourceUtil.getThemeColor(
                    context,
                    CouiColorAttrs.couiColorSurfaceWithCard,
                    0
                )
            }
            return ResourceUtil.getColorById(
                BaseUiColorResources.edit_card_background
            )
        }
    }
}
