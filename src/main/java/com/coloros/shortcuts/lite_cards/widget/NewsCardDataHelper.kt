package com.coloros.shortcuts.lite_cards.widget

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils
import app.content.ProviderUtils
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.board.NewsTopicSum
import app.content.GsonTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * [NewsCardDataHelper] handles the data query and listener management for News cards.
 *
 * @param context The context used to query ContentProvider and register observers.
 */
class NewsCardDataHelper(private val context: Context) {

    companion object {
        private const val TAG = "NewsCardHelper"
        private const val TOPIC_URI = "topics"
        private const val AUTHORITY_LAB = "com.coloros.shortcuts.lab.provider"
        private const val METHOD_GET_TOPIC_LIST = "getTopicList"
        private const val EXTRA_FORCE_UPDATE = "forceUpdate"
        private const val PARAM_TOPIC_INFO = "topicInfo"
    }

    /** State flow holding the latest [NewsTopicSum] data retrieved from the provider. */
    val topicSumFlow = MutableStateFlow<NewsTopicSum?>(null)

    /**
     * Lazy and held in a field so registerObserver always passes the same observer instance.
     */
    private val observer by lazy {
        TopicsObserver(this)
    }

    /** The latest [NewsTopicSum] currently held by [topicSumFlow]. It may be null if no data has been fetched or the fetch failed. */
    val topicSum: NewsTopicSum?
        get() = topicSumFlow.value

    /**
     * Builds a content URI of the lab provider, with the given path if it is not empty.
     */
    private fun buildUri(path: String): Uri {
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY_LAB)
            .apply {
                // With an empty path the URI holds only the scheme and authority.
                if (path.isNotEmpty()) path(path)
            }
            .build()
    }

    /**
     * Handles topic change from observer, fetches fresh data and updates [topicSumFlow].
     */
    private fun onNewsTopicsChanged() {
        LogUtils.logDebug(TAG, "onNewsTopicsChanged")
        CommonCoroutine.multiScope.launch {
            val newTopicSum = try {
                withTimeout(5000) { CommonCoroutine.multiScope.async(Dispatchers.IO) { queryTopicSum() }.await() }
            } catch (e: TimeoutCancellationException) {
                null
            }
            // A timeout or failed query writes null here, replacing any earlier topics, so
            // collectors see no data rather than stale data.
            topicSumFlow.value = newTopicSum
            LogUtils.logDebug(TAG, "onNewsTopicsChanged: ${newTopicSum?.topics?.size}")
        }
    }

    /**
     * Queries the latest news topic info from the ContentProvider.
     * @param forceUpdate Passed to the provider to request a refresh.
     * @return The parsed [NewsTopicSum], or null if the query or parsing failed.
     */
    private fun queryTopicSum(forceUpdate: Boolean = false): NewsTopicSum? {
        LogUtils.logDebug(TAG, "queryTopicSum start")
        val extras = Bundle().apply {
            // Both callers use the default, so the provider is never asked to force a refresh from
            // this class.
            putBoolean(EXTRA_FORCE_UPDATE, forceUpdate)
        }
        val resultBundle = ProviderUtils.callProviderByAuthority(
            context,
            authority = AUTHORITY_LAB,
            method = METHOD_GET_TOPIC_LIST,
            arg = null,
            extras = extras
        )
        return try {
            if (resultBundle != null) {
                val content = resultBundle.getString(PARAM_TOPIC_INFO)
                if (content != null) {
                    LogUtils.logDebug(TAG, "queryTopicSum success")
                    GsonTool.fromJson(content, NewsTopicSum::class.java)
                } else {
                    LogUtils.logWarning(TAG, "queryTopicSum, content is null")
                    null
                }
            } else {
                LogUtils.logWarning(TAG, "queryTopicSum: query failed")
                null
            }
        } catch (t: Throwable) {
            LogUtils.logError(TAG, "queryTopicSum error:${t.message}")
            null
        }
    }

    private class TopicsObserver(private val helper: NewsCardDataHelper) :
        ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            helper.onNewsTopicsChanged()
        }
    }

    /**
     * Loads the latest news topic information asynchronously with a timeout.
     *
     * @param timeoutMs Timeout duration in milliseconds.
     * @return NewsTopicSum if the load is successful, null if it times out or fails.
     */
    suspend fun loadTopicsWithTimeout(timeoutMs: Long): NewsTopicSum? = try {
        withTimeout(timeoutMs) {
            // The flow takes the result even when it is null.
            CommonCoroutine.multiScope.async(Dispatchers.IO) { queryTopicSum() }.await().also {
                topicSumFlow.value = it
            }
        }
    } catch (e: TimeoutCancellationException) {
        null
    }

    /**
     * Registers a [ContentObserver] to listen for topic changes in the ContentProvider.
     */
    fun registerObserver() {
        ProviderUtils.registerContentObserver(context, observer, buildUri(TOPIC_URI), false)
    }
}
