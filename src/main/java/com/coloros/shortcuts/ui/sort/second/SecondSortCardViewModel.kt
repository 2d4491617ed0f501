/*
 * Loads the source cards of one card type and publishes them sorted through cardListLiveData.
 * refreshSortCardData first reads the local repository on a background dispatcher. When no card
 * matches, it falls back to getServerData, whose results come back through onCardsLoaded and are
 * filtered by the same type. Type 1 is grouped by function category with a header entry per group,
 * and other types are ordered by templateType.
 */
package com.coloros.shortcuts.ui.sort.second

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.ui.sort.BaseAllCardsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用法：展开排序星图卡片页
 */
class SecondSortCardViewModel : BaseAllCardsViewModel() {
    companion object {
        private const val TAG = "SecondSortCardViewModel"
    }

    /**
     * Stays -1 until refreshSortCardData runs. onCardsLoaded filters by it, so server results
     * match only after a refresh has set the type.
     */
    private var sortType = -1

    val cardListLiveData: MutableLiveData<List<SourceCard>> = MutableLiveData()

    override fun onCardsLoaded(sourceCardList: List<SourceCard>) {
        sortCardList(sortType, sourceCardList.filter { it.cardOption?.cardType == sortType }.toList())
    }

    fun refreshSortCardData(type: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Set before the query so that a server fallback is filtered by the same type.
                sortType = type
                val cardList = SourceCardRepo.getInstance().selectAll()
                    .filter { it.cardOption?.cardType == sortType }
                    .toList()
                LogUtils.logDebug(TAG, "refreshSortCardData cardList:${cardList.isEmpty()}")
                if (cardList.isNotEmpty()) {
                    sortCardList(sortType, cardList)
                } else {
                    // 如果未找到数据，则到网络上获取
                    getServerData()
                }
            } catch (e: Exception) {
                LogUtils.logError(TAG, "refreshSortCardData exception", e)
                // 显示无内容
                cardListLiveData.postValue(emptyList())
            }
        }
    }

    /**
     * A header uses scid -1 to tell it apart from real cards and takes its option from the first
     * card of its group.
     */
    private fun createHeaderCard(card: SourceCard): SourceCard {
        return SourceCard().apply {
            scid = -1
            cardOption = card.cardOption
        }
    }

    private fun sortCardList(type: Int, cardList: List<SourceCard>) {
        // Example: sorted category ids null, 3, 3, 5 give header, card, header, card, card,
        // header, card. Null is never added to headerIdList, so each card without a category gets
        // its own header.
        if (type == 1 && cardList.isNotEmpty()) {
            val sourceCardSortList = mutableListOf<SourceCard>()
            val sortedCardList = cardList.sortedWith(FunctionCategoryComparator())
            val headerIdList = mutableListOf<Int?>()
            for (card in sortedCardList) {
                val categoryId: Int? = (card.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id
                if (!headerIdList.contains(categoryId)) {
                    categoryId?.let { headerIdList.add(it) }
                    sourceCardSortList.add(createHeaderCard(card))
                }
                sourceCardSortList.add(card)
            }
            cardListLiveData.postValue(sourceCardSortList)
        } else {
            // postValue is used because this runs on the Default dispatcher, not the main thread.
            cardListLiveData.postValue(cardList.sortedWith(SortIndexComparator()))
        }
    }
}
