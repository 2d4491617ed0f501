/*
 * Hosts the banner quick-card detail screen on the shared base activity, binds its ViewModel class
 * and exposes it as detailViewModel, then lets content children draw past their bounds.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.os.Bundle
import android.view.ViewGroup
import com.coloros.shortcuts.base.utils.LogUtils

open class BannerSelectedQuickCardsDetailActivity :
    BaseSelectedQuickCardsDetailActivity<BannerSelectedQuickCardsDetailViewModel>() {

    companion object {
        private const val TAG = "ShortcutSetDetailActivity"
    }
    override fun getViewModelClass() = BannerSelectedQuickCardsDetailViewModel::class.java


    val detailViewModel: BannerSelectedQuickCardsDetailViewModel get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logDebug(TAG, "onCreate")
        // This runs after super.onCreate so the content root already holds the inflated layout.
        findViewById<ViewGroup>(android.R.id.content).clipChildren = false
    }
}
