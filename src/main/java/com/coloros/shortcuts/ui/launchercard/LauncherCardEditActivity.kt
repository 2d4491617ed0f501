package com.coloros.shortcuts.ui.launchercard

import android.view.View
import app.binding.ConstraintBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ui.base.BasePanelActivity

class LauncherCardEditActivity : BasePanelActivity<LauncherCardEditViewModel, ConstraintBinding>() {

    private var mHasInitPanel = false

    override fun getLayoutId() = LayoutResources.activity_launcher_card_edit

    override fun getViewModelClass(): Class<LauncherCardEditViewModel> {
        return LauncherCardEditViewModel::class.java
    }

    override fun onAgreeStatementGranted() {
        super.onAgreeStatementGranted()
        refreshActionBarState()
    }

    override fun onResume() {
        super.onResume()
        checkNotificationPermission(this)
        refreshActionBarState()
    }

    /**
     * Called from both onResume and onAgreeStatementGranted; the flag keeps the panel from
     * being shown twice when both run.
     */
    private fun refreshActionBarState() {
        // The root is made visible on every call, even after the panel has been shown.
        dataBinding.root.visibility = View.VISIBLE
        // the panel is only shown once
        if (!mHasInitPanel) {
            showLauncherCardEditPanel()
            mHasInitPanel = true
        }
    }

    companion object
}
