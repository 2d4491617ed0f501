/*
 * Supplies the base view-model activity with this screen's layout and the plain BaseViewModel
 * class, so the base class drives setup, and ends the task on back or reject.
 */
package com.coloros.shortcuts.ui.newspermission

import com.coloros.shortcuts.baseui.BaseViewModelActivity
import com.coloros.shortcuts.baseui.BaseViewModel

import shortcutsres.ShortcutsLayout

import databinding.ActivityNewsPrivacyBinding

/**
 * 新闻隐私协议页面，返回或拒绝协议时结束整个任务
 */
class NewsPrivacyActivity : BaseViewModelActivity<BaseViewModel, ActivityNewsPrivacyBinding>() {
    companion object {
    }

    override fun getLayoutId(): Int = ShortcutsLayout.activity_news_privacy

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun onNavigateBack() {
        super.onNavigateBack()
        // Runs after the base back handling has finished.
        finishAndRemoveTask()
    }

    override fun onRejectPrivacy() {
        // Unlike back navigation, the base reject handling is not called first.
        finishAndRemoveTask()
    }
}
