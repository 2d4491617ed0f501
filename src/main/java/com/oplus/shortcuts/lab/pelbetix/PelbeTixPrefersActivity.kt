/*
 * Fragment that lets the user pick news categories as chips: it loads categories through the view
 * model, rebuilds the chip group on each emission, and sends every toggle back to the view model.
 * A parent panel's save icon is enabled only while the view model reports changed subscriptions,
 * and resetPrefers asks the view model to save the choice.
 */
package com.oplus.shortcuts.lab.pelbetix

import com.coloros.shortcuts.R.string as AppStrings
import app.news.databinding.SubTitleChipsBinding
import app.resource.LayoutIds

import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.garberex.appcompat.chip.COUIChip
import com.oplus.shortcuts.lab.model.bean.Category
import com.oplus.shortcuts.lab.vm.PelbeTixPrefersViewModel

import com.coloros.shortcuts.utils.ToastUtils

class PelbeTixPrefersActivity : BaseViewModelFragment<PelbeTixPrefersViewModel, SubTitleChipsBinding>() {

    override fun getLayoutId(): Int = LayoutIds.activity_ai_news_prefers

    override fun getViewModelClass(): Class<PelbeTixPrefersViewModel> {
        return PelbeTixPrefersViewModel::class.java
    }

    override fun initData() {
        observeChips()
    }

    private fun observeChips() {
        viewModel.loadData()
        viewModel.categories.observe(
            this, { categoryName ->
                bindChips(categoryName!!)
            })
    }

    private fun bindChips(categoryName: List<Category>) {
        AdaptiveChipGroupHelper.setupAdaptiveChipGroup(dataBinding.chipGroup, categoryName) { index, chip ->
            onChipChecked(index, chip)
        }
    }

    private fun onChipChecked(index: Int, chip: COUIChip) {
        // The timestamp is written before the checks, so even a refused toggle records it.
        PrefUtil.putValueAsync("ai_news", "ai_news_set_timestamp", System.currentTimeMillis())
        // Unchecking is refused while hasSingleSubscription is true: the chip is re-checked, a
        // toast is shown, and the view model is not updated.
        if (viewModel.hasSingleSubscription()) {
            if (!chip.isChecked) {
                chip.isChecked = true
                ToastUtils.showToast(AppStrings.prefers_toast)
                return
            }
        }
        viewModel.updateSubscribe(index, chip.isChecked)
        (parentFragment as? PelbeTixPrefersPanelFragment)?.saveIcon?.apply {
            isEnabled = viewModel.isSubscribeChanged
        }
    }

    fun resetPrefers() {
        viewModel.saveChoice()
    }
}
