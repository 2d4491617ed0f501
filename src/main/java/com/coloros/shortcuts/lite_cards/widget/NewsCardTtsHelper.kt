/*
 * Wraps a NormalPlayClient that plays news topics and mirrors its state into stateFlow. The
 * client's state callback replaces stateFlow's value with the reported state and topic index,
 * which NewsCardModel reads to build cards and decide between play and pause. initialize sets the
 * client up at most once per instance. sendTopics hands the client a playlist and marks topics as
 * loaded, so loadTopicsIfNeeded stops resending.
 */
package com.coloros.shortcuts.lite_cards.widget

import android.content.Context
import com.oplus.shortcuts.news.board.NewsTopicSum
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.impl.NormalPlayClient
import player.PlayStateListener
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import news.playlist.toPlayList
import java.util.concurrent.atomic.AtomicBoolean

internal class NewsCardTtsHelper {

    val stateFlow: MutableStateFlow<WidgetPlayState> by lazy { MutableStateFlow(WidgetPlayState()) }

    private val client = NormalPlayClient(SCENE_FEED, BIZ_CODE_AI_NEWS, FROM_PRELOAD)
    private val initialized = AtomicBoolean(false)
    private val topicsLoaded = AtomicBoolean(false)

    init {
        client.setStateCallback(object : PlayStateListener {
            // Each callback replaces the whole state, so the index always pairs with the state it
            // arrived with.
            override fun onPlayStateChanged(topicIndex: Int, state: PlayState, curTopicId: String) {
                Logger.d(TAG, "onPlayStateChanged: $topicIndex, $state")
                stateFlow.value = WidgetPlayState(state, topicIndex)
            }
        })
    }

    fun loadTopicsIfNeeded(newsTopicsValue: NewsTopicSum) {
        if (!topicsLoaded.get()) {
            sendTopics(newsTopicsValue)
        }
    }

    fun initialize(context: Context) {
        // compareAndSet lets only the first of repeated or concurrent calls initialize the client.
        if (initialized.compareAndSet(false, true)) {
            client.init(context)
        }
    }

    fun pause(from: String?, instId: String?) {
        Logger.d(TAG, "pause")
        // Extras are sent only when non-empty; a null or empty argument sends no extra.
        if (!instId.isNullOrEmpty()) {
            client.putExtra(KEY_INST_ID, instId)
        }
        if (!from.isNullOrEmpty()) {
            client.putExtra(KEY_FROM, from)
        }
        client.pause()
    }

    fun play(from: String?, instId: String?) {
        Logger.d(TAG, "play, from: $from, inst: $instId")
        if (!instId.isNullOrEmpty()) {
            client.putExtra(KEY_INST_ID, instId)
        }
        if (!from.isNullOrEmpty()) {
            client.putExtra(KEY_FROM, from)
        }
        client.playIndex(-1)
    }

    fun sendTopics(topics: NewsTopicSum) {
        val newsTopics = topics.toPlayList(20)
        client.updatePlayList(newsTopics, "", true)
        // Set after every send, including those from the data collector, which turns
        // loadTopicsIfNeeded into a no-op afterwards.
        topicsLoaded.set(true)
    }

    companion object {
        private const val TAG = "NewsCardTTSHelper"

        private const val SCENE_FEED = 11
        private const val BIZ_CODE_AI_NEWS = 18
        private const val FROM_PRELOAD = 1 // 数据源

        private const val KEY_INST_ID = "instId"
        private const val KEY_FROM = "from"
    }
}
