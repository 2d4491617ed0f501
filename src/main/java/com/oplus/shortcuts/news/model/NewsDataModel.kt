/*
 * Mirrors news data from a content provider into in-memory state flows: topics, the subscriber
 * summary, and the agreement and personalized-recommendation statuses. init registers this object
 * for package changes and, once per registration cycle, registers three content observers and then
 * loads topics and the subscriber summary. Each observer re-queries the provider when its URI
 * changes. A package remove, replace, add or data-clear event tears the observers down and, except
 * on removal, registers them again. Subscriber loading retries with growing delays until cardState
 * reaches 30, and topics load only while the agreement check returns true.
 */
package com.oplus.shortcuts.news.model

import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import app.content.GsonTool
import app.content.ProviderUtils
import app.server.LabProviderUri
import appchange.AppChangeListener
import appchange.AppChangeMonitor
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.GlobalContext
import com.oplus.shortcuts.news.NewsCompat
import com.oplus.shortcuts.news.board.NewsTopicSum
import com.oplus.shortcuts.news.subs.NewsSubscriberSum
import com.oplus.shortcuts.news.subs.RecommendTopicEntity
import com.oplus.shortcuts.news.subs.TopicUpdate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import support.AppraiseMapper
import support.GsonProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

object NewsDataModel : AppChangeListener {
    private const val TAG = "NewsDataModel"
    private const val ACTION_CHANGE_NEW_SUBSCRIBER = "changeToNewSubscriber"
    private val agreeStatementUri: Uri = Uri.withAppendedPath(LabProviderUri.providerUri, "agreeStatement")
    private val topicsUri: Uri = Uri.withAppendedPath(LabProviderUri.providerUri, "topics")

    // 1 = agreed, -1 = refused, 0 = not queried yet
    private val agreeStatusFlow by lazy { MutableStateFlow(0) }

    // 1 = granted, -1 = refused, 2 = pending, 0 = not queried yet
    private val personalizedStatusFlow by lazy { MutableStateFlow(0) }
    private val topicIdFlow by lazy { MutableStateFlow<String?>(null) }
    private val topicFlow by lazy { MutableStateFlow<NewsTopicSum?>(null) }
    /**
     * Starts with cardState 20, the same value switchToNewSubscriber sets before it calls the
     * provider.
     */
    private val subscriberSumFlow by lazy { MutableStateFlow(NewsSubscriberSum(true, 20)) }
    /**
     * Guards observer registration; while false, checkAgreeStatement and
     * checkPersonalizedRecommend return cached values without calling the provider.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Exponent offset for the retry delay in updateTopic; it grows by one per retry and is reset
     * to 0 once cardState is 30.
     */
    private val retryCount = AtomicInteger(0)

    /**
     * Calls the provider method getTopicList with the version bundle. A missing reply bundle or an
     * unparseable reply both fall through to the failure notice and return null.
     */
    private fun queryTopics(): NewsTopicSum? {
        Logger.info(TAG, "getTopics start...")
        val appContext: Context = GlobalContext.appContext
        val providerUri: Uri = LabProviderUri.providerUri
        val createBundle: Bundle = NewsCompat.createVersionBundle()
        val call: Bundle? = ProviderUtils.callProviderByUri(appContext, providerUri, "getTopicList", null, createBundle)
        call?.let { bundle ->
            bundle.parseTopics()?.also { Logger.info(TAG, "getTopics:${it.topics.size}") }
                ?: run { Logger.info(TAG, "getTopics: null result"); null }
        }?.let { return it }
        Logger.notice(TAG, "getTopics, query failed")
        return null
    }

    /**
     * runCatching turns malformed JSON into a logged error and null. A missing topicInfo key gives
     * null without an error log.
     */
    private fun Bundle.parseTopics(): NewsTopicSum? {
        val result = runCatching {
            // 获取 "topicInfo" 键对应的字符串
            val jsonString = getString("topicInfo")
            // 如果 jsonString 不为 null，则进行解析
            jsonString?.let { GsonTool.fromJson(it, NewsTopicSum::class.java) }
            // JSON 字符串为 null 时返回 null
        }
        return result.getOrElse {
            Logger.error(TAG, "getTopicsFromBundle, failed, $it")
            null
        }
    }

    private fun registerObservers(context: Context) {
        // compareAndSet(expect, update) ，期望当前值为 expect，如果是则更新为 update
        if (initialized.compareAndSet(false, true)) {
            Logger.info(TAG, "registerData...")
            // 1. 注册新闻数据变化的监听器
            ProviderUtils.registerContentObserver(context, newsContentObserver, topicsUri, false)
            // 2. 注册用户订阅状态变化的监听器
            ProviderUtils.registerContentObserver(
                context, subscriberObserver, NewsSubscriberSum.getTopicsSubscriberUri(), false
            )
            // 3. 注册协议状态变化的监听器
            ProviderUtils.registerContentObserver(context, statementObserver, agreeStatementUri, true)
            // These loads run after the flag is set, so checkAgreeStatement inside refreshNewsData
            // really queries the provider instead of returning the cached status.
            refreshNewsData()
            updateTopic()
        } else {
            Logger.info(TAG, "init data already initialized, skip") // 已初始化，跳过
        }
    }

    /**
     * Resetting both statuses to 0 makes the next checks query the provider again. Clearing the
     * flag lets registerObservers run again. topicFlow and subscriberSumFlow keep their last
     * values.
     */
    private fun unregisterObservers(context: Context) {
        // 重置所有状态
        agreeStatusFlow.value = 0
        personalizedStatusFlow.value = 0
        // 注销所有监听器
        ProviderUtils.unregisterContentObserver(context, statementObserver)
        ProviderUtils.unregisterContentObserver(context, newsContentObserver)
        ProviderUtils.unregisterContentObserver(context, subscriberObserver)
        currentJob?.cancel()
        initialized.set(false)
    }

    /**
     * Any change on the subscriber URI reloads the summary through updateTopic, which also
     * restarts the retry logic.
     */
    private val subscriberObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            Logger.info(TAG, "onChange, subscriber sum updated")
            updateTopic()
        }
    }

    fun init(context: Context) {
        AppChangeMonitor.register(this)
        registerObservers(context)
    }

    /**
     * update applies the transform atomically to the current value, so concurrent edits of the
     * summary are not lost.
     */
    private fun sendNewsSubscriberUpdate(
        block: NewsSubscriberSum.() -> NewsSubscriberSum,
    ) {
        CommonCoroutine.multiScope.launch {
            subscriberSumFlow.update { it.block() }
        }
    }

    fun updateSubscriberCardState(cardState: Int) {
        sendNewsSubscriberUpdate { copy(cardState = cardState) }
    }

    /**
     * Queries the provider synchronously and returns the summary, or null with no publish and no
     * retry. Publishing and retry scheduling happen later on a coroutine.
     */
    fun updateTopic(
        forceUpdate: Boolean = false,
        isRefresh: Boolean = false,
    ): NewsSubscriberSum? {
        return getNewsSubscriberSum(forceUpdate, isRefresh)?.also {
            Logger.info(
                TAG,
                "updateTopic: cardState=${it.cardState}, forceUpdate=$forceUpdate, isRefresh=$isRefresh"
            )
            CommonCoroutine.multiScope.launch {
                subscriberSumFlow.value = it
                if (it.cardState != 30) {
                    if (currentJob == null || currentJob?.isActive == false) {
                        // 指数退避重试
                        currentJob = CommonCoroutine.multiScope.launch {
                            // The delay is 2^(10 + retryCount) ms: 1024 ms on the first retry,
                            // then 2048, 4096 and so on.
                            delay(2.0.pow(10 + retryCount.get()).toLong())
                            // currentJob is cleared before the nested updateTopic, so that call
                            // sees no current job and can schedule the next retry while this job
                            // is still finishing.
                            currentJob = null
                            updateTopic()
                            retryCount.set(retryCount.get() + 1)
                            Logger.info(TAG, "re load topic time = ${retryCount.get()}")
                        }
                    }
                } else {
                    // Reaching cardState 30 resets the backoff and cancels any pending retry.
                    retryCount.set(0)
                    currentJob?.cancel()
                    currentJob = null
                }
            }
        }
    }

    override fun onAppChange(action: String) {
        Logger.info(TAG, "triggerAppChange action=$action")
        when (action) {
            Intent.ACTION_PACKAGE_REMOVED -> {
                // With no application, removal is ignored and the observers stay registered.
                unregisterObservers(GlobalContext.application ?: return)
            }

            // Unregistering first clears the flag, so the following registerObservers actually
            // re-registers and reloads.
            Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_DATA_CLEARED, Intent.ACTION_PACKAGE_ADDED -> {
                val application: Application? = GlobalContext.application
                if (application != null) {
                    unregisterObservers(application)
                    registerObservers(application)
                }
            }
        }
    }

    /**
     * The local cardState change is launched asynchronously before the provider call. The result
     * is true only when the reply carries result=true; a null reply gives false.
     */
    fun switchToNewSubscriber(): Boolean {
        updateSubscriberCardState(20)
        val appContext = GlobalContext.appContext
        val providerUri = LabProviderUri.providerUri
        val createBundle: Bundle = NewsCompat.createVersionBundle()
        return ProviderUtils.callProviderByUri(appContext, providerUri, ACTION_CHANGE_NEW_SUBSCRIBER, null, createBundle)
            ?.getBoolean("result") == true
    }

    private val newsContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            Logger.info(TAG, "onChange, news content updated")
            refreshNewsData()
        }
    }

    /**
     * Statement changes force both status checks, so cached values are refreshed even when they
     * were already 1.
     */
    private val statementObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Logger.info(TAG, "onChange, statement-grant updated")
            checkAgreeStatement(true)
            checkPersonalizedRecommend(true)
        }
    }

    /**
     * A cached 1 skips the provider call unless force is set. A null reply leaves the previous
     * status unchanged.
     */
    fun checkAgreeStatement(force: Boolean = false): Boolean {
        if (!initialized.get()) {
            Logger.warn(TAG, "checkAgreeStatement, not initialized")
            return agreeStatusFlow.value == 1
        }
        if (force || agreeStatusFlow.value != 1) {
            ProviderUtils.callProviderByAuthority(GlobalContext.appContext, "com.coloros.shortcuts.lab.provider", "getAgreementState")
                ?.also { bundle ->
                    Logger.info(TAG, "checkAgreeStatement: result = $bundle")
                    agreeStatusFlow.value = if (bundle.getBoolean("statement", false)) {
                        1
                    } else {
                        -1
                    }
                }
        }
        return agreeStatusFlow.value == 1
    }

    /**
     * An absent statement key or a null reply yields 2. Only status 1 is cached, so -1 and 2 query
     * the provider on every call.
     */
    fun checkPersonalizedRecommend(force: Boolean): Int {
        if (!initialized.get()) {
            Logger.warn(TAG, "checkPersonalizedRecommendAgreement, not initialized")
            return personalizedStatusFlow.value
        }
        if (force || personalizedStatusFlow.value != 1) {
            ProviderUtils.callProviderByAuthority(GlobalContext.appContext, "com.coloros.shortcuts.lab.provider", "getPersonalizedRec")
                ?.also { bundle ->
                    val agree = when {
                        bundle.containsKey("statement") -> if (bundle.getBoolean("statement")) 1 else -1
                        else -> 2
                    }
                    Logger.info(TAG, "checkPersonalizedRecommendAgreement: $agree")
                    personalizedStatusFlow.value = agree
                } ?: Logger.info(TAG, "checkPersonalizedRecommendAgreement: no result").also {
                personalizedStatusFlow.value = 2
            }
        }
        return personalizedStatusFlow.value
    }

    /**
     * The collector receives the current value at once, null before the first load. It runs until
     * the returned Job is cancelled.
     */
    fun collectNewsData(callback: (NewsTopicSum?) -> Unit) = CommonCoroutine.multiScope.launch {
        topicFlow.collect(callback)
    }

    /**
     * Volatile because the retry job is read and replaced from different coroutines in updateTopic
     * and unregisterObservers.
     */
    @Volatile
    private var currentJob: Job? = null

    private fun getNewsSubscriberSum(forceUpdate: Boolean = false, isRefresh: Boolean = false):
            NewsSubscriberSum? {
        Logger.info(TAG, "getNewsSubscriberSum")
        // When the app is not installed, a summary with cardState -6 is returned. Because that is
        // not 30, updateTopic keeps scheduling retries.
        if (!AppChangeMonitor.isInstalled(GlobalContext.getContext())) {
            Logger.notice(TAG, "getNewsSubscriberSum: app not installed")
            return NewsSubscriberSum(true, -6)
        }
        val appContext = GlobalContext.appContext
        val providerUri = LabProviderUri.providerUri
        val versionBundle = NewsCompat.createVersionBundle()
        // These flags travel to the provider inside the version bundle.
        versionBundle.putBoolean("forceUpdate", forceUpdate)
        versionBundle.putBoolean("isRefresh", isRefresh)
        val callResult = ProviderUtils.callProviderByUri(appContext,providerUri,
            "initGetSubscriberItems",null,versionBundle) ?: return null
        val result = callResult.getString("nesSubscriberSum")?.let {
            GsonTool.fromJson(it, NewsSubscriberSum::class.java, GsonProvider.gson())
        }
        Logger.info(TAG, "getNewsSubscriberSum: $result")
        return result
    }

    /**
     * Reads only the cached summary without calling the provider. A blank id, a missing list or
     * item, or a null appraiseState all pass 0 to AppraiseMapper.
     */
    fun getTopicAppraiseState(topicId: String): Int {
        if (topicId.isBlank()) {
            return 0
        }
        var appraiseState: Int? = null
        val subscriberSum = subscriberSumFlow.value
        val subscriberTopicNewsItemList: List<TopicUpdate>? = subscriberSum.subscriberTopicNewsItemList
        if (subscriberTopicNewsItemList != null) {
            val item: TopicUpdate? = subscriberTopicNewsItemList.firstOrNull {
                it.id == topicId
            }
            if (item != null) {
                val recommendTopicNews: RecommendTopicEntity? = item.recommendTopicNews
                appraiseState = recommendTopicNews?.appraiseState
            }
        }
        return AppraiseMapper.map(appraiseState ?: 0)
    }

    /**
     * Runs on a coroutine, so the agreement check and the topic query stay off the caller's
     * thread.
     */
    private fun refreshNewsData() {
        CommonCoroutine.multiScope.launch {
            if (checkAgreeStatement()) {
                queryTopics()?.also { newTopics ->
                    newTopics.liveDataTimestamp = System.currentTimeMillis()
                    topicFlow.value = newTopics
                    // The headline category is published separately into topicIdFlow alongside the
                    // topics.
                    topicIdFlow.value = newTopics.categoriesHeadLine
                }
            } else {
                Logger.info(TAG, "loadAsync: not agree statement")
            }
        }
    }
}
