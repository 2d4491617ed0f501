package com.oplus.shortcuts.lab

import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelActivity
import app.news.databinding.ConstraintBindingBase
import app.resource.LayoutIds

class NewsPrivacyActivity : BaseViewModelActivity<BaseViewModel, ConstraintBindingBase>() {

    companion object {}

    override fun getLayoutId(): Int = LayoutIds.activity_news_privacy

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    /**
     * The dialog is needed if the base class asks for it, or if agreement is required and the
     * update statement is not yet agreed; with personalised recommendation agreed,
     * onAgreeStatementGranted completes the update statement without asking.
     */
    override fun needsThirdPartyStatement(): Boolean {
        // 是否需要走三方声明弹窗
        if (super.needsThirdPartyStatement()) {
            return true
        }
        // 未同意更新声明时同样需要弹窗
        return isAgreementRequired() && !PreloadUtils.getAgreeUpdateStatement()
                && !PreloadUtils.getAgreePersonalizedRecommend()
    }

    override fun onAgreeStatementGranted() {
        // 两层声明状态不一致时，补齐更新声明的同意状态
        if (!PreloadUtils.getAgreeUpdateStatement() && PreloadUtils.getAgreePersonalizedRecommend()) {
            LogUtils.log("NewsPrivacyActivity", "onStatementGranted: Layer2 inconsistent, fixing agreeUpdateStatementPelbeTix")
            PreloadUtils.setAgreeUpdateStatement(true)
        }
        super.onAgreeStatementGranted()
        // 同意后关闭当前页面
        finishAndRemoveTask()
    }

    override fun onStatementDeclined() {
        // 拒绝后关闭当前页面
        finishAndRemoveTask()
    }
}
