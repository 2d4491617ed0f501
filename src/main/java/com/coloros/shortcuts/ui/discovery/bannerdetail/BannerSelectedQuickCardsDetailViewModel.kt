/*
 * Loads discovery content for the banner detail page and publishes it to stateLiveData and to the
 * registered ContentListListener callbacks. getServerDiscoveryContentCard fetches from the server
 * and compares the response md5 with the stored one. A match reloads the list from the database.
 * Otherwise code 200 saves the new list and md5, and other codes post an error code. The same
 * contentState object is changed in place and posted again, and listeners are copied under a lock,
 * then each is called on the main thread.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import androidx.lifecycle.MutableLiveData
import cards.mapper.toContents
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.repo.ContentRepo
import com.coloros.shortcuts.cardweb.content.DiscoveryContentRepository
import com.coloros.shortcuts.cardweb.content.bean.DiscoveryContentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * banner页面 发现页页面快捷服务页面卡片
 */
open class BannerSelectedQuickCardsDetailViewModel : BaseViewModel() {
    /**
     * Guarded by its own monitor. Readers copy it with toList so callbacks run without holding the
     * lock.
     */
    private val contentListeners = mutableListOf<ContentListListener>()

    /**
     * One shared instance is reposted each time, so fields a run does not overwrite keep their
     * earlier values.
     */
    private val contentState =
        BannerDetailSelectedQuickCardsEntity()

    private var repository = DiscoveryContentRepository()

    val stateLiveData = MutableLiveData<BannerDetailSelectedQuickCardsEntity>()

    /**
     * 获取content md5
     */
    private suspend fun getMd5(): String {
        return withContext(Dispatchers.IO) {
            PrefUtil.getString("shortcut", "discovery_md5", "")
        }
    }

    /**
     * 更新QuickCard列表
     */
    private fun updateQuickCardModel(list: List<Content>?) {
        // Every item's title becomes a tab name in list order, and the last item with
        // adapterViewType 19 becomes content. For [A type 3, B type 19], tabNames is [A, B] and
        // content is B. A null list gives empty tabNames and keeps the old content.
        LogUtils.logDebug(TAG, "getQuickCardModel")
        var bannerTitle: String
        val quickCardTagList = arrayListOf<String>()
        list?.forEach {
            if (it.adapterViewType == 19) {
                contentState.content = it
            }
            bannerTitle = it.title
            quickCardTagList.add(bannerTitle)
        }
        contentState.errorCode = 100000
        contentState.tabNames = quickCardTagList
        // postValue is used because callers run this on IO threads.
        stateLiveData.postValue(contentState)
    }

    private suspend fun saveAndPostDiscoveryContentCard(response: DiscoveryContentResponse) {
        withContext(Dispatchers.IO) {
            LogUtils.logDebug(TAG, "saveAndPostDiscoveryContentCard")
            // When data is null, nothing is posted, notified or saved.
            response.data?.let { data ->
                val list = data.toContents()
                // UI state and listeners are updated before the database insert and the md5 write.
                updateQuickCardModel(list)
                // update discovery page ui
                synchronized(contentListeners) { contentListeners.toList() }.forEach {
                    ShortcutsScope.launch(Dispatchers.Main) {
                        it.onContentListChanged(list)
                    }
                }
                // save to db
                ContentRepo.getInstance().insertAll(data.toContents())
                //save md5 preference
                PrefUtil.putValueAsync(
                    "shortcut",
                    "discovery_md5",
                    response.data?.md5
                )
                // This value becomes the result of withContext, which the function does not use.
                data
            }
        }
    }


    /**
     * 从服务器拿数据
     */
    suspend fun getServerDiscoveryContentCard() {
        LogUtils.logDebug(TAG, "getServerDiscoveryContentCard")
        val discoveryContentResponse = repository.refreshServerContentCardData()
        val nativeMd5 = getMd5()
        // The md5 check runs before the code check, so any response whose md5 equals the stored
        // one takes the database path.
        if (discoveryContentResponse.data?.md5 == nativeMd5) {//数据 一样，不需要刷新
            LogUtils.logDebug(TAG, "same data from server, don't need to refresh, get data from database")
            // Launched rather than awaited, so this function returns before the database read and
            // notifications finish.
            ShortcutsScope.launch(Dispatchers.IO) {
                val result = ContentRepo.getInstance().selectAll()
                updateQuickCardModel(result)
                //通知 发现页 更新数据
                synchronized(contentListeners) { contentListeners.toList() }.forEach {
                    ShortcutsScope.launch(Dispatchers.Main) {
                        it.onContentListChanged(result)
                    }
                }
            }
            return
        }
        when (discoveryContentResponse.code) {
            200 -> {
                LogUtils.logDebug(TAG, "discoveryContentResponse:success")
                saveAndPostDiscoveryContentCard(discoveryContentResponse)
            }

            // Only errorCode changes to 100003, and tabNames and content keep their previous
            // values.
            10007 -> {
                LogUtils.logDebug(TAG, "discoveryContentResponse:time error")
                //通知发现页面错误
                contentState.errorCode = 100003
                stateLiveData.postValue(contentState)
            }

            else -> {
                LogUtils.logDebug(TAG, "discoveryContentResponse:else")
                // Every other code maps to 100001 when the network is available and 100002 when it
                // is not.
                val errorCode = if (NetUtils.isNetworkAvailable()) {//网络正常
                    100001
                } else {//网络异常
                    100002
                }
                //通知发现页面错误
                contentState.errorCode = errorCode
                stateLiveData.postValue(contentState)
            }

        }
    }


    /**
     * 添加数据改变的回调
     * @param contentListChangedCallback ContentListListener
     */
    fun addContentListChangedCallback(contentListChangedCallback: ContentListListener) {
        synchronized(contentListeners) {
            // A listener that is already registered is not added again.
            if (!contentListeners.contains(contentListChangedCallback)) {
                contentListeners.add(contentListChangedCallback)
            }
        }
    }

    /**
     * 移除数据改变的回调
     * @param contentListChangedCallback ContentListListener
     */
    fun removeContentListChangedCallback(contentListChangedCallback: ContentListListener) {
        synchronized(contentListeners) {
            // Removing an absent listener does nothing, and a notification already copied may
            // still reach a removed listener.
            contentListeners.remove(contentListChangedCallback)
        }
    }


    companion object {
        private const val TAG = "BannerSelectedQuickCardsDetailViewModel"
    }
}
