/*
 * Shows the launcher one-shortcut card edit panel using the launcher-card layout and
 * LauncherCardEditViewModel. It opens the one-shortcut selection panel at most once, after the
 * statement is agreed, and checks notification permission on each resume.
 */
package com.coloros.shortcuts.ui.launchercard

import app.binding.ConstraintBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.ui.base.BasePanelActivity

class LauncherOneShortcutsCardEditActivity :
    BasePanelActivity<LauncherCardEditViewModel, ConstraintBinding>() {

    private var statementShown = false

    override fun getLayoutId(): Int = LayoutResources.activity_launcher_card_edit
    override fun getViewModelClass(): Class<LauncherCardEditViewModel> = LauncherCardEditViewModel::class.java

    override fun onAgreeStatementGranted() {
        LogUtils2.logNotice(TAG, "onStatementGranted: isShow = $statementShown")
        // The flag is set before posting, so a second grant arriving before the posted runnable
        // runs cannot queue a second panel.
        if (!statementShown) {
            statementShown = true
            window?.decorView?.post(Runnable {
                // The posted runnable may run after the activity began finishing, so the panel is
                // only shown while it is still alive.
                if (isFinishing || isDestroyed) {
                    LogUtils2.logNotice(TAG, "onStatementGranted: context is invalid")
                } else {
                    showSelectOneShortcutsPanel()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        checkNotificationPermission(this)
    }

    companion object {
        private const val TAG = "LauncherOneShortcutsCardEditActivity"
    }
}
