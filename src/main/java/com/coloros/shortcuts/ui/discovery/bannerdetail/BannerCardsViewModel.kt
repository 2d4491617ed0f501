/*
 * Turns a content list into a flat adapter list of section headers and cards. Once registered on a
 * BannerSelectedQuickCardsDetailViewModel, each change of its content list rebuilds the rows from
 * every content whose view type is 19 and pushes them to cardsLiveData. When one list holds
 * several such contents, each rebuild replaces the last, so only the final one stays. Quick cards
 * form the first section and aggregation cards the second, each preceded by a type 25 header.
 * Every registerListener call should be paired with unregisterListener on the same view model.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R.string as AppStrings
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.ui.discovery.model.SelectedQuickCardsModel

class BannerCardsViewModel : BaseViewModel(), ContentListListener {
    var cardsLiveData: MutableLiveData<List<BaseAdapterViewType>> = MutableLiveData()
        private set

    // Aggregation function cards have card type 2
    private fun filterAggregationCards(list: List<SourceCard>?): List<SourceCard> {
        // A null or empty list yields no cards, so the matching section and its header are left
        // out.
        if (list.isNullOrEmpty()) return emptyList()
        // Cards without an option are dropped, since a null card type never equals 2.
        return list.filter { it.cardOption?.cardType == 2 }
    }

    // Quick function cards have card type 1
    private fun filterQuickCards(list: List<SourceCard>?): List<SourceCard> {
        if (list.isNullOrEmpty()) return emptyList()
        return list.filter { it.cardOption?.cardType == 1 }
    }

    private fun initCardSetData(content: Content?) {
        LogUtils.d("QuickServiceViewModel", "initCardSetData")
        val cards = mutableListOf<BaseAdapterViewType>()
        val dorroRia = SelectedQuickCardsModel().apply {
            adapterViewType = 25
            title = AppStrings.quick_function
        }
        val quickCards: List<SourceCard> = filterQuickCards(content?.cardList)
        quickCards.forEach {
            it.adapterViewType = 21
        }
        // The header is added only with at least one card, so an empty section shows nothing at
        // all.
        if (quickCards.isNotEmpty()) {
            cards.add(dorroRia)
            cards.addAll(quickCards)
        }

        val aggregationFunction = SelectedQuickCardsModel().apply {
            adapterViewType = 25
            title = AppStrings.aggregation_function
        }
        val aggregationCards = filterAggregationCards(content?.cardList)
        aggregationCards.forEach {
            val functionListCard = (it.cardOption as CardOption.FunctionListCard)
            val functionServiceType = functionListCard.templateType
            // Template 20001 becomes row type 22, 20002 type 23 and 20003 type 24; any other
            // template keeps the view type the card already had.
            when (functionServiceType) {
                20001 -> {
                    it.adapterViewType = 22
                }
                20002 -> {
                    it.adapterViewType = 23
                }
                20003 -> {
                    it.adapterViewType = 24
                }
            }
        }

        if (aggregationCards.isNotEmpty()) {
            cards.add(aggregationFunction)
            cards.addAll(aggregationCards)
        }
        // Assigning value directly must happen on the main thread; observers get the whole rebuilt
        // list, which may be empty.
        cardsLiveData.value = cards
    }

    override fun onContentListChanged(list: List<Content>?) {
        LogUtils.d("QuickServiceViewModel", "onContentListChanged")
        list?.forEach {
            if (it.adapterViewType == 19) {
                initCardSetData(it)
            }
        }
    }

    fun registerListener(bannerViewModel: BannerSelectedQuickCardsDetailViewModel) {
        bannerViewModel.addContentListChangedCallback(this)
    }

    fun unregisterListener(bannerViewModel: BannerSelectedQuickCardsDetailViewModel) {
        bannerViewModel.removeContentListChangedCallback(this)
    }

    companion object {
    }
}
