/*
 * Builds the list of source cards offered for one card type, and a flag for whether any saved card
 * of that type is bound to a widget. refreshSortCardData records the type, loads source cards on
 * an IO coroutine, filters them by type and passes them to updateCardList; when none match it
 * calls getServerData instead. onCardsLoaded applies the same type filter to the lists it
 * receives. updateCardList either sorts by template type or, for type 1, groups function cards by
 * category with a header item before each group, then posts the result to cardListData. cardType
 * is written by refreshSortCardData and read by onCardsLoaded, so the refresh must run first.
 */
package com.coloros.shortcuts.ui.my.choicecard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.ui.sort.BaseAllCardsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChoiceAllFavoriteViewModel : BaseAllCardsViewModel() {
    val cardListData = MutableLiveData<List<SourceCard>>()
    /**
     * Stays -1 until refreshSortCardData sets it, so onCardsLoaded keeps only cards whose option
     * reports type -1 before that.
     */
    private var cardType: Int = -1
    val haveCardData: MutableLiveData<Boolean> = MutableLiveData()

    // Header item placed before each group of cards of one function category
    private fun createHeaderCard(card: SourceCard): SourceCard {
        // The header has scid -1 and the card option of the first card in its group, so it carries
        // that group's category.
        return SourceCard().apply {
            scid = -1
            cardOption = card.cardOption
        }
    }

    private fun updateCardList(cType: Int, cardList: List<SourceCard>) {
        // Only type 1 is grouped by category; every other type, and an empty list, is just sorted
        // by template type.
        if (cType != 1 || cardList.isEmpty()) {
            val sortedList = cardList.sortedWith(CardIndexComparator())
            cardListData.postValue(sortedList)
            return
        }
        val finalList: MutableList<SourceCard> = mutableListOf()
        val functionCategorySet: MutableSet<Int?> = mutableSetOf()
        // Sorting by category id first keeps each category in one run, so it gets one header.
        // compareValues puts null first, and null is never added to the set, so each card without
        // a category gets its own header. Example: categories [null, null, 3, 3, 5] become H,
        // null, H, null, H, 3, 3, H, 5.
        cardList.sortedWith(CategoryOrderComparator()).forEach { card ->
            val categoryId = (card.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id
            if (!functionCategorySet.contains(categoryId)) {
                if (categoryId != null) {
                    functionCategorySet.add(categoryId)
                }
                finalList.add(createHeaderCard(card))
            }
            finalList.add(card)
        }
        cardListData.postValue(finalList)
    }

    override fun onCardsLoaded(sourceCardList: List<SourceCard>) {
        val cardList = sourceCardList.filter { card ->
            card.cardOption != null && card.cardOption?.cardType == cardType
        }
        updateCardList(cardType, cardList)
    }

    /**
     * Posts true when at least one stored Card has this type and lists widgetCode in its
     * widgetCodeSet, and false otherwise.
     */
    fun isHaveCardData(widgetCode: String, cardType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val favArrays = CardRepo.getInstance().getAllCards()
            LogUtils2.logDebug(TAG, "getFavoriteCard size: ${favArrays.size}")
            val favoriteCard = mutableListOf<Card>()
            favArrays.forEach { card ->
                if (card.cardOption != null && card.cardOption?.cardType == cardType
                    && card.widgetCodeSet.contains(widgetCode)
                ) {
                    favoriteCard.add(card)
                }
            }
            LogUtils2.logDebug(TAG, "getFavoriteCard by cardType size: ${favoriteCard.size}")
            haveCardData.postValue(favoriteCard.isNotEmpty())
        }
    }

    fun refreshSortCardData(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Set before the query so that onCardsLoaded calls made afterwards filter by this
                // type too.
                this@ChoiceAllFavoriteViewModel.cardType = type
                val cardList = SourceCardRepo.getInstance().selectAll().filter { card ->
                    card.cardOption != null && card.cardOption?.cardType == cardType
                }
                LogUtils2.logDebug(TAG, "refreshSortCardData cardList:${cardList.isEmpty()}")
                if (cardList.isNotEmpty()) {
                    updateCardList(cardType, cardList)
                } else {
                    getServerData()
                }
            } catch (e: Exception) {
                LogUtils2.logInfo(TAG, "refreshSortCardData exception", e)
                // On any failure, an empty list is still published, so observers receive a value.
                cardListData.postValue(emptyList())
            }
        }
    }

    companion object {
        private const val TAG = "ChoiceAllFavoriteViewModel"
    }

    /**
     * Orders by template type, with null first.
     */
    class CardIndexComparator : Comparator<SourceCard?> {
        override fun compare(c1: SourceCard?, c2: SourceCard?): Int {
            return compareValues(c1?.cardOption?.templateType, c2?.cardOption?.templateType)
        }
    }

    class CategoryOrderComparator : Comparator<SourceCard?> {
        override fun compare(c1: SourceCard?, c2: SourceCard?): Int {
            val cateId1 = (c1?.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id
            val cateId2 = (c2?.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory?.id
            return compareValues(cateId1, cateId2)
        }
    }
}
