/*
 * Builds the adapter list for a quick service detail screen from one card content block and
 * publishes it through cardLiveData. attachTo registers this view model as a content listener on a
 * banner detail view model, and detachFrom unregisters it. On each content change, any item with
 * adapter view type 19 is rebuilt into a titled section of type-1 option cards followed by a
 * titled section of type-2 option cards, each card tagged with a view type.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.options.CardOption
import listitem.ListItem
import listener.ContentChangeListener
import cardset.Card
import cardset.CardContent
import titleitem.SelectedCardsTitleItem
import logging.Logger

class QuickServiceViewModel : BaseViewModel(), ContentChangeListener {
    companion object {
        private const val TAG = "QuickServiceViewModel"
    }

    // Keeps the cards whose option type is 2 (aggregation function cards)
    private fun List<Card>?.filterAggregationOptions(): List<Card> {
        // Null or empty input gives an empty list, and cards whose cardOption is null are skipped.
        return if (this == null || this.isEmpty()) {
            listOf<Card>()
        } else {
            ArrayList<Card>().also {
                forEach { item ->
                    item.cardOption?.also { cardOption ->
                        if (cardOption.type == 2) {
                            it.add(item)
                        }
                    }
                }
            }
        }
    }

    // Keeps the cards whose option type is 1 (quick function cards)
    private fun List<Card>?.filterDorroRiaOptions(): List<Card> {
        return if (this == null || this.isEmpty()) {
            listOf<Card>()
        } else {
            ArrayList<Card>().also {
                forEach { item ->
                    item.cardOption?.also { cardOption ->
                        if (cardOption.type == 1) {
                            it.add(item)
                        }
                    }
                }
            }
        }
    }

    val cardLiveData = MutableLiveData<List<ListItem>>()

    /**
     * A section title is added only when its section has cards, so content with no type-1 cards
     * yields just the aggregation title and its cards.
     */
    private fun buildCardList(contentList: CardContent?) {
        Logger.d(TAG, "initCardSetData")
        val newCards = java.util.ArrayList<ListItem>()

        val dorroRiaTitleItem = SelectedCardsTitleItem().apply {
            adapterViewType = 25
            title = R.string.quick_function
        }
        val dorroRiaList = contentList?.cards.filterDorroRiaOptions()
        // This sets the view type on the Card objects taken from the content itself, not on
        // copies.
        for (dorroRia in dorroRiaList) {
            dorroRia.adapterViewType = 21
        }
        if (dorroRiaList.isNotEmpty()) {
            newCards.add(dorroRiaTitleItem)
            newCards.addAll(dorroRiaList)
        }

        val aggregationFunctionTitleItem = SelectedCardsTitleItem().apply {
            adapterViewType = 25
            title = R.string.aggregation_function
        }
        val aggregationList = contentList?.cards.filterAggregationOptions()
        for (aggregation in aggregationList) {
            // Every type-2 option must be a CardOption.FunctionListCard, or this cast throws;
            // function ids other than 20001 to 20003 leave adapterViewType unchanged.
            when ((aggregation.cardOption as CardOption.FunctionListCard).functionId) {
                20001 -> {
                    aggregation.adapterViewType = 22
                }

                20002 -> {
                    aggregation.adapterViewType = 23
                }

                20003 -> {
                    aggregation.adapterViewType = 24
                }
            }
        }
        if (aggregationList.isNotEmpty()) {
            newCards.add(aggregationFunctionTitleItem)
            newCards.addAll(aggregationList)
        }
        // postValue lets this run off the main thread and replaces the whole list at once.
        cardLiveData.postValue(newCards)
    }

    override fun onContentListChanged(contentList: List<CardContent>?) {
        Logger.d(TAG, "onContentListChanged")
        // If several items have view type 19, each one posts a list, and postValue may deliver
        // only the last.
        contentList?.forEach {
            if (it.adapterViewType == 19) {
                buildCardList(it)
            }
        }
    }

    fun attachTo(bannerViewModel: BannerSelectedQuickCardsDetailViewModel) {
        bannerViewModel.register(this)
    }

    fun detachFrom(bannerViewModel: BannerSelectedQuickCardsDetailViewModel) {
        bannerViewModel.unregister(this)
    }
}
