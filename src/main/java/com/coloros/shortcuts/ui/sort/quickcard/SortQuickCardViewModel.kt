/*
 * Loads quick cards for the sort screen into cardContentListData, first from the local
 * SourceCardRepo and then through getServerData. refreshData launches a coroutine on
 * Dispatchers.Default inside SafeRunner.runSafely, and readLocalSortCard then switches to IO. Card
 * lists handed to onCardsLoaded are posted the same way, so observers may see the local list first
 * and a later list after it.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.cardweb.allcards.AllCardsResponseData
import com.coloros.shortcuts.ui.sort.BaseAllCardsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SortQuickCardViewModel : BaseAllCardsViewModel() {

    val cardContentListData = MutableLiveData<List<Content>>()

    /**
     * Local cards are read only when getMD5 returns a non-empty value. If the table is empty, that
     * MD5 is cleared instead of posting an empty list. getServerData runs in every case.
     */
    private suspend fun readLocalSortCard() = withContext(Dispatchers.IO) {
        val oldMd5 = getMD5()
        if (oldMd5 != "") {
            val cardList = SourceCardRepo.getInstance().selectAll()
            LogUtils.logDebug(
                TAG,
                "readLocalSortCard cardList:" + cardList.size
            )
            if (cardList.isNotEmpty()) {
                cardContentListData.postValue(AllCardsResponseData().convertSourceCardToContentList(cardList))
            } else {
                clearSortCardsMd5()
            }
        }
        getServerData()
    }


    override fun onCardsLoaded(sourceCardList: List<SourceCard>) {
        LogUtils.logDebug(
            TAG, "saveAndPostSortCards sourceCardList:" + sourceCardList.size
        )

        // Converts the cards to Content and posts them, which replaces any local list posted
        // earlier.
        val contentList = AllCardsResponseData().convertSourceCardToContentList(sourceCardList)

        cardContentListData.postValue(contentList)

    }


    private fun launchRefreshSortCardData() {
        viewModelScope.launch(Dispatchers.Default) {
            readLocalSortCard();
        }
    }

    fun refreshData() {
        SafeRunner.runSafely(TAG, "refreshData exception") {
            launchRefreshSortCardData()
        }
    }

    companion object {
        private const val TAG = "SortQuickCardViewModel"
    }
}
