/*
 * Builds the JSON for a news card widget from observed news topics, and plays or pauses those
 * topics as audio through NewsCardTtsHelper. Topics come from NewsCardDataHelper's topicSumFlow.
 * When that holds nothing, they come from a blocking load capped at five seconds. toContentItems
 * turns the topics into ContentItem lists, and buildCardJson puts at most two of them into the
 * card, marking the one being played. Play state is read from the helper's stateFlow, which the
 * player callback updates, so getPlayStatus, getPageRange and buildCardJson all reflect the state
 * last reported. Constructing the model initializes the player and registers the data observer.
 */
package com.coloros.shortcuts.lite_cards.widget

import android.app.Application
import android.content.Context
import android.net.Uri
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.lite_cards.entity.ContentItem
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.board.NewsTopicSum
import com.oplus.shortcuts.player.common.PlayState
import logging.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

internal class NewsCardModel(private val context: Context) {

    companion object {
        private const val TAG = "NewsCardModel"

        private const val AGREEMENT_STATEMENT_TAG = "getAgreementState"
        private const val AGREEMENT_STATEMENT_KEY = "statement"
        private const val AUTHORITY = "com.coloros.shortcuts.lab.provider"
        private val PROVIDER_URI: Uri = Uri.parse("content://$AUTHORITY")
        /**
         * Content URI of the agreement endpoint under the same authority; getAgreeStatement calls
         * the provider by authority and does not use this URI.
         */
        val AGREEMENT_URI: Uri = Uri.withAppendedPath(PROVIDER_URI, "agreeStatement")
    }

    private val dataHelper by lazy { NewsCardDataHelper(context) }
    private val ttsHelper by lazy { NewsCardTtsHelper() }

    /**
     * Touching both lazy helpers here creates them at construction, so the player client is set up
     * and the data observer registered before any card is built.
     */
    init {
        ttsHelper.initialize(context)
        dataHelper.registerObserver()
    }

    // 启动观察
    fun startObserving(onDataChanged: () -> Unit) {
        // Each call launches its own collection on the shared scope, so calling this twice
        // delivers every emission to both callbacks.
        CommonCoroutine.multiScope.launch {
            dataHelper.topicSumFlow.collect(
                TopicsCollector(onDataChanged)
            )
        }
    }

    private inner class TopicsCollector(private val onDataChanged: () -> Unit) : FlowCollector<NewsTopicSum?> {
        override suspend fun emit(value: NewsTopicSum?) {
            handleTopics(value)
        }

        /**
         * Only non-empty topic lists are pushed to the player, but onDataChanged runs for every
         * emission, including null or empty ones, so the caller is notified even when there is
         * nothing to play.
         */
        private suspend fun handleTopics(topics: NewsTopicSum?) {
            if (topics != null && topics.topics.isNotEmpty()) {
                ttsHelper.sendTopics(topics)
            }
            onDataChanged()
        }
    }

    private fun onNoTopics() {
    }

    /**
     * Reformats yyyy-MM-dd HH:mm:ss into yyyy.MM.dd HH:mm, dropping the seconds; text that fails
     * to parse yields an error message string, which then appears as the card's update time.
     */
    private fun formatDate(updateTime: String): String = try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        val date = inputFormat.parse(updateTime)
        outputFormat.format(date)
    } catch (e: ParseException) {
        "格式转换错误: ${e.message}"
    }

    /**
     * Returns (topic index, isPlaying, isLoading). Start, loading and ready count as both playing
     * and loading, and playing counts as playing only. Error and pause keep the index but report
     * neither flag. Any other state, including the default unknown one, yields index -1.
     */
    fun getPlayStatus(): Triple<Int, Boolean, Boolean> {
        val playState = ttsHelper.stateFlow.value
        var isPlaying = false
        var isLoading = false
        val index = when (playState.playState) {
            PlayState.PLAY_STATE_START, PlayState.PLAY_STATE_LOADING, PlayState.PLAY_STATE_READY -> {
                isPlaying = true
                isLoading = true
                playState.playIndex
            }
            PlayState.PLAY_STATE_PLAYING -> {
                isPlaying = true
                playState.playIndex
            }
            PlayState.PLAY_STATE_ERROR, PlayState.PLAY_STATE_PAUSE -> {
                playState.playIndex
            }
            else -> -1
        }
        Logger.d(TAG, "getPlayStat playState:$playState, playingIndex: $index, isPlaying:$isPlaying, isLoading:$isLoading")
        return Triple(index, isPlaying, isLoading)
    }

    private fun getPageRange(topics: List<ContentItem>): Pair<Int, Int> {
        val (index, _) = getPlayStatus()
        // Picks a two-item window that starts at the played topic but is pulled back so it never
        // runs past the end. With five topics and index 4, 4+2 is not below 5, so start is 3 and
        // end is 5. With index -1 the window starts at 0, and with one topic a start of -1 is
        // raised to 0 and end becomes 1.
        val start = if (index == -1) 0 else (if (index + 2 < topics.size) index else topics.size - 2)
            .coerceAtLeast(0)
        val end = min(topics.size, start + 2)

        return Pair(start, end)
    }

    private fun toContentItems(topics: NewsTopicSum? = null): Pair<String, List<ContentItem>> {
        // 获取观察到的最新话题内容
        val topicsValue = topics ?: dataHelper.topicSumFlow.value ?: run {
            Logger.w(TAG, "getTopics is null")
            return Pair("", emptyList())
        }
        Logger.d(TAG, "getTopics: $topicsValue")

        // A missing task id or poster becomes an empty string.
        val taskId = topicsValue.taskId ?: ""
        // 生成 UI 数据
        val cardItems = topicsValue.topics.map { topic ->
            ContentItem(
                taskId = taskId,
                topicId = topic.topicId,
                icon = topic.poster ?: "",
                title = topic.title,
                aggregationInfo = topic.aggregationInfo,
                description = topic.brief,
                updateTime = topic.updateTime,
                hotTags = topic.hotTags,
            )
        }
        return Pair(taskId, cardItems)
    }

    private fun pausePlayback(cardPath: String, from: String?, instId: String?) {
        Logger.i(TAG, "pause cardPath:$cardPath")
        ttsHelper.pause(from, instId)
    }

    private fun startPlayback(cardPath: String, from: String?, instId: String?) {
        Logger.i(TAG, "play cardPath = $cardPath, from = $from, instId = $instId")
        ttsHelper.play(from, instId)
    }

    private fun buildCardJson(taskId: String, cardItems: List<ContentItem>, cardPath: String): JSONObject {
        val itemJsonArray = JSONArray()
        val (start, end) = getPageRange(cardItems)
        val (playingIndex, isPlaying) = getPlayStatus()
        // Only indices inside the page window are written, so the array holds at most two topics.
        for (i in start until end) {
            val itemTopic = JSONObject()
            itemTopic.put("title", cardItems[i].title)
            itemTopic.put("desc", cardItems[i].description)
            itemTopic.put("topicId", cardItems[i].topicId)
            itemTopic.put("url", "")
            itemTopic.put("icon", cardItems[i].icon)
            itemTopic.put("updateTime", formatDate(cardItems[i].updateTime))
            itemTopic.put("hotTag", cardItems[i].hotTags)

            // 检查是否正在播放此卡片
            if (i == playingIndex && isPlaying) {
                itemTopic.put("isPlaying", true)
            } else {
                itemTopic.put("isPlaying", false)
            }

            // 将当前话题添加到数组中
            itemJsonArray.put(itemTopic)
        }

        // 构造卡片对象
        val cardJson = JSONObject()
        cardJson.put("taskId", taskId)
        // Only the middle card path gets the topic list; any other path yields an object holding
        // just the task id.
        if (cardPath == "/cards/news_card_middle") {
            cardJson.put("contentList", itemJsonArray)
        }
        return cardJson
    }

    /**
     * Calls the provider method by authority; a null bundle or a missing key both give false. The
     * Application argument is used for the call, not the constructor's context.
     */
    fun getAgreeStatement(context: Application): Boolean {
        val bundle = ProviderUtils.callProviderByAuthority(
            context,
            authority = AUTHORITY,
            method = AGREEMENT_STATEMENT_TAG,
            arg = null,
            extras = null,
        )
        val value = bundle?.getBoolean(AGREEMENT_STATEMENT_KEY) ?: false
        Logger.w(TAG, "getAgreeStatement value:$value")
        return value
    }

    /**
     * Works as a play/pause toggle for the card and returns the refreshed JSON.
     */
    fun buildCardWithPlayState(cardPath: String, from: String?, instId: String?): JSONObject {
        var (taskId, cardItems) = toContentItems()
        var loadedTopics: NewsTopicSum? = null
        if (cardItems.isEmpty()) {
            Logger.i(TAG, "loadTopics cardPath:$cardPath")
            // Blocks the calling thread for up to five seconds when nothing is cached, then
            // rebuilds the items from whatever the load returned.
            loadedTopics = runBlocking {
                dataHelper.loadTopicsWithTimeout(5_000L)
            }
            toContentItems(loadedTopics).let {
                taskId = it.first
                cardItems = it.second
            }
        }
        // 话题尚未加载到ttsHelper时加载
        val topicsValue = loadedTopics ?: dataHelper.topicSumFlow.value
        // The player receives a playlist here only if none has been sent yet; later calls rely on
        // the topics already sent.
        topicsValue?.let { ttsHelper.loadTopicsIfNeeded(it) }
        val playStatus = getPlayStatus()
        // Loading states count as playing here, so a tap during loading pauses instead of starting
        // playback again.
        if (playStatus.second) { // is playing
            pausePlayback(cardPath, from, instId)
        } else {
            startPlayback(cardPath, from, instId)
        }
        return buildCardJson(taskId, cardItems, cardPath)
    }

    fun getCardJson(cardPath: String): JSONObject? {
        val (taskId, cardItems) = toContentItems()
        // With nothing cached, falls back to the blocking load instead of returning an empty card.
        if (cardItems.isEmpty()) {
            return loadTopicsCard(cardPath)
        }
        return buildCardJson(taskId, cardItems, cardPath)
    }

    /**
     * 显式调用加载话题卡片的方法
     */
    fun loadTopicsCard(cardPath: String): JSONObject? {
        Logger.i(TAG, "loadTopics cardPath:$cardPath")
        // A null result from the timed load and an empty topic list both end in a null card.
        val topics = runBlocking {
            dataHelper.loadTopicsWithTimeout(5_000L)
        } ?: run {
            Logger.i(TAG, "loadTopics topics is null")
            onNoTopics()
            return null
        }

        val (taskId, cardItems) = toContentItems(topics)
        Logger.i(TAG, "loadTopics size:${cardItems.size} taskId:$taskId")
        return if (cardItems.isEmpty()) {
            onNoTopics()
            null
        } else {
            buildCardJson(taskId, cardItems, cardPath)
        }
    }

    /**
     * Exposes the mutable flow itself, so callers can observe the play state and can also
     * overwrite it.
     */
    fun getPlayStateFlow() = ttsHelper.stateFlow
}
