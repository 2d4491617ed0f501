/*
 * Panel activity base that makes its root view visible once the privacy statement is agreed, then
 * checks notification permission and starts scene subscription. Every finish plays a push-down
 * exit animation with no enter animation.
 */
package com.coloros.shortcuts.base

import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.AnimResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.base.BasePanelActivity
import scene.SceneSubscriber

/**
 * Description: 面板界面activity
 */
abstract class BasePanelFloatAnimalEndActivity<T : BaseViewModel, S : ViewDataBinding> :
    BasePanelActivity<T, S>() {

    companion object {
    }

    override fun onAgreeStatementGranted() {
        super.onAgreeStatementGranted()
        LogUtils2.logDebug("BasePanelFloatAnimalEndActivity", "onSuccess")
        checkNotificationPermission(this)
        dataBinding.root.setVisibility(View.VISIBLE)
        SceneSubscriber.subscribeOnStart()
    }

    override fun onBackPressed() {
        // finish runs first so the exit transition is applied; super.onBackPressed then acts on an
        // activity already finishing.
        finish()
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, AnimResources.push_down_activity_exit_animation)
    }
}
