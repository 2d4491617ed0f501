/*
 * Loads one topic's news batches from the network and turns them into a list of view rows (a
 * header row with per-batch podcasts, news rows, and a footer row), published through
 * topicsLiveData. The header's podcast list is later turned into a filtered PlayList and handed to
 * the play client, whose state callbacks feed playStateLiveData, and playClick chooses play or
 * pause from that state. News rows report impressions: a begin call stores a start time per
 * newsId, and an end call or a flush reports entries shown for at least one second. initPlayer
 * must run before playback so the state callback is attached, and destroyPlayer unbinds the client
 * and flushes any impressions still open.
 */
package com.oplus.shortcuts.lab.aitopics

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.AppContext
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.lab.repo.TopicNetDataSource
import com.oplus.shortcuts.lab.tts.PlayerController
import com.oplus.shortcuts.news.subs.TopicUpdate
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.impl.NormalPlayClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import player.PlayStateListener
import app.resource.DeleteStringIds
import app.resource.StringResources
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the topic screen's data, playback state and impression timing; topicId and topicTitle are
 * also sent with every impression report.
 */
class AITopicsFragmentViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "AITopicsFragmentViewModel"
    }

    private val playClient = NormalPlayClient(23, 34, 3)
    /**
     * Last list pushed to playClient; null until the first playTopicList call, so that first call
     * always updates the client.
     */
    private var playList: PlayList? = null

    val topicsLiveData = MutableLiveData<List<TopicViewData>?>()

    // 播放状态LiveData
    val playStateLiveData = MutableLiveData(PlayState.PLAY_STATE_UNKNOWN)

    // 曝光统计
    private val impressionMap = ConcurrentHashMap<String, Pair<TopicContent, Long>>()


    /**
     * Set synchronously by loadTopic, before the network request starts.
     */
    var topicId = ""
        private set
    /**
     * Filled from the header row once a load succeeds, on the IO coroutine, so it stays empty
     * until then or if the topic has no news.
     */
    var topicTitle = ""
        private set


    /**
     * 批量报告所有新闻曝光并清空map
     */
    private fun reportAllNewsImpressions() {
        Logger.debug(TAG, "reportAllNewsImpressions")
        try {
            // Entries are copied out under the lock and reported after it is released, so the
            // statistics calls run without holding impressionMap.
            val allImpressions = mutableListOf<Pair<TopicContent, Long>>()

            // 收集所有曝光数据并清空map
            synchronized(impressionMap) {
                impressionMap.forEach { newsId, (news, startTime) ->
                    val duration = System.currentTimeMillis() - startTime

                    // 只报告曝光时间超过1秒的新闻
                    if (duration >= 1000) {
                        allImpressions.add(Pair(news, startTime))
                    } else {
                        Logger.debug(TAG, "News impression too short in reportAllNewsImpressions: newsTitle=${news.title} newsId=$newsId duration=${duration}ms < 1000ms")
                    }
                }
                // Every entry is dropped here, including the too-short ones, so a later end call
                // for any of them finds nothing and reports nothing.
                impressionMap.clear()
            }

            // 批量报告所有曝光数据
            allImpressions.forEach { (news, startTime) ->
                val endTime = System.currentTimeMillis()
                Logger.debug(TAG, "reportAllNewsImpressions: newsTitle=${news.title} newsId=${news.newsId} startTime=$startTime endTime=$endTime")
                reportImpression(news, startTime, endTime)
            }

        } catch (t: Throwable) {
            Logger.error(TAG, "reportAllNewsImpressions error, msg=$t")
        }
    }

    /**
     * Sends one impression event; type is always "0" and a null news title is sent as an empty
     * string.
     */
    private fun reportImpression(news: TopicContent, startTime: Long, endTime: Long) {
        StatisticsUtils.reportCommon(
            "event_sb_news_impressions", mapOf(
                "from" to AppContext.application.packageName,
                "topic_title" to topicTitle,
                "topic_id" to topicId,
                "type" to "0",
                "newsId" to news.newsId,
                "news_title" to (news.title ?: ""),
                "start_time" to startTime.toString(),
                "end_time" to endTime.toString()
            )
        )
    }

    /**
     * Builds rows newest first: batches are sorted by generateTime descending and each batch's
     * news by publishTime descending, so two batches with 3 and 2 news give 1 header + 5 news + 1
     * footer = 7 rows.
     */
    private suspend fun createTopicItems(topicUpdate: TopicUpdate, from: String): MutableList<TopicViewData> {
        val itemDataList = mutableListOf<TopicViewData>()
        val podcastList = mutableListOf<TopicBatchPodcast>()
        val sortTopicUpdateBatches = topicUpdate.topicDailyUpdateDataList?.sortedByDescending { it.generateTime }
        sortTopicUpdateBatches?.forEach { batch ->
            Logger.debug(TAG, "topicUpdateBatch: $batch")
            batch.trackNewsList?.forEach { card ->
                Logger.debug(TAG, "card: $card")
            }
            batch.topicNewsList.sortedByDescending { it.publishTime }.forEach { topicNewsList ->
                itemDataList.add(
                    TopicViewData(
                        TopicContent(
                            topicUpdate.id ?: "",
                            topicUpdate.title ?: "",
                            topicNewsList.newsId ?: "",
                            topicNewsList.title,
                            topicNewsList.publishTime,
                            topicNewsList.sourceName,
                            topicNewsList.contentPic?.ifEmpty { null } ?: topicNewsList.poster,
                            topicNewsList.summary,
                            topicNewsList.url
                        ),
                        // 2: news content item
                        2
                    )
                )
            }
            // Every batch adds a podcast entry, even with a null url or zero duration;
            // playTopicList filters those out later.
            val newsCount = batch.topicNewsList.size
            val podcastDesc = AppContext.getResources().getQuantityString(
                DeleteStringIds.topic_podcast_desc_plurals, newsCount, newsCount
            )
            podcastList.add(
                TopicBatchPodcast(batch.generateTime, batch.podcast?.url, batch.podcast?.durationSeconds ?: 0L, batch.podcast?.script, podcastDesc)
            )
        }

        // With no news at all, neither header nor footer is added and an empty list is returned.
        if (itemDataList.size > 0) {
            // The header text uses the newest batch's day and news count, e.g. 3 in the two-batch
            // example above.
            val topContentSize = sortTopicUpdateBatches?.get(0)?.topicNewsList?.size ?: 0
            val descTopicUpdate = AppContext.getResources().getString(
                StringResources.desc_topic_update_with_time, TimeUtils.formatDayLabel(sortTopicUpdateBatches?.get(0)?.generateTime), topContentSize
            )
            // The header goes in at index 0, so news rows start at index 1 and the podcasts keep
            // the newest-first batch order.
            itemDataList.add(
                0, TopicViewData(
                    TopicHeader(
                        topicUpdate.id,
                        topicUpdate.title,
                        descTopicUpdate,
                        topicUpdate.defaultPosterImageUrl,
                        podcastList,
                        topicUpdate.createTime,
                        PlayState.PLAY_STATE_UNKNOWN
                    ), 1 // 1: header item
                )
            )
            // 3: footer padding item
            itemDataList.add(TopicViewData(Any(), 3))
        }
        return itemDataList
    }

    /**
     * The from value is attached to the client as an extra before each command.
     */
    private fun pausePlay(from: String, topicId: String?) {
        Logger.debug(TAG, "pausePlay from:$from, topicId:$topicId")
        playClient.putExtra("from", from)
        playClient.pause()

    }

    private fun play(from: String, topicId: String?, index: Int) {
        Logger.debug(TAG, "play from:$from, index:$index topicId:$topicId")
        playClient.putExtra("from", from)
        playClient.playIndex(index)

    }

    /**
     * Picks the action from the last state the client reported, not from the client itself.
     */
    fun playClick(from: String, topicId: String?) {
        if (Logger.isDebugEnabled()) Logger.debug(
            TAG,
            "playClick, from:$from, topicId:$topicId, currentState:${playStateLiveData.value}"
        )
        when (playStateLiveData.value) {
            PlayState.PLAY_STATE_UNKNOWN,
            PlayState.PLAY_STATE_ERROR,
            PlayState.PLAY_STATE_END,
            PlayState.PLAY_STATE_COMPLETE,
            PlayState.PLAY_STATE_PAUSE -> {
                // An idle state restarts from index 0, which is the first playable podcast of the
                // newest batch; a pause resumes the paused item (-1 lets the service keep its index).
                // Clicks while loading or ready only log and send nothing to the player.
                play(from, topicId, if (playStateLiveData.value == PlayState.PLAY_STATE_PAUSE) -1 else 0)
            }

            PlayState.PLAY_STATE_LOADING -> {
                Logger.info(
                    TAG,
                    "playClick PLAY_STATE_LOADING, index:${PlayerController.currentIndex} topicId:$topicId"
                )
            }

            PlayState.PLAY_STATE_READY -> {
                Logger.info(
                    TAG,
                    "playClick PLAY_STATE_READY, index:${PlayerController.currentIndex} topicId:$topicId"
                )
            }

            PlayState.PLAY_STATE_PLAYING -> {
                pausePlay(from, topicId)
            }

            else -> {
                Logger.info(
                    TAG,
                    "playClick other state, index:${PlayerController.currentIndex} topicId:$topicId"
                )
            }
        }
    }

    /**
     * Converts the header's podcasts into PlayItems and replaces the client's list only when it
     * differs from the last one sent; onSetPlayList receives true when a new list was pushed and
     * false when nothing changed.
     */
    fun playTopicList(topic: TopicHeader?, onSetPlayList: (Boolean) -> Unit) {
        Logger.info(TAG, "playList, topic:$topic this:$this")
        // 1.从TopicHeader生成PlayList
        val listName = AppContext.context.getString(StringResources.topic_podcast, topic?.title)
        val podcasts: List<TopicBatchPodcast>? = topic?.podcastList

        // A null header or null podcast list yields an empty list, which is still compared and, on
        // the first call, pushed.
        val lists = if (podcasts != null) {
            podcasts.map { podcast ->
                PlayItem(
                    listTitle = topic?.title ?: "",
                    title = TimeUtils.formatDayLabel(podcast.generateTime),
                    desc = podcast.podcastDesc ?: "",
                    poster = topic?.icon,
                    playUrl = podcast.url ?: "",
                    duration = podcast.durationSeconds,
                    extra = mapOf(
                        "topicId" to (topic?.topicId ?: ""),
                        "topicDate" to TimeUtils.formatDateShort(podcast.generateTime),
                    )
                )
            }
        } else {
            listOf()
        }.filter { it.duration > 0 && it.playUrl.isNotEmpty() }
        //检查是否需要更新播放队列
        if (playList?.isUpdated(listName, lists) == false) {
            Logger.info(TAG, "playList, not Updated")
            onSetPlayList(false)
            return
        } else {
            Logger.info(TAG, "playList, hasUpdate!")
        }

        val newPlayList = PlayList(playBeans = lists, name = listName)
        playClient.updatePlayList(newPlayList, topic?.topicId ?: "", true)
        val isPlaying = playClient.isPlaying

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "playList $newPlayList isPlaying:$isPlaying")
        }
        // Stored only after the client has the list, so the next comparison is made against what
        // was actually sent.
        playList = newPlayList
        onSetPlayList(true)
    }

    /**
     * Null news or an empty newsId is ignored for both begin and end.
     */
    fun trackNewsImpression(news: TopicContent?, isBegin: Boolean) {
        if (news == null) return
        if (news.newsId.isEmpty()) return
        val newsId = news.newsId

        if (isBegin) {
            // Begin impression tracking
            synchronized(impressionMap) {
                // A repeated begin keeps the first start time, so visibility is measured from the
                // first time the row appears.
                if (!impressionMap.containsKey(newsId)) {
                    val startTime = System.currentTimeMillis()
                    impressionMap[newsId] = Pair(news, startTime)
                    Logger.debug(
                        TAG,
                        "News impression started: newsTitle=${news.title} newsId=$newsId startTime=$startTime"
                    )
                } else {
                    Logger.debug(
                        TAG,
                        "News already in impression, skip: newsTitle=${news.title} newsId=$newsId"
                    )
                }
            }
        } else {
            // End impression tracking and report
            val impressionData: Pair<TopicContent, Long>?
            synchronized(impressionMap) {
                // Removing under the lock means only one end call, or one flush, can take a given
                // entry.
                impressionData = impressionMap.remove(newsId)
            }
            if (impressionData == null) {
                Logger.debug(
                    TAG,
                    "News not in impression map, skip end: newsTitle=${news.title} newsId=$newsId"
                )
                return
            }

            val (startedNews, startTime) = impressionData
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime

            // 只报告曝光时间超过1秒的新闻
            if (duration >= 1000) {
                Logger.debug(
                    TAG,
                    "News impression ended: newsTitle=${startedNews.title} newsId=$newsId startTime=$startTime endTime=$endTime duration=${duration}ms"
                )
                reportImpression(startedNews, startTime, endTime)
            } else {
                Logger.debug(TAG, "News impression too short: newsTitle=${startedNews.title} newsId=$newsId duration=${duration}ms < 1000ms")
            }
        }
    }

    /**
     * Returns the row index of the matching news row, counting the header at 0, or -1 when the
     * list is null or no row matches.
     */
    fun findSkipIndex(newsId: String): Int {
        Logger.debug(TAG, "findSkipIndex, newsId=$newsId")
        topicsLiveData.value?.forEachIndexed { index, viewData ->
            // 2: news content item
            if (viewData.viewType == 2) {
                // The cast relies on createTopicItems only giving viewType 2 to TopicContent rows.
                val topicContent = viewData.data as TopicContent
                if (topicContent.newsId == newsId) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * The callback is attached before init so the client's first state reports are not missed.
     */
    fun initPlayer(context: Context) {
        // 设置播放状态监听
        playClient.setStateCallback(object : PlayStateListener {
            override fun onPlayStateChanged(
                source: Int,
                state: PlayState,
                curTopicId: String,
            ) {
                Logger.debug(
                    TAG,
                    "onPlayStateCallback: state = $state playClient:$playClient isPlaying:${playClient.isPlaying}",
                )
                // Only source 0 forwards the reported state; any other source is shown as
                // complete.
                if (source == 0) {
                    // Assigning value is the LiveData setValue path, which is allowed only on the
                    // main thread.
                    playStateLiveData.value = state
                } else {
                    playStateLiveData.value = PlayState.PLAY_STATE_COMPLETE
                }
            }
        })

        playClient.init(context)
    }

    fun loadTopic(topicIdTemp: String) {
        Logger.debug(TAG, "load topicId: $topicIdTemp")
        topicId = topicIdTemp
        // Runs on the IO dispatcher, so results are published with postValue.
        ShortcutsScope.launch(Dispatchers.IO) {
            val result = TopicNetDataSource.getInstance().getTopicsMoreDetails(topicIdTemp)
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "load result: $result")
            }
            if (result.isFailure) {
                val errorMsg = "load topicId error, topicId=$topicIdTemp, error=${result.exceptionOrNull()}"
                Logger.error(TAG, errorMsg)
                StatisticsUtils.reportCommon(
                    "event_sb_news_error", mapOf(
                        "from" to "AITopicsFragmentViewModel",
                        "type" to "subscriber_request_data_error",
                        "error_msg" to errorMsg
                    )
                )
                // A failed load posts null, which keeps it separate from a successful load with no
                // data, which posts an empty list.
                topicsLiveData.postValue(null)
                Logger.debug(TAG, "load failed")
            } else {
                val topicUpdate = result.getOrNull()?.data
                val topicsData =
                    topicUpdate?.let {
                        // The from argument passed here is the topic id.
                        createTopicItems(it, topicIdTemp)
                    }
                // 1: header item
                topicsData?.firstOrNull { it.viewType == 1 }?.let {
                    topicTitle = (it.data as? TopicHeader)?.title ?: ""
                }
                topicsLiveData.postValue(topicsData ?: listOf())
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "load isSuccess: $topicsData")
                }
            }
        }
    }

    /**
     * Unbinds the client first, then reports and clears all open impressions.
     */
    fun destroyPlayer(context:Context) {
        Logger.info(TAG, "onDestroy")
        playClient.unbind(context)
        reportAllNewsImpressions()
    }

    /**
     * 主动刷新当前所有曝光数据
     */
    fun flushImpressions() {
        reportAllNewsImpressions()
    }

    /**
     * Drops open impressions without reporting any of them.
     */
    fun clearImpressions() {
        synchronized(impressionMap) {
            impressionMap.clear()
        }
    }

}
