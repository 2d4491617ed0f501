/*
 * Supplies the user's subscribed-topic summary as a singleton, but only while PreloadUtils reports
 * consent. Callers get it from a NewsCache in memory or on disk, or from the first page of the
 * topic list fetched over the network. Results are tagged by loadState: 20 for success, 10 for a
 * failed request, 0 when skipped. Only results tagged 20 are ever written to the cache. One Mutex
 * covers both network paths, so fetches run one at a time, and a caller that waited on the lock
 * can reuse data stored by the caller before it.
 */
package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.oplus.shortcuts.news.subs.TopicListPageResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.SubscriberItemsSum

object SubscriberItemRepo {

    /**
     * The NewsCache is built on first access through getNewsCache; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val newsCacheLazy = lazy {
        createNewsCache()
    }

    private suspend fun fetchNewsSubscriberItemsSumFromNetwork(): SubscriberItemsSum {
        // Only page 1 with a page size of 100 is requested; no further pages are fetched here.
        val rsp = TopicNetDataSource.getInstance().getTopicListPage(page = 1, pageSize = 100, null)
        // A success becomes loadState 20 stamped with the current time. A failure is logged,
        // reported to statistics and becomes loadState 10 with timestamp 0 and no topics.
        return rsp.fold(
            onSuccess = {
                val topicListPageResponse = it?.data as TopicListPageResponse?
                val topicList = topicListPageResponse?.topicList
                val dataVersionTag: String? = topicListPageResponse?.dataVersion
                 val idListStr: String = topicList?.mapIndexed { index, item -> "[$index]${item.id}" }?.joinToString(", ") ?: "empty"
                LogUtils.d("SubscriberItemRepo", "fetchNewsSubscriberItemsSumFromNetwork topicList ID order: $idListStr")
                // loadState 20 = success
                SubscriberItemsSum(System.currentTimeMillis(), topicList = topicList, loadState = 20, dataVersion = dataVersionTag)
            },
            onFailure = {
                val errMsg = "fetchNewsSubscriberItemsSumFromNetwork error, msg=$it"
                LogUtils.e("SubscriberItemRepo", errMsg)
                StatisticsUtils.reportCommon(
                    "event_sb_news_error",
                    mapOf(
                        "from" to "SubscriberItemRepo",
                        "type" to "subscriber_request_data_error",
                        "error_msg" to errMsg
                    )
                )
                // loadState 10 = request failed
                SubscriberItemsSum(0L, topicList = null, loadState = 10)
            }
        )
    }
    /**
     * Failed results go back to the caller but leave the cache untouched; canSaveToDisk is passed
     * on to decide whether the update also reaches disk.
     */
    private suspend fun getNewsSubscriberItemsSumRemote(canSaveToDisk: Boolean): SubscriberItemsSum {
        val subs = fetchNewsSubscriberItemsSumFromNetwork()
        if (subs.loadState == 20) {
            getNewsCache().update(subs, canSaveToDisk)
        }
        return subs
    }

    private suspend fun loadSubscriberData(canSaveToDisk: Boolean): SubscriberItemsSum? {
        LogUtils.d("SubscriberItemRepo", "loadSubscriberData forceLoad = $canSaveToDisk")
        // check user grant first
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils.d("SubscriberItemRepo", "loadSubscriberData, personalized rec not granted")
            return null
        }
        // When canSaveToDisk is false it also means "not forced", so a valid cached entry
        // short-circuits the lock and the network.
        if (!canSaveToDisk){
            val newsSub = getNewsCache().loadCache()
            if (newsSub != null) {
                LogUtils.d("SubscriberItemRepo", "loadSubscriberData cache is not expired")
                // The caller gets a copy with a fresh timestamp; the cached object keeps its own.
                return newsSub.copy(timestamp = System.currentTimeMillis())
            } else {
                LogUtils.d("SubscriberItemRepo", "loadSubscriberData cache is expired, load from server")
            }
        }
        // The time is taken before waiting on the lock. Inside the lock, a cache stamped at or
        // after this moment was stored after this call began, for example by a caller that held
        // the lock first, so it is reused instead of fetching again.
        val now = System.currentTimeMillis()
        mutex.withLock {
            val cache = getNewsCache().loadCache()
            if (cache != null && cache.timestamp >= now) {
                LogUtils.d(
                    "SubscriberItemRepo",
                    "loadSubscriberData cache is new"
                )
                return cache.copy(timestamp = System.currentTimeMillis())
            } else {
                // The cache is cleared before the request, so if the request fails the cache stays
                // empty.
                getNewsCache().clearCache()
                val subs = getNewsSubscriberItemsSumRemote(canSaveToDisk)
                LogUtils.d(
                    "SubscriberItemRepo",
                    "getNewsSubscriberItemsSumRemote: $subs"
                )
                return subs
            }
        }
    }

    private fun getNewsCache(): NewsCache<SubscriberItemsSum> {
        return newsCacheLazy.value
    }

    private fun createNewsCache(): NewsCache<SubscriberItemsSum> {
        return NewsCache(
            SubscriberItemsSum::class.java,
            "NewsSubscriberItemsSum"
        )
    }

    /**
     * Shared by loadSubscriberData and fetchSubscriberItemsSumRemoteOnly, so network fetches from
     * both paths are serialized.
     */
    private val mutex = Mutex()

    /**
     * 仅从网络拉取订阅项，不写内存/磁盘。
     */
    suspend fun fetchSubscriberItemsSumRemoteOnly(): SubscriberItemsSum {
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils.d("SubscriberItemRepo", "fetchSubscriberItemsSumRemoteOnly, personalized rec not granted")
            // loadState 0 with timestamp 0 marks a skipped request, which is distinct from 10, a
            // failed one.
            return SubscriberItemsSum(0L, loadState = 0)
        }
        if (!FeatureUtils.getOplusOs37Plus()) {
            LogUtils.d("SubscriberItemRepo", "fetchSubscriberItemsSumRemoteOnly: below OS16, skip network")
            return SubscriberItemsSum(0L, loadState = 0)
        }
        // It takes the lock even though nothing is cached, so it never overlaps a cache-refreshing
        // fetch.
        return mutex.withLock {
            LogUtils.i("SubscriberItemRepo", "fetchSubscriberItemsSumRemoteOnly: fetch from remote, no cache write")
            fetchNewsSubscriberItemsSumFromNetwork()
        }
    }

    /**
     * Without consent this returns a loadState 0 object, not null. With forceLoad the cache is
     * bypassed and a fetch with disk saving always runs. Otherwise the local cache comes first,
     * then loadSubscriberData(false).
     */
    suspend fun getSubscriberItemsSum(forceLoad: Boolean = false): SubscriberItemsSum? {
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils.d("SubscriberItemRepo", "getSubscriberItemsSum, personalized rec not granted")
            return SubscriberItemsSum(0L, loadState = 0)
        }
        if (forceLoad){
            LogUtils.i("SubscriberItemRepo", "getSubscriberItemsSum: force load data from remote")
            return loadSubscriberData(true)
        }
        val cacheSum = getSubscriberItemsSumLocalCache()
        if (cacheSum != null){
            return cacheSum
        }else{
            LogUtils.d("SubscriberItemRepo", "getSubscriberItemsSum cache not available, load from server")
            return loadSubscriberData(false)
        }
    }

    /**
     * 获取订阅数据，只读本地内存/磁盘缓存，不拉取网络。
     */
    suspend fun getSubscriberItemsSumLocalCache(): SubscriberItemsSum? {
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils.d("SubscriberItemRepo", "getSubscriberItemsSumLocalCache, personalized rec not granted")
            return null
        }
        // The memory entry counts only if it is unexpired and reports isFromMemory; otherwise the
        // disk cache is read, which may be null.
        val just = getNewsCache().getMemoryCache()
        var cachedDatas: SubscriberItemsSum?
        if (just?.isNotExpired() == true && just.isFromMemory()){
            cachedDatas = just
            val subscriberItems = cachedDatas.topicList
            LogUtils.d("SubscriberItemRepo", "getSubscriberItemsSumLocalCache justMemCache, size:${subscriberItems?.size}")
        }else{
            cachedDatas = getNewsCache().loadDiskCache()
            if (cachedDatas != null){
                val subscriberItems = cachedDatas.topicList
                LogUtils.d("SubscriberItemRepo", "getSubscriberItemsSumLocalCache diskCache, size:${subscriberItems?.size}")
            }
        }
        return cachedDatas
    }

    /**
     * 将已加载的订阅数据写入 NewsCache。仅当 [SubscriberItemsSum.loadState] 为 20（成功）时写入。
     */
    suspend fun updateSubscriberItemsSumCache(
        items: SubscriberItemsSum,
        updateDisk: Boolean
    ): Boolean {
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils.d("SubscriberItemRepo", "updateSubscriberItemsSumCache, personalized rec not granted")
            return false
        }
        // Anything but success, such as 10 for a failure or 0 for a skip, is rejected with false
        // and the cache is left as it was. Otherwise the result of NewsCache.update is returned.
        if (items.loadState != 20) {
            LogUtils.d(
                "SubscriberItemRepo",
                "updateSubscriberItemsSumCache: skip, loadState=${items.loadState}"
            )
            return false
        }
        return getNewsCache().update(items, updateDisk)
    }

}
