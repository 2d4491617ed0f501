/*
 * Serves a content provider whose real interface is call(): each method name is routed to a
 * handler that reads preferences, the news and subscriber repositories, or statistics, and answers
 * with a Bundle. Several handlers reply at once from cached JSON or an empty placeholder and start
 * background coroutines for fresh data. Clients learn of new data through content URIs:
 * registerCollect, started from the constructor, turns repository updates into notifyChange calls
 * on the topics and subscriber URIs. onCreate registers the provider with EventBus so preference
 * change events notify a separate URI. query, insert, update, delete and getType only log and
 * return null or zero.
 */
package com.oplus.shortcuts.lab.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.AppContext
import apphide.AppHideChecker
import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.lab.model.bean.PreferChangeEvent
import com.oplus.shortcuts.lab.repo.AiBriefDataRepo
import com.oplus.shortcuts.lab.repo.NewsDataRepository
import com.oplus.shortcuts.news.subs.NewsSubscriberSum
import com.oplus.shortcuts.news.subs.RecommendCardData
import com.oplus.shortcuts.news.subs.BroadcastTopicResult
import com.oplus.shortcuts.player.impl.PlayStation
import app.content.GsonTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Arrays
import kotlin.math.max

class ShortcutLabProvider : ContentProvider() {
    /**
     * Jobs for the two collectors launched by registerCollect; they are kept so a repeat call
     * cancels the earlier collectors before launching new ones.
     */
    private var collectNewsTopicSumJobL: Job? = null
    private var collectCurrentNewsSubscriberSumJob: Job? = null

    companion object {
        const val TAG = "ShortcutLabProvider"

        /**
         * Base of every URI this provider notifies; observers must register URIs under this
         * authority to receive the changes.
         */
        private const val AUTHORITY = "com.coloros.shortcuts.lab.provider"
        private const val TOPICS = "topics"
        private const val AGREE_STATEMENT = "agreeStatement"
        private const val PREFERENCE_CHANGED = "preference_changed"
        /**
         * Method names compared against the method argument in call() and checkPlayStationOnCall;
         * a name matched by neither gets the shared empty result Bundle.
         */
        private const val METHOD_GET_TOPICS = "getTopicList"
        private const val METHOD_GET_AGREE_STATEMENT = "getAgreementState"
        private const val METHOD_GET_PERSONALIZED_REC = "getPersonalizedRec"
        private const val METHOD_CHECK_APP_IS_HIDE = "checkAppIsHide"
        private const val METHOD_GET_HAD_USE = "getHadUse"
        private const val METHOD_GET_HAD_SET = "getHadSet"
        private const val METHOD_ON_UPDATE_STATEMENT = "onUpdateStatement"
        private const val METHOD_UPDATE_SUBSCRIBER = "updateSubscribeItem"
        private const val METHOD_CLEAR_SUBSCRIBER = "clearSubscriberItem"
        private const val METHOD_STAT_COMMON = "statCommon"
        private const val METHOD_LOAD_TOPICS = "loadTopicList"
        /**
         * Bundle keys written into replies or read from client extras.
         */
        private const val PARAM_STATEMENT = "statement"
        private const val PARAM_LAST_USE_TIMESTAMP = "useTimestamp"
        private const val PARAM_SET_TIMESTAMP = "setTimestamp"
        private const val PARAM_STATE = "state"
        private const val PARAM_LITE_CARD_TOPICS = "topicInfo"
        /**
         * Extras key where the client sends its protocol version, compared with
         * CURRENT_SDK_VERSION in checkIsNewSubscriberVersion.
         */
        private const val SDK_VERSION = "version"

        private const val PARAM_STAT_DATA = "data"

        /**
         * Extras flag that bypasses cached topic or subscriber data and starts a fresh fetch.
         */
        private const val PARAM_FORCE_UPDATE = "forceUpdate"

        // is hide
        private const val PARAM_IS_HIDE = "isHide"
        private val CONTENT_URI =
            Uri.parse("content://$AUTHORITY")

        // params, will notify when 'agree statement' value changes
        private val URI_STATE_AGREEMENT = Uri.withAppendedPath(CONTENT_URI, AGREE_STATEMENT)

        // topics
        private val URI_TOPICS = Uri.withAppendedPath(CONTENT_URI, TOPICS)
        /**
         * Notified only from onPreferChange, when a PreferChangeEvent reports a change.
         */
        private val URI_PREFERENCE_CHANGED = Uri.withAppendedPath(CONTENT_URI, PREFERENCE_CHANGED)
        /**
         * Minimum client version; with value 1, extras with no version key or version 0 fail the
         * check.
         */
        private const val CURRENT_SDK_VERSION = 1

        /**
         * Public accessor for the topics URI, used by registerCollect when the topic sum flow
         * emits.
         */
        val topicsUri: Uri
            get() = URI_TOPICS
    }

    /**
     * Runs at construction, before onCreate, so the collectors start as soon as the provider
     * object exists; getContext() can still return null at this point, which notifyChangeSafely
     * covers with AppContext.
     */
    init {
        LogUtils2.i(TAG, "init: ShortcutLabProvider init")
        registerCollect()
    }

    /**
     * The isRegistered check keeps a second onCreate from registering twice with EventBus; the
     * play service gets the provider context, or the app context when that is null; returning true
     * reports a successful load.
     */
    override fun onCreate(): Boolean {
        LogUtils2.d(TAG, "onCreate: ")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        PlayStation.instance.initialize(context ?: AppContext.getContext())
        return true
    }

    /**
     * Queries are not served: the arguments are only logged and null is returned, so clients must
     * use call().
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?, // 列名
        selection: String?, // where条件
        selectionArgs: Array<out String>?, // where参数
        sortOrder: String?
    ): Cursor? {
        LogUtils2.d(
            TAG,
            "query: uri:$uri projection:${Arrays.toString(projection)} selection:$selection" +
                    " selectionArgs:${Arrays.toString(selectionArgs)}"
        )
        return null
    }

    override fun getType(uri: Uri): String? {
        LogUtils2.d(TAG, "getType: $uri")
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        LogUtils2.d(TAG, "insert: $uri $values")
        return null
    }

    /**
     * Logs the extras, gives the play service a chance to reconnect, then dispatches by name.
     * Handlers passed the shared result Bundle fill and return it; the others build their own
     * Bundle, and result is returned as is for unknown names. Example: checkAppIsHide returns
     * result holding isHide, while an unrecognised name returns an empty Bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtils2.i(TAG, "call: method: $method arg: $arg extras: ${formatBundleExtras(extras)}")
        // Runs before dispatch so any reconnect happens before the topic and subscriber handlers
        // read their data.
        checkPlayStationOnCall(method)
        val result = Bundle()
        val methodResult = when (method) {
            METHOD_GET_TOPICS -> handleGetTopics(extras)
            METHOD_GET_AGREE_STATEMENT -> handleGetAgreeStatement(result)
            METHOD_GET_PERSONALIZED_REC -> handleGetPersonalizedRec(result)
            METHOD_CHECK_APP_IS_HIDE -> handleCheckAppIsHide(result)
            METHOD_GET_HAD_USE -> handleGetHadUse(result)
            METHOD_GET_HAD_SET -> handleHadSet(result)
            METHOD_ON_UPDATE_STATEMENT -> handleOnUpdateStatement()
            "initGetSubscriberItems" -> handleGetSubscriberTopicsData(extras)
            METHOD_CLEAR_SUBSCRIBER -> handleClearSubscriber()
            METHOD_STAT_COMMON -> handleStatCommon(extras)
            "method_query_broadcast_more_topic" -> handleLoadMoreTopics(extras)
            "changeToNewSubscriber" -> handleChangeToNewSubscriber(extras)
            "changeToNewsTopicState" -> handleChangeTopicState(extras)
            METHOD_LOAD_TOPICS -> handleLoadTopics(extras)
            "getRecommendCardData" -> handleGetRecommendCardData()
            else -> result
        }
        return methodResult
    }

    /**
     * 部分方法调用前检查播放服务是否需要重连
     */
    private fun checkPlayStationOnCall(method: String) {
        LogUtils2.d(TAG, "checkPlayStationOnCall: method: $method")
        // Only these four method names trigger checkReConnect; every other name skips it.
        when (method) {
            "initGetSubscriberItems", METHOD_GET_TOPICS,
            METHOD_UPDATE_SUBSCRIBER, "getRecommendCardData" -> {
                PlayStation.instance.checkReConnect()
            }
        }
    }

    /**
     * Updates change nothing and report zero affected rows.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // 可禁止更新
        LogUtils2.d(TAG, "update: $uri $values $selection $selectionArgs")
        return 0
    }

    /**
     * Deletes change nothing and report zero affected rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // 可禁止删除
        LogUtils2.d(TAG, "delete: $uri $selection $selectionArgs")
        return 0
    }

    /**
     * Replies with an empty Bundle when the repository reports itself unavailable. Otherwise,
     * without forceUpdate and with a cached topic sum, it replies with that sum as JSON and state
     * 20. In every other case it replies with state 1 and no topics, and fetches in the
     * background, so the client must read again later.
     */
    private fun handleGetTopics(extras: Bundle?): Bundle {
        val result = Bundle()
        if (!NewsDataRepository.isAvailable()) {
            LogUtils2.i(TAG, "handleGetTopics: has no permission")
            return result
        }
        // Missing extras or a missing key both read as false, so the cached path is the default.
        val forceUpdate = extras?.getBoolean(PARAM_FORCE_UPDATE) ?: false
        if (!forceUpdate) {
            val cache = NewsDataRepository.getNewsTopicSum()
            if (cache != null) {
                LogUtils2.d(TAG, "handleGetTopics: cache: $cache")
                result.putString(
                    PARAM_LITE_CARD_TOPICS,
                    with(GsonUtil) { cache.copy(liveDataTimestamp = System.currentTimeMillis()).toJsonString() }
                )
                result.putInt(PARAM_STATE, 20)
                return result
            }
        }
        // 无缓存或强制更新
        result.putInt(PARAM_STATE, 1)
        LogUtils2.d(TAG, "handleGetTopics: forceUpdate=$forceUpdate, start load async")
        CommonCoroutine.multiScope.launch {
            NewsDataRepository.fetchNewsTopicList(forceUpdate)
        }
        return result
    }

    /**
     * 判断客户端支不支持新结构协议
     */
    private fun checkIsNewSubscriberVersion(extras: Bundle?): Boolean {
        LogUtils2.d(TAG, "checkIsNewSubscriberVersion: ${extras?.getInt(SDK_VERSION)}")
        val version = extras?.getInt(SDK_VERSION) ?: 0
        return version >= CURRENT_SDK_VERSION
    }

    /**
     * Old clients get the JSON of an empty sum instead of an error. New clients get the
     * repository's current sum, refreshed first when the isRefresh extra is true.
     */
    private fun getSubscriberItemsJson(extras: Bundle?): String {
        if (!checkIsNewSubscriberVersion(extras)) {
            // 不支持旧的入口，要升级以支持新协议
            LogUtils2.d(TAG, "getSubscriberItemsJson: not support")
            return with(GsonUtil) { createEmptySubscriberSum().toJsonString() }
        }
        // 检查是否需要刷新
        val forceUpdate = extras?.getBoolean("isRefresh", false) ?: false
        LogUtils2.d(TAG, "getSubscriberItemsJson: get news subscriber sum, isRefresh=$forceUpdate")
        // 调用AiBriefDataRepo获取NewsSubscriberSum数据
        val json = AiBriefDataRepo.getCurrentNewsSubscriberSum(forceUpdate)
        LogUtils2.d(TAG, "getSubscriberItemsJson: return json len=${json.length}, content=$json")
        return json
    }

    /**
     * A new placeholder is built on each call; its arguments are positional and follow
     * NewsSubscriberSum's constructor order.
     */
    private fun createEmptySubscriberSum(): NewsSubscriberSum {
        // 直接返回空数据
        return NewsSubscriberSum(true, -1, emptyList())
    }

    /**
     * Replies result=true whether the version check passes or fails; only the passing path
     * launches moveToNextShowBriefList on IO. The reply does not wait for that task, and its
     * failures are only logged, so the caller cannot learn of them from the Bundle.
     */
    private fun handleChangeToNewSubscriber(extras: Bundle?): Bundle {
        LogUtils2.d(TAG, "handleChangeToNewSubscriber: ")
        if (!checkIsNewSubscriberVersion(extras)) {
            LogUtils2.w(TAG, "handleChangeToNewSubscriber: version check failed")
            return Bundle().apply {
                putBoolean("result", true)
            }
        }
        LogUtils2.d(TAG, "handleChangeToNewSubscriber: version check passed, launch async task")
        ShortcutsScope.launch(Dispatchers.IO) {
            try {
                AiBriefDataRepo.moveToNextShowBriefList()
                LogUtils2.d(
                    TAG,
                    "handleChangeToNewSubscriber: moveToNextShowBriefList completed"
                )
            } catch (e: Throwable) {
                LogUtils2.e(TAG, "handleChangeToNewSubscriber: moveToNextShowBriefList failed", e)
            }
        }
        return Bundle().apply {
            putBoolean("result", true)
        }
    }

    /**
     * Validates in order the version, non-null extras, the presence of topicState and a non-blank
     * topicId, replying result=false at the first failure. On success it resolves a title,
     * launches the state update and a statistics event in the background, and replies true without
     * waiting for them.
     */
    private fun handleChangeTopicState(extras: Bundle?): Bundle {
        LogUtils2.d(TAG, "handleChangeTopicState: ")
        // 版本检查
        if (!checkIsNewSubscriberVersion(extras)) {
            LogUtils2.w(TAG, "handleChangeTopicState: version check failed")
            return Bundle().apply { putBoolean("result", false) }
        }

        if (extras == null) {
            LogUtils2.w(TAG, "handleChangeTopicState: extras is null")
            return Bundle().apply { putBoolean("result", false) }
        }

        LogUtils2.d(
            TAG,
            "handleChangeTopicState: topicId=${extras.getString("topicId")}, topicState=${
                extras.getInt(
                    "topicState"
                )
            }"
        )

        val topicId = extras.getString("topicId")
        // 避免 getInt 默认值 0 被当成 NOT_APPRAISE (0) 导致误清除点赞
        if (!extras.containsKey("topicState")) {
            LogUtils2.w(
                TAG,
                "handleChangeTopicState: missing key topicState, refuse to treat as NOT_APPRAISE(0)"
            )
            LogUtils2.w(
                TAG,
                "handleChangeTopicState: invalid params, topicId=$topicId, topicState=<absent>"
            )
            return Bundle().apply { putBoolean("result", false) }
        }

        val topicState = extras.getInt("topicState")
        LogUtils2.d(
            TAG,
            "handleChangeTopicState: topicId=$topicId, topicState=$topicState"
        )
        if (topicId.isNullOrBlank()) {
            LogUtils2.w(
                TAG,
                "handleChangeTopicState: invalid params, topicId=$topicId, topicState=$topicState"
            )
            return Bundle().apply { putBoolean("result", false) }
        }

        // With no title from the client, the title is found by matching topicId in the current
        // subscriber sum; a failed parse or an unmatched id leaves an empty title in the report.
        var topicTitle = extras.getString("topicTitle")
        if (topicTitle.isNullOrEmpty()) {
            val subscriberSum = AiBriefDataRepo.getCurrentNewsSubscriberSum()
            val sum = GsonTool.fromJson(
                subscriberSum,
                NewsSubscriberSum::class.java
            )
            topicTitle = sum?.subscriberTopicNewsItemList?.find {
                it.id == topicId
            }?.recommendTopicNews?.topicTitle ?: ""
        }

        CommonCoroutine.multiScope.launch(Dispatchers.IO) {
            AiBriefDataRepo.updateUserAppraiseState(topicId, topicState)
            LogUtils2.d(
                TAG,
                "handleChangeTopicState: updateUserAppraiseState completed, topicId=$topicId, state=$topicState"
            )
            // Maps the state to a report label: 1 like, -1 dislike, -2 like_cancel, -3
            // dislike_cancel; any other value, 0 included, becomes cancel.
            val state = when (topicState) {
                1 -> "like"
                -1 -> "dislike"
                -2 -> "like_cancel"
                -3 -> "dislike_cancel"
                else -> "cancel"
            }
            // Sent only after updateUserAppraiseState returns in the same coroutine, so an
            // exception there also skips the report.
            StatisticsUtils.reportEvent(
                "event_sb_topic_appraise",
                mapOf(
                    "from" to "ai brief",
                    "topic_title" to topicTitle,
                    "topic_id" to topicId,
                    "state" to state,
                    "click_time" to System.currentTimeMillis().toString()
                )
            )
        }
        return Bundle().apply { putBoolean("result", true) }
    }

    /**
     * Changes nothing and replies with an empty Bundle.
     */
    private fun handleClearSubscriber(): Bundle {
        LogUtils2.d(TAG, "handleClearSubscriber: clear subscriber (no-op, db removed)")
        return Bundle()
    }

    /**
     * Fills the shared result with the current hide state under isHide.
     */
    private fun handleCheckAppIsHide(result: Bundle): Bundle {
        result.putBoolean(PARAM_IS_HIDE, AppHideChecker.isAppHide())
        return result
    }

    /**
     * Always replies with nesSubscriberSum. Old clients get the empty sum from
     * getSubscriberItemsJson. New clients sending forceUpdate wait on the calling thread for
     * forceRefreshTopicData; on failure the error is reported and the cached sum is sent instead,
     * and forceRefreshSuccess tells the client which case happened. Without forceUpdate the cached
     * path, with its own isRefresh flag, is used.
     */
    private fun handleGetSubscriberTopicsData(extras: Bundle?): Bundle {
        LogUtils2.d(TAG, "handleGetSubscriberTopicsData: subscriber items")
        val result = Bundle()
        if (!checkIsNewSubscriberVersion(extras)) {
            result.putString("nesSubscriberSum", getSubscriberItemsJson(extras))
            return result
        }
        // 强制拉取当前Subscriber数据
        val forceUpdate = extras?.getBoolean(PARAM_FORCE_UPDATE, false) ?: false
        if (forceUpdate) {
            val newsSubscriberSumResult = AiBriefDataRepo.forceRefreshTopicData()
            if (newsSubscriberSumResult.isSuccess) {
                result.putString("nesSubscriberSum", newsSubscriberSumResult.subscriberSumJson)
            } else {
                // The message ends with the repository's error text after a comma, but only when
                // that text is non-null.
                AiBriefDataRepo.reportSubErrorData(buildString {
                    append("handleGetSubscriberTopicsData: force refresh failed")
                    newsSubscriberSumResult.errorMessage?.let { append(", ").append(it) }
                })
                result.putString("nesSubscriberSum", AiBriefDataRepo.getCurrentNewsSubscriberSum())
            }
            result.putBoolean("forceRefreshSuccess", newsSubscriberSumResult.isSuccess)
        } else {
            result.putString("nesSubscriberSum", getSubscriberItemsJson(extras))
        }
        return result
    }

    /**
     * statement is true when either the all-function agreement or the personalized recommendation
     * switch is on, and false only when both are off.
     */
    private fun handleGetAgreeStatement(result: Bundle): Bundle {
        val isAgreeAllFunction = PreloadUtils.isAgreeAllFunction
        if (!isAgreeAllFunction && !PreloadUtils.getAgreePersonalizedRecommend()) {
            result.putBoolean(PARAM_STATEMENT, false)
            LogUtils2.d(TAG, "handleGetAgreeStatement: false")
            return result
        }
        LogUtils2.d(TAG, "handleGetAgreeStatement: true (ai-news=$isAgreeAllFunction)")
        result.putBoolean(PARAM_STATEMENT, true)
        return result
    }


    /**
     * Unlike handleGetAgreeStatement, reports only the personalized recommendation switch, under
     * the same statement key.
     */
    private fun handleGetPersonalizedRec(result: Bundle): Bundle {
        val isAgreeSwitch = PreloadUtils.getAgreePersonalizedRecommend()
        result.putBoolean(PARAM_STATEMENT, isAgreeSwitch)
        LogUtils2.d(TAG, "handleGetPersonalizedRec: $isAgreeSwitch")
        return result
    }

    /**
     * Last use is the latest of four stored timestamps, each read as 0 when missing. Example: set
     * 100, play 250, list 0 and detail 200 give 250; when all are missing the reply holds 0.
     */
    private fun handleGetHadUse(result: Bundle): Bundle {
        val setTimestamp = PrefUtil.getLong(
            "ai_news",
            "ai_news_set_timestamp",
            0L
        )
        val playTimestamp = PrefUtil.getLong(
            "ai_news",
            "ai_news_play_timestamp",
            0L
        )
        val startListTimestamp = PrefUtil.getLong(
            "ai_news",
            "ai_news_start_list",
            0L
        )
        val startDetailTimestamp = PrefUtil.getLong(
            "ai_news",
            "ai_news_start_detail",
            0L
        )
        val finalTimestamp = max(
            max(
                max(setTimestamp, playTimestamp),
                startListTimestamp
            ), startDetailTimestamp
        )
        result.putLong(PARAM_LAST_USE_TIMESTAMP, finalTimestamp)
        LogUtils2.d(TAG, "handleGetHadUse: bundle: $result")
        return result
    }

    /**
     * Replies with only the stored set timestamp, 0 when it was never stored.
     */
    private fun handleHadSet(result: Bundle): Bundle {
        val setTimestamp = PrefUtil.getLong(
            "ai_news",
            "ai_news_set_timestamp",
            0L
        )
        result.putLong(PARAM_SET_TIMESTAMP, setTimestamp)

        LogUtils2.d(TAG, "handleHadSet: setTimestamp: $setTimestamp")
        return result
    }

    /**
     * Notifies agreement observers before the refresh, so they hear of the change even if the
     * refresh is slow or fails. The refresh runs on the calling thread and failures are reported,
     * but the reply is always an empty Bundle and does not say whether it worked.
     */
    private fun handleOnUpdateStatement(): Bundle {
        // 立即发送一次更新
        notifyChangeSafely(URI_STATE_AGREEMENT)
        LogUtils2.d(TAG, "handleOnUpdateStatement: ${PreloadUtils.getAgreePersonalizedRecommend()}")
        val result = AiBriefDataRepo.forceRefreshTopicData()
        if (!result.isSuccess) {
            AiBriefDataRepo.reportSubErrorData(buildString {
                append("handleOnUpdateStatement: force refresh after agreement failed")
                result.errorMessage?.let { append(", ").append(it) }
            })
        }
        return Bundle()
    }

    /**
     * Expects data to be a JSON list of objects, each mapping one event id to its parameter map.
     * Example: [{"click":{"page":"home"}}] reports event click with page=home. Only the first
     * entry of each object is used, empty objects and null ids are skipped, and missing extras or
     * data do nothing. The reply is always an empty Bundle.
     */
    private fun handleStatCommon(extras: Bundle?): Bundle {
        extras?.let { bundle ->
            bundle.getString(PARAM_STAT_DATA)?.let { statData ->
                val list = GsonTool.fromJsonList(
                    statData,
                    Map::class.java,
                    null
                )
                list?.forEach { map ->
                    if (map.isEmpty()) {
                        LogUtils2.w(TAG, "handleStatCommon: event is empty, skip")
                        return@forEach
                    }
                    val eventId = map.keys.first() as String?
                    val params = map.values.first() as Map<*, *>?
                    if (eventId != null) {
                        // 上报统计
                        @Suppress("UNCHECKED_CAST")
                        StatisticsUtils.reportEvent(eventId, params as Map<String, String>?)
                    } else {
                        LogUtils2.w(TAG, "handleStatCommon: eventId is null, skip")
                    }
                }
            }
        }
        return Bundle()
    }

    /**
     * Runs the same background fetch as handleGetTopics but without the availability and cache
     * checks, and replies at once with an empty Bundle.
     */
    private fun handleLoadTopics(extras: Bundle?): Bundle {
        val forceUpdate = extras?.getBoolean(PARAM_FORCE_UPDATE) ?: false
        CommonCoroutine.multiScope.launch {
            NewsDataRepository.fetchNewsTopicList(forceUpdate)
        }
        return Bundle()
    }

    /**
     * 加载更多话题，同步阻塞等待结果
     */
    private fun handleLoadMoreTopics(extras: Bundle?): Bundle {
        val resultBundle = Bundle()
        LogUtils2.d(TAG, "handleLoadMoreTopics: METHOD_QUERY_TOPIC")

        if (checkIsNewSubscriberVersion(extras)) {
            LogUtils2.d(TAG, "handleLoadMoreTopics: version check passed")
            runBlocking {
                // A missing startedTopicId becomes an empty string and a missing dataSize becomes
                // 0; both are passed on unchanged.
                val startedTopicId = extras?.getString("startedTopicId") ?: ""
                val dataSize = extras?.getInt("dataSize") ?: 0
                LogUtils2.d(
                    TAG,
                    "handleLoadMoreTopics: startedTopicId=$startedTopicId, dataSize=$dataSize"
                )

                val result = try {
                    AiBriefDataRepo.getMoreTopic(startedTopicId, dataSize)
                } catch (e: Throwable) {
                    LogUtils2.e(
                        TAG,
                        "handleLoadMoreTopics: getMoreTopic failed, startedTopicId=$startedTopicId, dataSize=$dataSize",
                        e
                    )
                    BroadcastTopicResult(
                        -22,
                        emptyList(),
                        false
                    )
                }
                LogUtils2.d(
                    TAG,
                    "handleLoadMoreTopics: result code=${result.resultCode}, hasMore=${result.hasMore}, listSize=${result.topicList?.size}"
                )

                resultBundle.putBoolean("result", true)
                resultBundle.putString("json", with(GsonUtil) { result.toJsonString() })
            }
        } else {
            LogUtils2.w(TAG, "handleLoadMoreTopics: version check failed")
            resultBundle.putBoolean("result", false)
        }

        return resultBundle
    }

    /**
     * Reads no repository: it always replies, under key param, with the JSON of a fixed
     * RecommendCardData holding -100 and no items.
     */
    private fun handleGetRecommendCardData(): Bundle {
        LogUtils2.d(TAG, "handleGetRecommendCardData: get recommend card data")
        val result = Bundle()
        // 返回空的推荐卡片数据
        result.putString(
            "param",
            with(GsonUtil) {
                RecommendCardData(
                    -100,
                    emptyList()
                ).toJsonString()
            }
        )
        return result
    }

    /** Format extras for logging. */
    private fun formatBundleExtras(extras: Bundle?): String {
        if (extras == null) return "null"
        if (extras.isEmpty) return "empty"

        return buildString {
            append("{")
            var first = true
            for (key in extras.keySet()) {
                if (!first) append(", ")
                first = false

                val value = extras.get(key)
                append("$key=")
                when (value) {
                    null -> append("null")
                    is String -> append("\"$value\"")
                    is Bundle -> append("{nested bundle}")
                    is IntArray -> append(Arrays.toString(value))
                    is LongArray -> append(Arrays.toString(value))
                    is FloatArray -> append(Arrays.toString(value))
                    is DoubleArray -> append(Arrays.toString(value))
                    is BooleanArray -> append(Arrays.toString(value))
                    is Array<*> -> append(Arrays.toString(value))
                    else -> append(value)
                }
            }
            append("}")
        }
    }

    /**
     * Delivered on the main thread once onCreate has registered the provider; events whose change
     * flag is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreferChange(result: PreferChangeEvent) {
        LogUtils2.d(TAG, "onPreferChange: result:$result")
        if (result.change) {
            // 通知偏好变化
            notifyChangeSafely(URI_PREFERENCE_CHANGED)
        }
    }

    /**
     * Uses the provider context, or AppContext while that is still null, and logs an exception
     * instead of throwing it, so a failed notify does not end the collector coroutine that called
     * it.
     */
    fun notifyChangeSafely(uri: Uri) {
        try {
            (context ?: AppContext.getContext()).contentResolver.notifyChange(uri, null)
            LogUtils2.d(TAG, "notifyChangeSafely: success: $uri")
        } catch (e: Exception) {
            LogUtils2.e(TAG, "notifyChangeSafely: failed: $uri", e)
        }
    }

    /**
     * Cancels any earlier jobs before relaunching, so this provider runs at most one collector per
     * source. Each emission of the topic sum flow notifies topicsUri, and each subscriber sum
     * callback notifies the URI from NewsSubscriberSum, prompting clients to read again through
     * call(). The jobs run in CommonCoroutine.multiScope rather than a scope tied to this
     * provider.
     */
    private fun registerCollect() {
        collectNewsTopicSumJobL?.cancel()
        collectNewsTopicSumJobL = CommonCoroutine.multiScope.launch {
            NewsDataRepository.getNewsTopicSumFlow().collect {
                LogUtils2.d(TAG, "registerCollect: notify news topic sum flow data change")
                notifyChangeSafely(topicsUri)
            }
        }
        collectCurrentNewsSubscriberSumJob?.cancel()
        collectCurrentNewsSubscriberSumJob = CommonCoroutine.multiScope.launch {
            AiBriefDataRepo.observeSubscriberSum {
                LogUtils2.d(TAG, "registerCollect: notify subscriber sum flow data change")
                notifyChangeSafely(NewsSubscriberSum.getTopicsSubscriberUri())
            }
        }
    }
}
