/*
 * Loads the cards whose option matches one card type, working on the IO dispatcher and posting the
 * result to cardListLiveData. It then binds a widget code to the card the user picked. Calls must
 * come in order: init stores the code and starts the load, setCardPosition records the pick, and
 * bindWidgetAndCard does nothing until the list has arrived and the index is in range. Binding
 * first detaches the code from the card that held it, then adds it to the chosen card, saves and
 * refreshes that card, and reports the change.
 */
package com.coloros.shortcuts.ui.my.choicecard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.card.util.CardStatistics
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChoiceMyFavoriteCardViewModel : BaseViewModel() {

    private val cardListLiveData = MutableLiveData<List<Card>>()

    private var selectedIndex: Int = -1
    private var widgetCode: String? = null

    fun getCardList(): MutableLiveData<List<Card>> {
        return cardListLiveData
    }

    fun init(cardType: Int, widgetCode: String) {
        this.widgetCode = widgetCode
        viewModelScope.launch(Dispatchers.IO) {
            val list = CardRepo.getInstance().getAllCards()
            LogUtils.logDebug(TAG, "selectAllFavorite size: ${list.size}")
            val selectCards = mutableListOf<Card>()
            for (card in list) {
                val optionCard = card.cardOption
                // Cards without an option are skipped, whatever their type.
                if (optionCard != null && optionCard.cardType == cardType) {
                    selectCards.add(card)
                }
            }
            LogUtils.logDebug(TAG, "selectedCards by cardType size: ${selectCards.size}")
            cardListLiveData.postValue(selectCards)
        }
    }

    fun setCardPosition(position: Int) {
        // Positions are shifted down by one: position 1 selects index 0, and position 0 gives -1,
        // which bindWidgetAndCard ignores.
        selectedIndex = position - 1
    }

    fun bindWidgetAndCard() {
        if (widgetCode.isNullOrEmpty()) {
            LogUtils.logDebug(TAG, "widgetCode is empty, can not bind")
            return
        }
        if (cardListLiveData.value == null) {
            LogUtils.logDebug(TAG, "cardList is empty, can not bind")
            return
        }
        cardListLiveData.value?.let {
            val cardListSize = it.size
            // An index outside the loaded list, such as the initial -1, returns without binding.
            if (selectedIndex in 0 until cardListSize) {
                val card = it[selectedIndex]
                widgetCode?.let { code ->
                    viewModelScope.launch(Dispatchers.IO) {
                        LogUtils.logDebug(TAG, "bindWidgetAndCard: widgetCode:$code")
                        // The old binding is removed before the code is added, so the code ends up
                        // on the new card; oldCard is null when no card held it before.
                        val oldCard = deleteWidgetOfCard(code)
                        card.widgetCodeSet.add(code)
                        CardRepo.getInstance().updateCard(card)
                        CardRepo.getInstance().refreshOplusCard(card, arrayListOf(code))
                        // The old and new cards go into the change event; the old one may be null.
                        CardStatistics.uploadCardChangeEvent("event_card_edit_mode_change", oldCard, card)
                    }
                }
            }
        }
    }

    /**
     * 解除指定widgetCode与卡片的关联，返回原先关联的卡片。
     * @param code widgetCode
     */
    private fun deleteWidgetOfCard(code: String): Card? {
        // Works from a fresh read of all cards, not the filtered list. It removes the code through
        // the iterator so the set can change while it is walked. It stops at the first card
        // holding the code, saves that card and returns it; any later card with the same code is
        // left unchanged.
        LogUtils.logDebug(TAG, "deleteWidgetOfCard")
        val cardList = CardRepo.getInstance().getAllCards()
        LogUtils.logDebug(TAG, "deleteWidgetOfCard cardList size: ${cardList.size}")
        for (card: Card in cardList) {
            val iterator = card.widgetCodeSet.iterator()
            while (iterator.hasNext()) {
                val existCode = iterator.next()
                if (existCode == code) {
                    LogUtils.logDebug(TAG, "deleteWidgetOfCard card: ${card.cid}")
                    iterator.remove()
                    CardRepo.getInstance().updateCard(card)
                    return card
                }
            }
        }
        return null
    }

    companion object {
        private const val TAG = "ChoiceMyFavoriteCardViewModel"
    }
}
