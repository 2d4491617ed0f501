/*
 * Loads saved cards from CardRepo and exposes them, together with edit-mode, selection and
 * visibility state, as LiveData. refreshData reads the cards on the IO thread, splits type 2 cards
 * from the rest into two lists on the main thread, and, when asked, queries CardReqFacade for
 * subscribed cards once per default template id. Once every query has answered and none has
 * failed, widget codes missing from the answers are removed, and the list is saved if anything
 * changed. The list is then posted to allCards while edit mode is on and to visibleCards
 * otherwise. deleteCards removes rows and then reloads through refreshData.
 */
package com.coloros.shortcuts.ui.my.quickcard

import app.shortcut.ui.EventBusFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.oplus.card.request.CardReqFacade
import com.oplus.card.request.ReqCallBack
import com.oplus.cardservice.repository.request.data.CardShowInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.baseui.BaseViewModel

class MyQuickCardViewModel : EventBusFragment() {
    companion object {
        private const val TAG = "MyQuickCardViewModel"
    }

    /**
     * Decides where postCardData sends a loaded list and gates updateSelection; only
     * onEditModeChange sets it.
     */
    private val mEditMode = MutableLiveData<Boolean>()

    private val allCards = MutableLiveData<List<Card>>()

    private val bottomBarEnabled = MutableLiveData<Boolean>()
    private val actionEnabled = MutableLiveData<Boolean>()

    private val _selectedCount = MutableLiveData<Int>()

    private val emptyVisible = MutableLiveData<Boolean>()

    private val loadingVisible = MutableLiveData<Boolean>()

    private val visibleCards = MutableLiveData<List<Card>>()

    private val _selectionCount = MutableLiveData<Int>()

    /**
     * Filled by refreshData, with the type 2 cards in mWidgetCards and the rest in mCards;
     * getCards and getWidgetCards return these same lists, so callers see later refreshes.
     */
    private val mCards = ArrayList<Card>()
    private val mWidgetCards = ArrayList<Card>()
    var position = 0
    /**
     * Must be true for onEditModeChange to do anything.
     */
    var isFragmentDisplayed = false
    var isPendingRefresh = false
    var hasData = false

    fun getEditMode(): LiveData<Boolean> = mEditMode

    fun getAllCards(): LiveData<List<Card>> = allCards

    fun getBottomBarEnabled(): LiveData<Boolean> = bottomBarEnabled

    fun getActionEnabled(): LiveData<Boolean> = actionEnabled

    fun getSelectedCount(): LiveData<Int> = _selectedCount

    fun getEmptyVisible(): LiveData<Boolean> = emptyVisible

    fun getLoadingVisible(): LiveData<Boolean> = loadingVisible

    fun getVisibleCards(): LiveData<List<Card>> = visibleCards

    fun getSelectionCount(): LiveData<Int> = _selectionCount

    fun getCards(): List<Card> = mCards

    fun getWidgetCards(): List<Card> = mWidgetCards


    init {
        // A MutableLiveData created without a value holds null, so this starts the count at 0.
        if (_selectionCount.value == null) {
            _selectionCount.value = (0)
        }
    }

    fun onEditModeChange(isEdit: Boolean) {
        // Edit-mode changes are ignored while this is false, so neither the flag nor the counters
        // move.
        if (!isFragmentDisplayed) {
            return
        }
        LogUtils2.d(TAG, "onEditModeChange,isCurDisplayFragment")
        mEditMode.value = isEdit
        // Entering edit mode resets the selected count to 0; leaving it only disables the bottom
        // bar and keeps the last count.
        if (isEdit) {
            _selectedCount.value = 0
        } else {
            bottomBarEnabled.value = false
        }
    }


    /**
     * 刷新数据
     *1. 将卡片分为常用卡片和负一屏卡片
     * 2. 如果需要 请求负一屏卡片 根据负一屏卡片id 判断是否有已删除的 如果已删除 则更新db数据
     * 3. 通知UI 刷新卡片列表
     */
    fun refreshData(needRequestCardShowInfo: Boolean = false) {
        LogUtils2.d(TAG, "refreshData")
        // Both lists are cleared on the calling thread, loaded on the IO thread and refilled on the
        // main thread.
        mWidgetCards.clear()
        mCards.clear()
        viewModelScope.launch(Dispatchers.IO) {
            val cardRepo = CardRepo.getInstance()
            val cardList = cardRepo.getAllCards()
            val widgetCardTypeList = mutableSetOf<Int>()
            val loadedWidgetCards = ArrayList<Card>()
            val loadedCards = ArrayList<Card>()
            // Cards whose cardOption is null or whose type is anything but 2 go to loadedCards;
            // for example, types 2, 1 and null give one widget card and two others.
            cardList.forEach { card ->
                if (card.cardOption?.cardType == 2) {
                    loadedWidgetCards.add(card)
                } else {
                    loadedCards.add(card)
                }
                // Every card's type, not only type 2, is mapped to a default template id; the set
                // drops repeats, so three cards of one type cause one request.
                if (needRequestCardShowInfo) {
                    val defaultTemplateId = CardTypeMapper.toDefaultTemplateId(card.cardOption?.cardType)
                    widgetCardTypeList.add(defaultTemplateId)
                }
            }
            withContext(Dispatchers.Main) {
                // Clearing again means the refill replaces whatever the lists hold by then rather
                // than appending to it.
                mWidgetCards.clear()
                mWidgetCards.addAll(loadedWidgetCards)
                mCards.clear()
                mCards.addAll(loadedCards)
            }
            LogUtils2.d(TAG, "refreshData widgetCardTypeList:${widgetCardTypeList.size}")
            //负一屏卡片已被删除 则需要更新db数据
            if (widgetCardTypeList.isEmpty()) {
                // The set is empty when the flag is false or there are no cards, and then the list
                // is posted as read, with no request.
                postCardData(cardList)
            } else {
                requestSubscribedCards(cardList, widgetCardTypeList)
            }
        }
        dataLoaded = false
    }

    private fun requestSubscribedCards(
        cardList: List<Card>,
        widgetCardTypeList: Set<Int>,
    ) {
        // Set by any failed request; once it is true, no widget codes are pruned.
        var needChange = false
        // Counts answers of both kinds; the final step runs when it reaches the number of template
        // ids, whichever callback gets there.
        var respCount = 0
        val subscribedWidgetCardKeyList = mutableListOf<String>()
        for (widgetCardType in widgetCardTypeList) {
            CardReqFacade.reqSubscribedCards(widgetCardType, object : ReqCallBack<List<CardShowInfo>> {
                override fun onSuccess(subscribedCards: List<CardShowInfo>) {
                    respCount++
                    LogUtils2.d(TAG, "reqSubscribedCards onSuccess:${subscribedCards.size} widgetCardType:${widgetCardType} respCount:$respCount")
                    val keys = subscribedCards.map { it.toKey() }
                    subscribedWidgetCardKeyList.addAll(keys)
                    if (respCount == widgetCardTypeList.size) {
                        // Only the last answer gets here, and the failure flag is copied first so
                        // the coroutine uses its value at this moment.
                        val failed = needChange
                        viewModelScope.launch(Dispatchers.IO) {
                            var changed = false
                            if (!failed) {
                                // Every card is checked, not just type 2. A widget code survives
                                // only if some subscribed card's key equals it: with codes {a, b}
                                // and keys [a], b is removed and changed becomes true.
                                val widgetCards = cardList
                                widgetCards.forEach { card ->
                                    val widgetCodeSet = card.widgetCodeSet
                                    // Iterating a copy lets codes be removed from widgetCodeSet
                                    // inside the loop.
                                    for (widgetCode in ArrayList(widgetCodeSet)) {
                                        if (widgetCode !in subscribedWidgetCardKeyList) {
                                            changed = true
                                            widgetCodeSet.remove(widgetCode)
                                        }
                                    }
                                }
                            }
                            LogUtils2.d(TAG, "reqSubscribedCards changed:$changed")
                            if (changed) {
                                val cardRepo = CardRepo.getInstance()
                                // The whole list is written back, including cards that did not
                                // change.
                                cardRepo.insertAll(cardList)
                            }
                            postCardData(cardList)
                        }
                    }
                }

                override fun onFail(
                    errorCode: Int,
                    msg: String?,
                ) {
                    respCount++
                    needChange = true
                    LogUtils2.d(TAG, "reqSubscribedCards onFail:$errorCode widgetCardType:${widgetCardType} respCount:$respCount")
                    // When the last answer is a failure, the list is posted without pruning or
                    // saving.
                    if (respCount == widgetCardTypeList.size) {
                        viewModelScope.launch(Dispatchers.IO) {
                            postCardData(cardList)
                        }
                    }
                }
            }, true)
        }
    }

    /**
     * Uses postValue, so it can be called from the IO coroutines that every caller here runs it
     * in.
     */
    private fun postCardData(cardList: List<Card>) {
        val needChangeEditMode = mEditMode.value
        LogUtils2.d(TAG, "postAllCardData needChangeEditMode=$needChangeEditMode")
        // Only an explicit true counts as edit mode; null, before onEditModeChange has ever run,
        // sends the list to visibleCards.
        if (needChangeEditMode == true) {
            allCards.postValue(cardList)
            return
        }
        visibleCards.postValue(cardList)
    }

    fun clearVisibleCards() {
        // Uses setValue, so it must run on the main thread, as LiveData requires; the same holds
        // for the setters below.
        visibleCards.value = emptyList()
    }

    fun setEmptyVisible(visible: Boolean) {
        emptyVisible.value = visible
    }

    fun setSelectionCount(count: Int) {
       _selectionCount.value = count
    }

    fun setActionsEnabled(enabled: Boolean) {
        // Sets both flags together, while updateSelection and onEditModeChange change only
        // bottomBarEnabled.
        bottomBarEnabled.value = enabled
        actionEnabled.value = enabled
    }

    fun updateSelection(count: Int, total: Int) {
        // Selections reported outside edit mode are ignored.
        if (mEditMode.value != true) {
            return
        }
        // The bar is enabled only when every item is selected and there is at least one: 3 of 3
        // enables it, while 2 of 3 or 0 of 0 does not.
        bottomBarEnabled.value = (count > 0 && count == total)
        _selectedCount.value = (count)
    }

    fun deleteCards(deleteIds: List<Int>) {
        // The delete runs on the IO thread and finishes before the reload, so the reload reads the
        // table after the rows are gone.
        viewModelScope.launch(Dispatchers.IO) {
            val cardRepo = CardRepo.getInstance()
            cardRepo.deleteCards(deleteIds)
            // Reloads without requesting subscribed cards, so the list is posted directly. Reloaded
            // from the main thread, as refreshData's other callers do, so that it reads the edit mode
            // after the delete has closed it.
            withContext(Dispatchers.Main) { refreshData() }
        }
    }
}
