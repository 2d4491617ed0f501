/*
 * Loads the full card list from the server and compares its md5 with the one stored in shared
 * preferences under "shortcut"/"sort_cards_md5". If they differ and the code is 200, the cards are
 * converted to SourceCard, written to the database, filtered and passed to the subclass's
 * onCardsLoaded. Other codes are posted to cardsLiveData instead. getServerData is the entry
 * point, and saveAndPostSortCards runs only from it.
 */
package com.coloros.shortcuts.ui.sort

import androidx.lifecycle.MutableLiveData
import app.KoinComponentHelper as Injector
import app.support.CardController
import cards.mapper.toSourceCard
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.cardweb.allcards.AllCardsRepository
import com.coloros.shortcuts.cardweb.allcards.AllCardsResponse
import com.coloros.shortcuts.cardweb.function.FunctionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseAllCardsViewModel : BaseViewModel() {

    private val allCardsRepository = AllCardsRepository()
    private val functionRepository = FunctionRepository()

    val cardsLiveData = MutableLiveData<AllCardsResponse>()

    /**
     * Runs entirely on Dispatchers.IO, so subclasses receive onCardsLoaded off the main thread and
     * must switch threads before touching views.
     */
    private suspend fun saveAndPostSortCards(sortCardsResponse: AllCardsResponse) {
        withContext(Dispatchers.IO) {
            LogUtils.logDebug(TAG, "saveAndPostSortCards")
            // A response without data stops here: nothing is stored and onCardsLoaded is not
            // called.
            val daData = sortCardsResponse.data ?: return@withContext
            val cardList = mutableListOf<SourceCard>()
            daData.cards.forEach { card ->
                cardList.add(card.toSourceCard())
            }
            LogUtils.logDebug(TAG, "cardList:${cardList.size}")
            // 如果更新数据库成功，则更新缓存数据的MD5值
            if (SourceCardRepo.getInstance().insertAll(cardList).isNotEmpty()) {
                SpUtils.putValueAsync("shortcut", "sort_cards_md5", daData.md5)
            }
            // Cards of type 3 are kept only when the injected CardController reports true
            val cardView: CardController? = Injector.injectFactory<CardController>()
            // A missing CardController factory counts as false, so type 3 cards are dropped.
            val onlyOnePg = cardView?.isLoaded() ?: false
            // For example, a card with cardType 3 is removed when onlyOnePg is false, while a card
            // whose cardOption is null is always kept.
            val displayCards = cardList.filterNot { sourceCard ->
                (sourceCard.cardOption?.cardType == 3) && !onlyOnePg
            }

            onCardsLoaded(displayCards)
        }
    }

    abstract fun onCardsLoaded(sourceList: List<SourceCard>)

    /**
     * Once the stored md5 is wiped, the next getServerData no longer matches the previously cached
     * value and reloads.
     */
    fun clearSortCardsMd5() {
        SpUtils.putValueAsync("shortcut", "sort_cards_md5", "")
    }

    suspend fun getMD5(): String {
        return withContext(Dispatchers.IO) {
            SpUtils.getString("shortcut", "sort_cards_md5", "")
        }
    }

    suspend fun getServerData() {
        LogUtils.logDebug(TAG, "getServerData")
        val sortResponse = allCardsRepository.requestAllCards()
        // This runs before the md5 check, so it happens even when the card data is unchanged.
        functionRepository.refreshServerData()

        // 判断服务器数据和本地缓存是否一致
        val serverMD5 = sortResponse.data?.md5
        val localMD5 = getMD5()
        // A null server md5 never equals the String returned by getMD5, so a response without data
        // always reaches the code check.
        if (serverMD5 == localMD5) {
            LogUtils.logDebug(TAG, "same data from server, don't need to refresh")
            return
        }

        when (sortResponse.code) {
            200 -> {
                // 请求成功更新数据库并全量刷新
                LogUtils.logDebug(TAG, "getServerData:success")
                saveAndPostSortCards(sortResponse)
            }
            10007 -> {
                // getServerData runs on a background dispatcher, so the result is posted.
                cardsLiveData.postValue(sortResponse)
                LogUtils.logDebug(TAG, "getServerData:time error")
            }
            else -> {
                LogUtils.logDebug(TAG, "getServerData:fail")
                // The negative code depends only on NetUtils.isNetworkAvailable at the time of
                // failure.
                val errorCode = if (NetUtils.isNetworkAvailable()) {
                    -10086
                } else {
                    -10087
                }
                // The code is overwritten after construction, and data stays null.
                val errorResponse = AllCardsResponse("errorCode:$errorCode", null).apply {
                    code = errorCode
                }
                cardsLiveData.postValue(errorResponse)
            }
        }
    }

    companion object {
        private const val TAG = "BaseAllCardsViewModel"
    }
}
