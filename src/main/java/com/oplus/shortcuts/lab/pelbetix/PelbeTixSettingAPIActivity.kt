/*
 * Opens the preferences panel in a NavColorBottomSheetFragment, from onCreate or from onAgreed, in
 * each case only when needsThirdPartyStatement() returns false. Dismissing the sheet calls onBack,
 * and onPause dismisses it. The screen reports zero content and overrides the no-content hooks
 * with empty bodies, so the base class's network callbacks change no views here.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.os.Bundle
import app.news.databinding.BaseBinding
import app.resource.LayoutIds
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.player.ui.controlbar.PlayControlBar
import dialog.NavColorBottomSheetFragment

class PelbeTixSettingAPIActivity : BasePelbeTixPlayActivity<BaseViewModel, BaseBinding>() {

    private var panelDialog: NavColorBottomSheetFragment? = null

    private fun showPrefersPanel() {
        // The previous sheet is dismissed before a new one is made, so panelDialog tracks at most
        // one sheet.
        panelDialog?.dismissAllowingStateLoss()
        val dialog = NavColorBottomSheetFragment()
        panelDialog = dialog
        dialog.setMainPanelFragment(PelbeTixPrefersPanelFragment())
        dialog.setIsShowInMaxHeight(false)
        // A fixed height is set only on small screens; otherwise the sheet keeps its own sizing,
        // with max height turned off.
        if (DisplayUtil.isSmallScreen(this)) {
            dialog.setHeight(resources.getDimensionPixelOffset(BaseUiDimenResources.dp_451))
        }
        // Every way of closing the sheet goes through onBack, including the dismiss in onPause.
        dialog.setOnDismissListener { onBack() }
        dialog.show(supportFragmentManager, "prefers")
    }

    override val showMode: PlayControlBar.ShowMode
        get() = PlayControlBar.ShowMode.NONE

    override fun getLayoutId(): Int {
        return LayoutIds.activity_ai_news_setting_api
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * A count of 0 means that with no network the base listener calls onNetworkChanged(false).
     */
    override fun getContentCount(): Int {
        return 0
    }

    override fun showNoContent(type: Int, isShow: Boolean) {
    }

    override fun onRetryClicked() {
    }

    override fun onAgreed() {
        if (!needsThirdPartyStatement()) {
            showPrefersPanel()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!needsThirdPartyStatement()) {
            showPrefersPanel()
        }
    }

    override fun onPause() {
        super.onPause()
        // dismissAllowingStateLoss does not throw when the activity state has already been saved,
        // which plain dismiss would do.
        panelDialog?.dismissAllowingStateLoss()
    }

    companion object
}
