/*
 * Serves news-topic requests for one biz. A post of getTopicList starts collecting the
 * repository's topic summary flow and also triggers a topic-list fetch, forced when args equals
 * "force". Each emitted summary is broadcast to registered callbacks as JSON under
 * onTopicsChanged. If the client binder has died, the server instead asks a content provider to
 * start the client's process again. Any call or post clears the died flag, so a returning client
 * receives updates again.
 */
package com.oplus.shortcuts.lab.service

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.logNotice
import com.coloros.shortcuts.base.utils.logVerbose
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.lab.repo.NewsDataRepository
import app.content.GsonTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.server.AbsServer

class NewsServer(private val biz: String) : AbsServer() {

    /**
     * Set by onBinderDie and cleared by every callMethod and dispatchEvent; it is read from the
     * collecting coroutine.
     */
    private var clientDied = false

    companion object {
        private const val TAG = "NewsServer"
        private const val FORCE = "force"
        private const val PROVIDER_URI = "content://com.coloros.shortcuts.lite_cards.common_provider"
        private val providerUri: Uri = Uri.parse(PROVIDER_URI)
        private val startAliveUri: Uri = Uri.withAppendedPath(providerUri, "start_alive")
    }

    init {
        logNotice(TAG, "NewsServer init")
    }

    /**
     * A failing provider update is only logged, so an absent or refusing provider does not stop
     * the collection.
     */
    private fun startAlive() {
        logNotice(TAG, "start2Alive($biz)")
        try {
            val values = ContentValues().apply {
                put("connect", 1)
            }
            //多进程通知拉活业务进程
            ProviderUtils.updateProvider(
                AppContext.context,
                startAliveUri,
                values,
                null,
                null)
        } catch (ex: Throwable) {
            logNotice(TAG, "start2Alive $ex")
        }
    }

    override fun onBinderDie() {
        super.onBinderDie()
        clientDied = true
        logNotice(TAG, "onCallbackBinderDie($biz)")
    }

    override fun callMethod(method: String, args: String?, extras: Bundle?): Bundle {
        logNotice(TAG, "onCall($biz):$method, args:$args, extras:$extras")
        clientDied = false
        val result = Bundle()
        when {
            // The client's version is only logged; the reply always carries version "1".
            method == "VersionNegotiation" -> {
                // 版本协商接口
                val clientVersion = extras?.getString("version")?.toInt()
                result.putString("version", "1")
                logVerbose(TAG, "version negotiation clientVersion:$clientVersion")
            }

            // Topics are delivered only through post and the onTopicsChanged event, so this
            // returns an empty Bundle.
            method == "getTopicList" -> {
                logVerbose(TAG, "METHOD_GET_TOPICS not support in call")
            }
        }
        return result
    }

    override fun dispatchEvent(method: String, args: String?, extras: Bundle?) {
        logNotice(TAG, "onPost($biz):$method, args:$args, extras:$extras")
        clientDied = false
        when {
            method == "getTopicList" -> {
                // 获取新闻话题类别列表
                fetchTopics()
                //异步获取新闻话题类别
                CommonCoroutine.appScope.launch {
                    // Only args exactly equal to "force" forces the fetch; any other value,
                    // including null, does not.
                    NewsDataRepository.fetchNewsTopicList(args == FORCE)
                }
            }
        }
    }

    /**
     * Only one collection is kept; each new getTopicList cancels the previous one before starting
     * another.
     */
    private var topicJob: Job? = null
    /**
     * Synchronized so that two concurrent posts cannot each cancel and then leave two collectors
     * running.
     */
    @Synchronized
    private fun fetchTopics() {
        topicJob?.cancel()
        topicJob = ShortcutsScope.launch(Dispatchers.Default) {
            NewsDataRepository.getNewsTopicSumFlow().collect {
                logNotice(TAG, "post getNewsTopicSumFlow collect clientDie:$clientDied $biz")
                if (clientDied) {
                    startAlive()
                } else {
                    val extras = Bundle().apply {
                        // A null summary is sent as a null topicInfo string.
                        putString("topicInfo", it?.let { data -> with(GsonTool) { data.toJson() } })
                    }
                    broadcastEvent("onTopicsChanged", null, extras)
                    logNotice(TAG, "getNewsTopicSumFlow return $biz")
                }
            }
        }
    }

}
