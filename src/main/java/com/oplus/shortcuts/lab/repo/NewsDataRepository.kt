package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.oplus.shortcuts.lab.model.bean.NewsArticle
import com.oplus.shortcuts.news.board.NewsTopicSum
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The AI brief ("PelbeTix"): the topic list of the subscribed categories
 * (api/ai/brief/v1/news/list), cached in memory and on disk for four hours, and the topic details.
 */
object NewsDataRepository {

    private const val TAG = "NewsDataRepository"

    private val updater by lazy { NewsUpdater() }

    private val newsCache by lazy {
        NewsCache(NewsTopicSum::class.java, NewsTopicSum.CACHE_NAME)
    }

    private val topicSumFlow = MutableStateFlow<NewsTopicSum?>(null)

    private val loadMutex = Mutex()

    /**
     * The brief is loaded only after the user agreed to the AI-news statement.
     */
    fun isAvailable(): Boolean = PreloadUtils.getAgreeUpdateStatement()

    /**
     * The cached topic list while it is valid, else null.
     */
    fun getNewsTopicSum(): NewsTopicSum? = newsCache.getValidMemoryCache()

    /**
     * Emits every topic list loaded.
     */
    fun getNewsTopicSumFlow(): StateFlow<NewsTopicSum?> = topicSumFlow.asStateFlow()

    /**
     * Loads the topic list (from the cache unless [forceUpdate], else from the server) and emits it.
     */
    suspend fun fetchNewsTopicList(forceUpdate: Boolean): NewsTopicSum? {
        if (!isAvailable()) {
            LogUtils2.logInfo(TAG, "fetchNewsTopicList: statement not agreed")
            return null
        }
        return loadMutex.withLock {
            val cached = if (forceUpdate) null else newsCache.loadCache()
            val result = cached ?: updater.getPelbeTixList(
                NewsPrefOptionRepo.instance.getSubscribedCategories()
            )?.also {
                newsCache.update(it, true)
            }
            LogUtils2.logDebug(TAG, "fetchNewsTopicList: force=$forceUpdate, fromCache=${cached != null}, result=${result != null}")
            topicSumFlow.value = result ?: newsCache.getMemoryCache()
            result
        }
    }

    /**
     * The detail of topic [topicId] of brief [taskId].
     */
    suspend fun getArticle(taskId: String, topicId: String): NewsArticle? {
        if (!isAvailable()) {
            LogUtils2.logInfo(TAG, "getArticle: statement not agreed")
            return null
        }
        return updater.reqNewsTopicDetail(topicId, taskId)
    }
}
