/*
 * Keeps the state of a subscribed-topic news card in a StateFlow and serves it to callers as JSON.
 * On first access it starts a cold-start pipeline. That pipeline picks a subscriber topic list
 * from a fresh local copy or a remote fetch, and reconciles the reading record (version, start
 * index, per-topic appraise map) with its disk copy. It then builds an ordered cache of topics,
 * restores bodies from a same-version disk snapshot, fetches missing bodies in batches and emits a
 * window of up to three valid items. The refreshInProgress flag acts as a single refresh gate,
 * taken by compareAndSet. The isInitFinished flag decides whether readers get the loading state,
 * and every emission passes an agreement check that forces the -5 state.
 */
package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.subs.BroadcastTopicResult
import com.oplus.shortcuts.news.subs.NewsSubscriberSum
import com.oplus.shortcuts.news.subs.RecommendTopicEntity
import com.oplus.shortcuts.news.subs.RecordRecommendTopicData
import com.oplus.shortcuts.news.subs.TopicBrief
import com.oplus.shortcuts.news.subs.TopicUpdate
import app.content.GsonTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import model.SubscriberItemsSum
import support.GsonProvider
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Kotlin runs the init block below on first access to this object, so whichever thread first
 * touches the repository also triggers the cold start.
 */
object AiBriefDataRepo {
    private const val TAG = "AiBriefDataRepo"

    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms. getCurrentNewsSubscriberSum measures the time since the
     * last emission against this and starts a background refresh once it is reached, while still
     * returning the current content.
     */
    private const val CACHE_EXPIRED_TIME_MS = 4L * 60L * 60L * 1000L
    /**
     * Number of valid items placed on the card, and the count of valid entries the move-next walks
     * must pass before the index jumps past them.
     */
    private const val SHOW_DATA_SIZE = 3
    /**
     * Shared limit for tryLoadFreshDataWithTimeout, covering both running the pipeline itself and
     * waiting for someone else's refresh.
     */
    private const val BLOCK_HTTP_TIMEOUT_MS = 6000L

    /**
     * Stamped by sendNewsSubscriberSumFlow on every emission, including the not-agreed and error
     * states, and read only for the four-hour age check and debug logs.
     */
    private var lastUpdateTimeMs: Long = 0L
    /**
     * Cleared by the first generateNewsSubscriberSum that reaches the dislike check, so the
     * automatic skip of a disliked item on the card happens at most once per process.
     */
    private var firstLoad = true

    /**
     * Current reading record: data version, start index into cacheTopicUpdate, and appraise states
     * keyed by topic id. It stays null until initData, an appraise update or an index move sets
     * it.
     */
    private val recordRecommendData = AtomicReference<RecordRecommendTopicData?>(null)
    /**
     * Ordered list of every subscribed topic with its lazily fetched TopicUpdate body. Writers
     * build a new list and set it as a whole, so a reader that took the list earlier keeps a
     * consistent snapshot.
     */
    private val cacheTopicUpdate = AtomicReference<List<CacheTopicUpdateData>>(emptyList())

    /**
     * Disk copy of the reading record. saveToDisk writes it, and readRecordRecommendFromDiskOnce
     * reads it at most once per process.
     */
    private val recommendDiskCache: DiskCacheHelper<RecordRecommendTopicData> =
        DiskCacheHelper("recommend_data_list")
    /**
     * Memoized result of the single disk read. recordDiskLoaded tells "read and found nothing"
     * (null with the flag true) apart from "not read yet".
     */
    private val recordRecommendMemory = AtomicReference<RecordRecommendTopicData?>(null)
    private val recordDiskLoaded = AtomicBoolean(false)

    /**
     * Serialises the first disk read so that concurrent callers cannot both read the file and race
     * on the memo.
     */
    private val diskReadMutex = Mutex()

    /**
     * Persists CacheTopicUpdateListSnapshot (version, save time, list), so fetched topic bodies
     * survive a restart as long as the data version is unchanged.
     */
    private val topicUpdateDiskCache: DiskCacheHelper<CacheTopicUpdateListSnapshot> =
        DiskCacheHelper(
            "CacheTopicUpdateListSnapshot",
            GsonProvider.gson(),
        )

    /**
     * Created on first access through createSumStateFlow with cardState -10. observeSubscriberSum
     * filters that initial state out.
     */
    private val sumStateFlow: MutableStateFlow<NewsSubscriberSum> by lazy {
        createSumStateFlow()
    }

    /**
     * Maps topic id to its RecommendTopicEntity carrying the appraise state. It is rebuilt from
     * scratch on init and attached to items whenever they are emitted or returned by getMoreTopic.
     */
    private val cacheRecommendTopicEntity: ConcurrentHashMap<String, RecommendTopicEntity> =
        ConcurrentHashMap()
    /**
     * False while card data is being prepared. Together with the agreement check it decides
     * whether shouldKeepLoading answers callers with the loading state.
     */
    private val isInitFinished = AtomicBoolean(false)
    /**
     * Single refresh gate. Every refresh entry acquires it with compareAndSet(false, true) and
     * clears it in a finally block; a failed acquire means another refresh is already running.
     */
    private val refreshInProgress = AtomicBoolean(false)

    init {
        // init 不能阻塞
        PreloadUtils.init()
        // If the feature check fails, init is marked finished at once and no pipeline starts, so
        // the card never leaves its initial state through this path. Otherwise the gate is taken
        // before the launch, so a call arriving before the coroutine starts cannot begin a second
        // refresh.
        if (!FeatureUtils.getOplusOs37Plus()) {
            LogUtils2.logInfo(TAG, "init: below OS16, skip topic cold start pipeline")
            setInitFinished(true, "init: topic network restricted below OS16")
        } else {
            // 冷启动前先占用刷新门，确保冷启动期间不会并发刷新
            refreshInProgress.set(true)
            LogUtils2.logDebug(TAG, "init: reserve refreshInProgress for cold start")
            // Returns immediately. The pipeline runs on IO and releases the gate and settles the
            // card in its finally blocks.
            startColdStartPipeline()
        }
    }

    // 201: loading
    private fun NewsSubscriberSum.toLoadingState(): NewsSubscriberSum {
        // The list is cleared so that a loading card never carries items from an earlier window.
        return copy(
            isNeedShowSubscriber = true,
            cardState = 201,
            subscriberTopicNewsItemList = emptyList(),
        )
    }

    /**
     * Single emission point for the card. Before the user agrees to the statement, the transform
     * is ignored and the -5 state is emitted, so no content or error state passes the agreement
     * check. Every emission also stamps lastUpdateTimeMs for the age check.
     */
    private fun sendNewsSubscriberSumFlow(transform: NewsSubscriberSum.() -> NewsSubscriberSum) {
        LogUtils2.logDebug(TAG, "sendNewsSubscriberSumFlow")
        if (PreloadUtils.getAgreeUpdateStatement().not()) {
            // -5: 未同意声明
            val result = NewsSubscriberSum(
                isNeedShowSubscriber = true,
                cardState = -5,
                subscriberTopicNewsItemList = emptyList(),
            )
            LogUtils2.logDebug(
                TAG,
                "sendNewsSubscriberSumFlow: not agree (protocol gate) -> cardState=-5 json.len=${with(GsonTool) { result.toJson() }.length}",
            )
            getSumStateFlow().value = result
            lastUpdateTimeMs = System.currentTimeMillis()
            return
        }
        // The transform is applied to the current value, so fields it does not set carry over. The
        // read and the later write are separate steps rather than one atomic update.
        val oldState = getSumStateFlow().value
        val result = oldState.transform()
        val outJson = with(GsonTool) { result.toJson() }
        LogUtils2.logDebug(
            TAG,
            "sendNewsSubscriberSumFlow: emit cardState=${result.cardState} " +
                "news.size=${result.subscriberTopicNewsItemList?.size} json.len=${outJson.length} content=$outJson",
        )
        getSumStateFlow().value = result
        lastUpdateTimeMs = System.currentTimeMillis()
    }

    // 先更新状态，并打印更新函数
    private fun setInitFinished(value: Boolean, reason: String) {
        // Reads and then sets, rather than exchanging, only so that the old-to-new transition can
        // be logged.
        val oldValue = isInitFinished.get()
        isInitFinished.set(value)
        LogUtils2.logDebug(TAG, "isInitFinished: $oldValue -> $value ($reason)")
    }

    private fun setRefreshInProgress(value: Boolean, reason: String) {
        val oldValue = refreshInProgress.get()
        refreshInProgress.set(value)
        LogUtils2.logDebug(TAG, "refreshInProgress: $oldValue -> $value ($reason)")
    }

    /**
     * Called after the cold start. A card still in a non-final state such as -10 or 201 with no
     * items is turned into the not-agreed or error state through reportSubErrorData. Example: 201
     * with an empty list and a network available becomes 302.
     */
    private fun settleErrorStateIfNoContent() {
        val state = getSumStateFlow().value
        val cardState = state.cardState
        // 30: 内容，404/302: 错误，-5: 未同意声明
        val settled = cardState == 30 ||
            cardState == 404 ||
            cardState == 302 ||
            cardState == -5
        // A settled state is left alone even when empty, and an unsettled state that has items is
        // left alone too.
        val noContent = state.subscriberTopicNewsItemList.isNullOrEmpty()
        if (!settled && noContent) {
            LogUtils2.logWarning(
                TAG,
                "startColdStartPipeline: cardState=$cardState un-settled & noContent, settle error state",
            )
            reportSubErrorData("startColdStartPipeline: settle un-settled state=$cardState")
        }
    }

    /**
     * Before agreement this is false, so callers fall through to the -5 state instead of loading.
     * After agreement it is true only until init is marked finished.
     */
    private fun shouldKeepLoading(): Boolean {
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            return false
        }
        return !isInitFinished.get()
    }

    /**
     * Runs the pipeline in ShortcutsScope on IO. The finally repeats the gate release and the
     * settle that runColdStartPipeline already performs. Init is marked finished before settling,
     * so reportSubErrorData emits an error rather than falling back to loading.
     */
    private fun startColdStartPipeline() {
        LogUtils2.logInfo(TAG, "startColdStartPipeline: begin")
        ShortcutsScope.launch(Dispatchers.IO) {
            try {
                runColdStartPipeline()
            } finally {
                setRefreshInProgress(false, "startColdStartPipeline: release")
                setInitFinished(true, "startColdStartPipeline: finished")
                settleErrorStateIfNoContent()
            }
        }
    }

    /**
     * Used only by getCurrentNewsSubscriberSum for a refresh while content is shown. An item
     * counts as disliked when either its attached entity or the appraise map holds -1 for its id;
     * items without an id never count. Null means nothing was skipped.
     */
    private fun tryGetSubscriberSumJsonAfterDislikeSkip(currentFlowValue: NewsSubscriberSum): String? {
        val newsList = currentFlowValue.subscriberTopicNewsItemList
        val appraiseMap = recordRecommendData.get()?.topicAppraiseStateMap ?: emptyMap()
        val judgeLogs = ArrayList<String>()
        val hasDislike = newsList?.any { item ->
            val id = item.id
            if (id == null) {
                judgeLogs.add("item id=null skip")
                return@any false
            }
            // -1: 不喜欢
            val fromNews = item.recommendTopicNews?.appraiseState == -1
            val fromMap = appraiseMap[id] == -1
            judgeLogs.add(
                "id=$id newsAppraise=${item.recommendTopicNews?.appraiseState} mapAppraise=${appraiseMap[id]}" +
                    " -> fromNews=$fromNews fromMap=$fromMap hit=${fromNews || fromMap}",
            )
            fromNews || fromMap
        } ?: false
        judgeLogs.forEach { LogUtils2.logDebug(TAG, "[DislikeSkip_judge] $it") }
        LogUtils2.logDebug(
            TAG,
            "getCurrentNewsSubscriberSum dislikeCheck hasDislike=$hasDislike listSize=${newsList?.size}",
        )
        if (!hasDislike) {
            logAppraiseDebug("DislikeSkip_NO_DISLIKE", "listSize=${newsList?.size}")
            return null
        }
        logAppraiseDebug("DislikeSkip_HAS_DISLIKE", "listSize=${newsList?.size}")
        LogUtils2.logDebug(TAG, "getCurrentNewsSubscriberSum: DISLIKE -> moveToNextShowBriefList")
        // Blocks the calling thread while the window advances. The inner
        // getCurrentNewsSubscriberSum uses the default isRefresh=false, so it cannot start another
        // dislike skip.
        val nextJson = runBlocking {
            moveToNextShowBriefList()
            getCurrentNewsSubscriberSum()
        }
        LogUtils2.logDebug(TAG, "getCurrentNewsSubscriberSum after dislike skip json.len=${nextJson.length}")
        return nextJson
    }

    /**
     * Used when paging finds no usable data. If the gate is free it runs the pipeline itself;
     * otherwise it polls every 100 ms until the gate clears. Both waits share the 6000 ms limit.
     * The result is true when any cached entry has valid, unexpired data.
     */
    private suspend fun tryLoadFreshDataWithTimeout(): Boolean {
        // The pipeline runs here only when the gate is free; otherwise this waits for the running one to fill the cache.
        val acquired = compareAndSetRefreshing(false, true, "tryLoadFreshDataWithTimeout: acquire")
        return try {
            withTimeout(BLOCK_HTTP_TIMEOUT_MS) {
                if (acquired) {
                    runColdStartPipeline()
                } else {
                    while (refreshInProgress.get()) delay(100)
                }
                // Any valid entry anywhere in the list counts, not only entries after the current
                // index.
                cacheTopicUpdate.get().orEmpty().any { it.data?.isDataValid() == true && !it.isExpired() }
            }
        } catch (e: TimeoutCancellationException) {
            LogUtils2.logWarning(TAG, "tryLoadFreshDataWithTimeout: timed out after 6000ms")
            val cacheList = cacheTopicUpdate.get()
            if (cacheList.isNullOrEmpty()) {
                false
            } else {
                val startIndex = recordRecommendData.get()?.currentIndex ?: 0
                val hasPartialData = generateSequence(startIndex) { (it + 1) % cacheList.size }
                    .take(cacheList.size)
                    .any { index ->
                        val item = cacheList[index]
                        item.data != null && !item.isExpired() && item.data?.isDataValid() == true
                    }
                if (hasPartialData) {
                    LogUtils2.logDebug(TAG, "tryLoadFreshDataWithTimeout: timeout but partial data available")
                }
                hasPartialData
            }
        } finally {
            // Only the caller that took the gate clears it, so a waiting caller cannot release a
            // refresh that belongs to someone else.
            if (acquired) {
                setRefreshInProgress(false, "tryLoadFreshDataWithTimeout: release")
            }
        }
    }

    /**
     * Final init step, run after initData has set the reading record. Briefs without an id are
     * dropped. Bodies are restored from a same-version disk snapshot, and missing ones near the
     * index are fetched before the card is built, so the first content emission can include them.
     */
    private suspend fun applyInitAfterSubscriberItemsResolved(
        items: List<TopicBrief>,
        currentDataVersion: String?,
    ) {
        rebuildRecommendEntityCache(items, recordRecommendData.get()?.topicAppraiseStateMap)
        val freshList = items.mapNotNull { brief ->
            brief.id?.let { CacheTopicUpdateData(id = it, topicBrief = brief) }
        }
        val mergedList = mergeWithDiskCacheTopicUpdate(freshList, currentDataVersion)
        cacheTopicUpdate.set(mergedList)
        val diskHit = mergedList.count { it.data != null }
        LogUtils2.logDebug(
            TAG,
            "initDataLockedCore: cache data list initialized, count=${mergedList.size}, diskHit=$diskHit, dataVersion=$currentDataVersion",
        )
        loadCacheTopicUpdate()
        generateNewsSubscriberSum()
    }

    /**
     * Merges the in-memory and disk records (memory wins when it has a version) and sets one
     * topic's state in a fresh map. It runs inside updateAndGet, which may call it again under
     * contention, so it has no side effects.
     */
    private fun updateAppraiseStateInMap(
        diskData: RecordRecommendTopicData?,
        topicId: String,
        appraiseState: Int,
        existing: RecordRecommendTopicData?,
    ): RecordRecommendTopicData {
        val mergedBase = mergeRecordRecommendData(existing, diskData)
            ?: RecordRecommendTopicData()
        val newMap = mergedBase.topicAppraiseStateMap.toMutableMap()
        newMap[topicId] = appraiseState
        return mergedBase.copy(topicAppraiseStateMap = newMap)
    }

    /**
     * Keeps the local record only when the versions match and it exists. Otherwise it writes a new
     * record at index 0 under the new version, keeping the appraise states. Example: local version
     * a, incoming b gives index 0, but a topic marked -1 stays -1.
     */
    private suspend fun initData(
        localData: RecordRecommendTopicData?,
        localVersion: String?,
        newVersion: String?,
        versionMatched: Boolean,
    ) {
        if (versionMatched && localData != null) {
            LogUtils2.logDebug(TAG, "initData: version matched, use local cache, currentIndex=${localData.currentIndex}")
            recordRecommendData.set(localData)
            return
        }
        if (!versionMatched) {
            LogUtils2.logInfo(TAG, "initData: version updated, $localVersion -> $newVersion, reset index to 0")
        } else {
            LogUtils2.logWarning(
                TAG,
                "initData: versionMatched but localData null, reset reading state to match version",
            )
        }
        val appraiseMap = localData?.topicAppraiseStateMap ?: mutableMapOf()
        val newData = RecordRecommendTopicData(
            currentVersion = newVersion,
            currentIndex = 0,
            topicAppraiseStateMap = appraiseMap.toMutableMap(),
        )
        recordRecommendData.set(newData)
        saveToDisk(newData)
    }

    private fun NewsSubscriberSum.withSubscriberList(items: List<TopicUpdate>): NewsSubscriberSum {
        return copy(subscriberTopicNewsItemList = items)
    }

    /**
     * Result for early exits, with an empty list and the given card state. The second argument is
     * true here, so these exits report success with the reason as their message.
     */
    private fun buildStateResult(
        state: Int,
        onAgreement: Boolean,
        reason: String,
    ): ForceRefreshTopicDataResult {
        val result = NewsSubscriberSum(
            isNeedShowSubscriber = onAgreement,
            cardState = state,
            subscriberTopicNewsItemList = emptyList(),
        )
        return ForceRefreshTopicDataResult(with(GsonTool) { result.toJson() }, true, reason)
    }

    // 打印原子变量操作结果
    private fun compareAndSetRefreshing(
        expect: Boolean,
        update: Boolean,
        reason: String
    ): Boolean {
        val success = refreshInProgress.compareAndSet(expect, update)
        LogUtils2.logDebug(TAG, "refreshInProgress CAS expect=$expect update=$update -> $success ($reason)")
        return success
    }

    /**
     * Clears first, so entities for topics no longer in the list disappear. Entries are keyed by
     * entity.topicId rather than the brief's id, and briefs whose conversion returns null are
     * skipped.
     */
    private fun rebuildRecommendEntityCache(
        items: List<TopicBrief>?,
        appraiseMap: Map<String, Int>?,
    ) {
        cacheRecommendTopicEntity.clear()
        for (topic in items.orEmpty()) {
            val entity = topic.translateToRecommendTopicEntity(
                appraiseMap?.get(topic.id)
            ) ?: continue
            cacheRecommendTopicEntity[entity.topicId] = entity
        }
    }

    /**
     * Version used to tag the disk snapshot of the topic list, so the snapshot is dropped once the
     * reading record moves to another version.
     */
    private fun getCurrentVersion(): String? {
        return recordRecommendData.get()?.currentVersion
    }

    /**
     * Fetches sequentially in chunks of 10 ids, one network call per chunk. A failed chunk is
     * logged and skipped, so the result may cover only part of the request. Each hit is paired
     * with its receipt time, which later becomes generateTime. Example: 23 ids give (23+9)/10 = 3
     * batches of 10, 10 and 3.
     */
    private suspend fun fetchAndUpdateCacheData(needFetchIds: List<String>): Map<String, Pair<TopicUpdate, Long>> {
        if (needFetchIds.isEmpty()) {
            LogUtils2.logDebug(TAG, "fetchAndUpdateCacheData: needFetchIds is empty")
            return emptyMap()
        }

        LogUtils2.logDebug(TAG, "fetchAndUpdateCacheData: start, needFetchIds size=${needFetchIds.size}, ids=$needFetchIds")
        val updatedMap = mutableMapOf<String, Pair<TopicUpdate, Long>>()
        val batchSize = 10
        val totalBatches = (needFetchIds.size + batchSize - 1) / batchSize
        var processedBatches = 0

        needFetchIds.chunked(batchSize).forEach { batchIds ->
            processedBatches++
            LogUtils2.logDebug(TAG, "fetchAndUpdateCacheData: batch $processedBatches/$totalBatches, batchIds size=${batchIds.size}")
            val response = TopicNetDataSource.getInstance().getTopicsUpdates(batchIds)
            if (response.isSuccess) {
                val freshTopicList = response.getOrNull()?.data?.generateAIBriefTopicData()

                // Topics without an id are dropped before keying. If two topics share an id,
                // associateBy keeps the later one.
                val freshTopicMap = freshTopicList
                    ?.filter { topic -> topic.id != null }
                    ?.associateBy { topic -> topic.id!! }
                    ?: emptyMap()

                var foundCount = 0
                // Only requested ids are kept, so extra topics in the response are ignored.
                batchIds.forEach { topicId ->
                    freshTopicMap[topicId]?.let { topic ->
                        updatedMap[topicId] = topic to System.currentTimeMillis()
                        foundCount++
                    }
                }
                LogUtils2.logDebug(TAG, "fetchAndUpdateCacheData: batch $processedBatches/$totalBatches success, successCount=$foundCount/${batchIds.size}")
            } else {
                LogUtils2.logError(TAG, "fetchAndUpdateCacheData: batch $processedBatches/$totalBatches failed, error=${response.exceptionOrNull()}")
            }
        }

        LogUtils2.logDebug(TAG, "fetchAndUpdateCacheData: completed, total updated=${updatedMap.size}/${needFetchIds.size}")
        return updatedMap
    }

    /**
     * Builds the card from up to SHOW_DATA_SIZE entries that have data, are unexpired and pass
     * isDataValid, walking circularly from currentIndex. Example: size 5 and index 3 visits 3, 4,
     * 0, 1, 2 and stops at the third valid entry. An empty cache, an out-of-range index or no
     * valid entry goes to reportSubErrorData.
     */
    private suspend fun generateNewsSubscriberSum() {
        val cacheList = cacheTopicUpdate.get()
        val currentIndex = recordRecommendData.get()?.currentIndex ?: 0
        if (cacheList.isNullOrEmpty()) {
            reportSubErrorData("generateNewsSubscriberSum: cacheData is null or empty")
            return
        }
        if (currentIndex !in cacheList.indices) {
            reportSubErrorData("generateNewsSubscriberSum: index error. index=$currentIndex")
            return
        }
        val showDataList = generateSequence(currentIndex) { (it + 1) % cacheList.size }
            .take(cacheList.size)
            .mapNotNull { index ->
                val item = cacheList[index]
                val data = item.data
                if (data == null || item.isExpired() || !data.isDataValid()) null else data
            }
            .take(SHOW_DATA_SIZE)
            .toList()
        if (showDataList.isEmpty()) {
            reportSubErrorData("generateNewsSubscriberSum, showDataList is empty")
            return
        }
        // Entities are attached at build time, so appraise changes stored in
        // cacheRecommendTopicEntity appear on the next build.
        val showList = showDataList.map { update ->
            update.copy(recommendTopicNews = cacheRecommendTopicEntity[update.id])
        }
        // On the first build only, a disliked item on the card moves the window forward once.
        // firstLoad is cleared before the move, so the nested rebuild does not skip again.
        if (firstLoad) {
            for (item in showList) {
                // -1: 不喜欢
                if (item.recommendTopicNews?.appraiseState == -1) {
                    LogUtils2.logDebug(TAG, "generateNewsSubscriberSum: first load detected DISLIKE, auto skip to next")
                    firstLoad = false
                    moveToNextShowBriefListForFirstLoad()
                    return
                }
            }
            firstLoad = false
        }
        LogUtils2.logDebug(TAG, "generateNewsSubscriberSum showData size=${showList.size}")
        // Marked finished just before content goes out, so the next getCurrentNewsSubscriberSum
        // returns content instead of loading.
        setInitFinished(true, "generateNewsSubscriberSum: content ready")
        sendNewsSubscriberSumFlow { withContentList(showList) }
    }

    // 30: 内容
    private fun NewsSubscriberSum.withContentList(items: List<TopicUpdate>): NewsSubscriberSum {
        return copy(
            isNeedShowSubscriber = true,
            cardState = 30,
            subscriberTopicNewsItemList = items,
        )
    }

    @JvmName("sumStateFlowInstance")
    private fun getSumStateFlow(): MutableStateFlow<NewsSubscriberSum> {
        // Every read and write of the card state goes through this accessor, which triggers the
        // lazy creation on first call.
        return sumStateFlow
    }

    /**
     * Core init for a subscriber sum. An invalid sum falls back to a valid local sum, or ends in
     * the error state when there is none. Otherwise the stored record version is compared with the
     * incoming dataVersion, the record is reset on mismatch, the topic list is chosen, and the
     * list is handed to applyInitAfterSubscriberItemsResolved.
     */
    private suspend fun initDataLockedCore(subscriberItems: SubscriberItemsSum) {
        val localCloudRecommendData = SubscriberItemRepo.getSubscriberItemsSumLocalCache()?.takeIf { it.isValid() }

        if (!subscriberItems.isValid()) {
            if (localCloudRecommendData == null) {
                LogUtils2.logError(TAG, "initDataLockedCore: recommend and local both invalid, loadState=${subscriberItems.loadState} dataVersion=${subscriberItems.dataVersion}")
                setInitFinished(true, "initDataLockedCore: recommend and local invalid")
                reportSubErrorData("initDataLockedCore: recommend and local subscriber sum both invalid")
                return
            }
            initLockedCoreFromLocalSubscriberSumOnly(localCloudRecommendData, subscriberItems.loadState)
            return
        }

        val localData = loadRecordRecommendTopicDataOrNull()
        val localVersion = localData?.currentVersion
        val cloudVersion = subscriberItems.dataVersion
        // A missing local version never matches, even when the incoming version is also null.
        val versionMatched = localVersion != null && localVersion == cloudVersion
        LogUtils2.logInfo(
            TAG,
            "initDataLockedCore: version check, localVersion=$localVersion, " +
                "newVersion=$cloudVersion, matched=$versionMatched",
        )
        initData(localData, localVersion, cloudVersion, versionMatched)
        // Shadows the parameter; from here on, subscriberItems is the resolved topic list.
        val subscriberItems = selectAndResolveSubscriberItemsForInit(versionMatched, subscriberItems)
        if (subscriberItems.isNullOrEmpty()) {
            LogUtils2.logError(TAG, "initDataLockedCore: subscriberItems null or empty after resolve")
            setInitFinished(true, "subscriberItems null or empty after resolve")
            reportSubErrorData("initDataLockedCore: subscriber items empty after resolve")
            return
        }
        applyInitAfterSubscriberItemsResolved(subscriberItems, cloudVersion)
    }

    /**
     * Init path that ignores incoming data and uses only the local sum, with the same version
     * check as the main path. requireNotNull throws IllegalArgumentException when the local
     * topicList is null.
     */
    private suspend fun initLockedCoreFromLocalSubscriberSumOnly(
        localCloudRecommendData: SubscriberItemsSum,
        loadState: Int,
    ) {
        LogUtils2.logWarning(
            TAG,
            "initDataLockedCore: recommend invalid, use local only (skip merge with incoming), localDataVersion=" +
                "${localCloudRecommendData.dataVersion} count=${localCloudRecommendData.topicList?.size} incomingLoadState=$loadState",
        )
        val localData = loadRecordRecommendTopicDataOrNull()
        val localVersion = localData?.currentVersion
        val dataVersion = localCloudRecommendData.dataVersion
        val versionMatched = localVersion != null && localVersion == dataVersion
        initData(localData, localVersion, dataVersion, versionMatched)
        val items = requireNotNull(localCloudRecommendData.topicList)
        applyInitAfterSubscriberItemsResolved(items, dataVersion)
    }

    /**
     * Fire-and-forget refresh used by getCurrentNewsSubscriberSum. It is skipped when the gate is
     * held, runs on CommonCoroutine.multiScope and releases the gate in finally.
     */
    private fun launchRefreshNewsSubscriberSumIfNeeded() {
        if (!compareAndSetRefreshing(false, true, "launchRefreshNewsSubscriberSumIfNeeded: acquire")) {
            LogUtils2.logDebug(TAG, "launchRefreshNewsSubscriberSumIfNeeded: refresh already in progress, skip")
            return
        }
        CommonCoroutine.multiScope.launch {
            try {
                runColdStartPipeline()
            } finally {
                setRefreshInProgress(false, "launchRefreshNewsSubscriberSumIfNeeded: release")
            }
        }
    }

    /**
     * Prefetch step that does not emit content itself. It takes a window of entries starting at
     * currentIndex, fetches the ones lacking data or expired, and stores the merged list back. An
     * out-of-range index is reset to 0 and reported as an error.
     */
    private suspend fun loadCacheTopicUpdate() {
        val cacheTopicList = cacheTopicUpdate.get()
        val currentIndex = recordRecommendData.get()?.currentIndex ?: 0

        if (cacheTopicList.isNullOrEmpty()) {
            reportSubErrorData("cache data is null or empty")
            return
        }

        if (currentIndex !in cacheTopicList.indices) {
            resetIndexAndSave()
            reportSubErrorData("index error, index=$currentIndex")
            return
        }

        // 5 * 3 + 10 = 25 entries. Example: size 30 and index 20 give an end of 45 > 30, so
        // entries 20..29 plus 0..14, 25 in total. Example: size 10 and index 4 give 4..9 plus
        // 0..9, 16 entries, with 4..9 listed twice.
        val maxFetchSize = 5 * SHOW_DATA_SIZE + 10
        val targetEndIndex = (currentIndex + maxFetchSize).let { endIndex ->
            if (endIndex <= cacheTopicList.size) {
                cacheTopicList.subList(currentIndex, endIndex)
            } else {
                // 累加超出边界后，从头给到 index = maxFetchSize-（cacheDataSize-currentIndex），最多给到 cacheTopicList.size
                cacheTopicList.subList(currentIndex, cacheTopicList.size) + cacheTopicList.subList(0, minOf(endIndex - cacheTopicList.size, cacheTopicList.size))
            }
        }
        // An entry is refetched when it has no data or is expired. isDataValid is not checked in
        // this test.
        val needsRefreshItems = targetEndIndex.filterNot { it.data != null && !it.isExpired() }
        val needFetchIds = needsRefreshItems.map { it.id }
        if (needFetchIds.isEmpty()) {
            LogUtils2.logDebug(TAG, "have cache data, no need net request")
            return
        }

        val updatedTopics = fetchAndUpdateCacheData(needFetchIds)
        if (updatedTopics.isNotEmpty()) {
            // The merge runs over the whole list, not just the window. An entry that already holds
            // unexpired data keeps it even if a fresh copy arrived.
            val updatedList = cacheTopicList.map { existCacheItem ->
                val freshData = updatedTopics[existCacheItem.id]
                val poster = existCacheItem.topicBrief?.poster
                if ((existCacheItem.data == null || existCacheItem.isExpired()) && freshData != null) {
                    // Copies the brief's poster URL onto the fetched object itself before storing
                    // it.
                    freshData.first.defaultPosterImageUrl = poster?.url
                    existCacheItem.copy(
                        data = freshData.first,
                        generateTime = freshData.second,
                    )
                } else {
                    existCacheItem
                }
            }
            cacheTopicUpdate.set(updatedList)

            // Saved under the record's version, so a later run with a different version drops this
            // snapshot on merge.
            persistTopicUpdateListAsync(getCurrentVersion())
        } else {
            // An empty fetch result keeps content already shown. Otherwise it goes to
            // reportSubErrorData, and every state that emits carries an empty list.
            if (getSumStateFlow().value.cardState == 30) {
                LogUtils2.logWarning(TAG, "net resource error, keep current content")
                return
            }
            reportSubErrorData("net resource error")
            return
        }
    }

    /**
     * Prefers the in-memory record when it has a non-blank version. Otherwise it merges memory
     * with the once-read disk record, so appraise states from either side survive.
     */
    private suspend fun loadRecordRecommendTopicDataOrNull(): RecordRecommendTopicData? {
        val memData = recordRecommendData.get()
        if (memData?.currentVersion?.isNotBlank() == true) {
            return memData
        }
        val diskData = readRecordRecommendFromDiskOnce()
        return mergeRecordRecommendData(memData, diskData)
    }

    /**
     * Entries in overrideMap win. Example: base {a:1, b:-1} and override {b:1} give {a:1, b:1}.
     */
    private fun mergeAppraiseStateMaps(
        baseMap: Map<String, Int>,
        overrideMap: Map<String, Int>,
    ): MutableMap<String, Int> {
        val merged = baseMap.toMutableMap()
        merged.putAll(overrideMap)
        return merged
    }

    /**
     * Always returns a copy with a fresh mutable map. With both records present, existing1
     * supplies index and version when its version is non-blank, otherwise existing2 does. In both
     * cases existing1's appraise entries override existing2's.
     */
    private fun mergeRecordRecommendData(
        existing1: RecordRecommendTopicData?,
        existing2: RecordRecommendTopicData?,
    ): RecordRecommendTopicData? {
        if (existing1 == null && existing2 == null) {
            return null
        }
        if (existing1 == null) {
            return existing2?.let { it.copy(topicAppraiseStateMap = it.topicAppraiseStateMap.toMutableMap()) }
        }
        if (existing2 == null) {
            return existing1.copy(topicAppraiseStateMap = existing1.topicAppraiseStateMap.toMutableMap())
        }
        val currentVersion = existing1.currentVersion
        if (!currentVersion.isNullOrBlank()) {
            return existing1.copy(
                topicAppraiseStateMap = mergeAppraiseStateMaps(existing2.topicAppraiseStateMap, existing1.topicAppraiseStateMap),
            )
        }
        return existing2.copy(
            topicAppraiseStateMap = mergeAppraiseStateMaps(existing2.topicAppraiseStateMap, existing1.topicAppraiseStateMap),
        )
    }

    /**
     * Restores fetched bodies from disk only when the snapshot's dataVersion equals the current
     * one. A blank version, a failed read or a mismatch returns the fresh list unchanged. The
     * result keeps the fresh list's order and ids, and expired disk entries are not restored.
     */
    private suspend fun mergeWithDiskCacheTopicUpdate(
        freshList: List<CacheTopicUpdateData>,
        currentDataVersion: String?,
    ): List<CacheTopicUpdateData> {
        if (currentDataVersion.isNullOrBlank()) {
            LogUtils2.logDebug(TAG, "mergeWithDiskCacheTopicUpdate: currentDataVersion is null/blank, skip merge")
            return freshList
        }
        // runCatching catches every Throwable, including cancellation, so any failure here is
        // logged and treated as having no snapshot.
        val readResult = runCatching {
            topicUpdateDiskCache.read(CacheTopicUpdateListSnapshot::class.java)
        }
        readResult.exceptionOrNull()?.let {
            LogUtils2.logError(TAG, "mergeWithDiskCacheTopicUpdate: read failed, $it")
        }
        val snapshot = readResult.getOrNull() ?: return freshList
        if (snapshot.dataVersion != currentDataVersion) {
            LogUtils2.logInfo(
                TAG,
                "mergeWithDiskCacheTopicUpdate: version mismatch, drop disk snapshot. disk=${snapshot.dataVersion} current=$currentDataVersion",
            )
            return freshList
        }
        val diskMap = snapshot.list.associateBy { it.id }
        var hit = 0
        val merged = freshList.map { item ->
            val diskItem = diskMap[item.id]
            if (diskItem?.data != null && !diskItem.isExpired()) {
                hit++
                item.copy(generateTime = diskItem.generateTime, data = diskItem.data)
            } else {
                item
            }
        }
        LogUtils2.logInfo(
            TAG,
            "mergeWithDiskCacheTopicUpdate: merged, dataVersion=$currentDataVersion, freshCount=${freshList.size}" +
                " diskCount=${snapshot.list.size} hit=$hit savedAge=${System.currentTimeMillis() - snapshot.savedTime}ms",
        )
        return merged
    }

    /**
     * Advance used only for the first-load dislike skip. It counts entries with unexpired data,
     * without the isDataValid check, and moves the index just past the third. Without three such
     * entries it steps the index by one. It then rebuilds and prefetches without waiting on the
     * network.
     */
    private suspend fun moveToNextShowBriefListForFirstLoad() {
        val cacheList = cacheTopicUpdate.get()
        if (cacheList.isNullOrEmpty()) {
            LogUtils2.logWarning(TAG, "moveToNextShowBriefListForFirstLoad: cache data is empty")
            return
        }
        val currentIndex = recordRecommendData.get()?.currentIndex ?: 0
        var validCount = 0
        var offset = 0
        while (offset < cacheList.size && validCount < SHOW_DATA_SIZE) {
            val index = (currentIndex + offset) % cacheList.size
            val item = cacheList[index]
            if (item.data != null && !item.isExpired() && ++validCount == SHOW_DATA_SIZE) {
                val nextIndex = (index + 1) % cacheList.size
                val newData = recordRecommendData.get()?.copy(currentIndex = nextIndex)
                    ?: RecordRecommendTopicData(currentIndex = nextIndex)
                recordRecommendData.set(newData)
                saveToDisk(newData)
                generateNewsSubscriberSum()
                loadCacheTopicUpdate()
                return
            }
            offset++
        }
        val nextIndex = (currentIndex + 1) % cacheList.size
        val newData = recordRecommendData.get()?.copy(currentIndex = nextIndex)
            ?: RecordRecommendTopicData(currentIndex = nextIndex)
        recordRecommendData.set(newData)
        saveToDisk(newData)
        generateNewsSubscriberSum()
        loadCacheTopicUpdate()
    }

    // -10: 初始状态
    private fun createSumStateFlow(): MutableStateFlow<NewsSubscriberSum> {
        return MutableStateFlow(
            NewsSubscriberSum(isNeedShowSubscriber = true, cardState = -10)
        )
    }

    /**
     * Does nothing while the record is still null.
     */
    private suspend fun saveCurrentDataToDisk() {
        recordRecommendData.get()?.let { saveToDisk(it) }
    }

    /**
     * Captures the current list with its version and time on the calling thread, then saves on IO
     * without waiting. A blank version or an empty list skips the save.
     */
    private fun persistTopicUpdateListAsync(currentDataVersion: String?) {
        if (currentDataVersion.isNullOrBlank()) {
            LogUtils2.logDebug(TAG, "persistTopicUpdateListAsync: currentDataVersion is null/blank, skip")
            return
        }
        val listSnapshot = cacheTopicUpdate.get().orEmpty()
        val snapshotToSave = CacheTopicUpdateListSnapshot(
            dataVersion = currentDataVersion,
            savedTime = System.currentTimeMillis(),
            list = listSnapshot,
        )
        if (snapshotToSave.list.isEmpty()) {
            LogUtils2.logDebug(TAG, "persistTopicUpdateListAsync: list empty, skip")
            return
        }
        ShortcutsScope.launch(Dispatchers.IO) {
            topicUpdateDiskCache.save(snapshotToSave)
        }
    }

    /**
     * Rethrows cancellation so that coroutine cancellation still propagates; any other exception
     * becomes null with a log line.
     */
    private suspend fun readRecordRecommendDiskCacheOrNull(): RecordRecommendTopicData? {
        return try {
            withContext(Dispatchers.IO) {
                recommendDiskCache.read(RecordRecommendTopicData::class.java)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {
            LogUtils2.logError(TAG, "readRecordRecommendFromDiskOnce failed. error=$throwable")
            null
        }
    }

    /**
     * Double-checked read: fast paths run without the lock, then the checks repeat inside
     * diskReadMutex, so only the first caller reads the file. After that the result, even null, is
     * reused unless saveToDiskAndMemory replaces it.
     */
    private suspend fun readRecordRecommendFromDiskOnce(): RecordRecommendTopicData? {
        val memory = recordRecommendMemory.get()
        if (memory != null) {
            return memory
        }

        if (recordDiskLoaded.get()) {
            return recordRecommendMemory.get()
        }

        return diskReadMutex.withLock {
            val lockedMemory = recordRecommendMemory.get()
            if (lockedMemory != null) {
                return@withLock lockedMemory
            }
            if (recordDiskLoaded.get()) {
                return@withLock recordRecommendMemory.get()
            }
            val loaded = readRecordRecommendDiskCacheOrNull()
            recordRecommendMemory.set(loaded)
            recordDiskLoaded.set(true)
            loaded
        }
    }

    /**
     * Forces a subscriber load only when the cached sum is missing or its loadState is not 20, and
     * re-runs init with it. Unless content is already shown, it then prefetches around the index.
     */
    private suspend fun refreshNewsSubscriberSum() {
        val cacheData = SubscriberItemRepo.getSubscriberItemsSum()
        LogUtils2.logDebug(TAG, "refreshNewsSubscriberSum, cacheData?.loadState=${cacheData?.loadState}")
        // 20: 加载成功，无需强制拉取
        if (cacheData == null || cacheData.loadState != 20) {
            SubscriberItemRepo.getSubscriberItemsSum(forceLoad = true)?.let { initDataLockedCore(it) }
        }
        if (getSumStateFlow().value.cardState == 30) {
            return
        }
        loadCacheTopicUpdate()
    }

    private fun NewsSubscriberSum.withNotAgreedState(): NewsSubscriberSum {
        return copy(
            isNeedShowSubscriber = true,
            cardState = -5,
            subscriberTopicNewsItemList = emptyList(),
        )
    }

    private fun NewsSubscriberSum.withCardState(cardState: Int): NewsSubscriberSum {
        // Error and state-only cards carry no items.
        return copy(
            isNeedShowSubscriber = true,
            cardState = cardState,
            subscriberTopicNewsItemList = emptyList(),
        )
    }

    /**
     * Used when the stored index no longer fits the list, for example when it is at or beyond the
     * list size.
     */
    private suspend fun resetIndexAndSave() {
        val updated = recordRecommendData.get()?.copy(currentIndex = 0) ?: RecordRecommendTopicData()
        recordRecommendData.set(updated)
        saveToDisk(updated)
    }

    /**
     * Writes only to disk; the memoized record read by readRecordRecommendFromDiskOnce is not
     * changed here.
     */
    private suspend fun saveToDisk(data: RecordRecommendTopicData) {
        withContext(Dispatchers.IO) {
            recommendDiskCache.save(data)
        }
    }

    /**
     * The local topic list is used only when the versions match and it is non-empty. Otherwise the
     * cloud list is used and written back through updateSubscriberItemsSumCache. Null is returned
     * when the chosen list is empty.
     */
    private suspend fun selectAndResolveSubscriberItemsForInit(
        versionMatched: Boolean,
        subscriberItems: SubscriberItemsSum,
    ): List<TopicBrief>? {
        val cloudList = subscriberItems.topicList
        val localList: List<TopicBrief>?
        if (!versionMatched) {
            LogUtils2.logDebug(
                TAG,
                "selectAndResolveSubscriberItemsForInit: version not matched, use cloud, cloudCount=${cloudList?.size}",
            )
            localList = null
        } else {
            localList = SubscriberItemRepo.getSubscriberItemsSumLocalCache()?.topicList
                ?.takeIf { it.isNotEmpty() }
            if (localList != null) {
                LogUtils2.logInfo(
                    TAG,
                    "selectAndResolveSubscriberItemsForInit: version matched, use local, localCount=${localList.size}" +
                        ", cloudCount=${cloudList?.size}, firstLocalId=${localList.firstOrNull()?.id}",
                )
            } else {
                LogUtils2.logDebug(
                    TAG,
                    "selectAndResolveSubscriberItemsForInit: version matched, no local list, use cloud, cloudCount=${cloudList?.size}",
                )
            }
        }
        val finalList = localList ?: cloudList
        if (finalList.isNullOrEmpty()) {
            LogUtils2.logError(TAG, "selectAndResolveSubscriberItemsForInit: local and cloud both empty")
            return null
        }
        LogUtils2.logDebug(
            TAG,
            "selectAndResolveSubscriberItemsForInit: resolved source=${if (localList != null) "local" else "cloud"}, count=${finalList.size}, firstId=${finalList.firstOrNull()?.id}",
        )
        if (localList != null) {
            return finalList
        }
        val updated = SubscriberItemRepo.updateSubscriberItemsSumCache(subscriberItems, true)
        LogUtils2.logDebug(TAG, "selectAndResolveSubscriberItemsForInit: cloud path, sync subscriberItemsSumCache, updated=$updated")
        return finalList
    }

    private fun emitLoadingState() {
        sendNewsSubscriberSumFlow { toLoadingState() }
    }

    // 更新用户对话题的评价状态，并同步到当前展示列表
    suspend fun updateUserAppraiseState(topicId: String, appraiseState: Int) {
        LogUtils2.logDebug(TAG, "updateUserAppraiseState ENTER topicId=$topicId appraiseState=$appraiseState")
        logAppraiseDebug("updateUserAppraiseState_BEFORE", "topicId=$topicId newState=$appraiseState")
        // Disk is consulted only when memory lacks a versioned record, so a complete in-memory
        // record is never merged with older disk data.
        val memData = recordRecommendData.get()
        val diskData = if (memData?.currentVersion?.isNotBlank() == true) {
            null
        } else {
            readRecordRecommendFromDiskOnce()
        }
        // updateAndGet reapplies the lambda if another writer changed the reference in between, so
        // the new state lands on the latest record.
        val updatedData = recordRecommendData.updateAndGet { existing ->
            updateAppraiseStateInMap(diskData, topicId, appraiseState, existing)
        }
        LogUtils2.logDebug(TAG, "updateUserAppraiseState after map update: map[$topicId]=${recordRecommendData.get()?.topicAppraiseStateMap?.get(topicId)}")
        LogUtils2.logDebug(TAG, "updateUserAppraiseState after map update(extra): argAppraise=$appraiseState stored=${updatedData?.topicAppraiseStateMap?.get(topicId)} mapSize=${updatedData?.topicAppraiseStateMap?.size}")

        // Only an existing entity is patched here. A topic without one gets an entity built below,
        // and only when it is on the card.
        val cachedEntity = cacheRecommendTopicEntity[topicId]
        if (cachedEntity != null) {
            cacheRecommendTopicEntity[topicId] = cachedEntity.copy(appraiseState = appraiseState)
            LogUtils2.logDebug(TAG, "updateUserAppraiseState cacheRecommendTopicEntity updated for topicId=$topicId")
        } else {
            LogUtils2.logDebug(TAG, "updateUserAppraiseState cacheRecommendTopicEntity[topicId] was null, topicId=$topicId")
        }

        val currentList = getSumStateFlow().value.subscriberTopicNewsItemList
        val containsTopicId = currentList?.any { it.id == topicId } ?: false
        LogUtils2.logDebug(TAG, "updateUserAppraiseState Flow list size=${currentList?.size} matchedTopicIdInList=$containsTopicId")
        if (!currentList.isNullOrEmpty()) {
            val newList = currentList.map { item ->
                if (item.id == topicId) {
                    val recommendNews = item.recommendTopicNews
                    val cachedItemEntity = cacheRecommendTopicEntity[topicId]
                    val branch = when {
                        recommendNews != null -> "branch=recommendNews.copy"
                        cachedItemEntity != null -> "branch=cachedEntity.copy"
                        else -> "branch=new RecommendTopicEntity(fallback)"
                    }
                    LogUtils2.logDebug(
                        TAG,
                        "updateUserAppraiseState match item id=${item.id} title=${item.title} recommendNewsNull=${recommendNews == null} $branch",
                    )
                    // Fallback order: the entity on the item, then the cached entity, then a new
                    // entity built from the item's title.
                    val newRecommendTopicNews = recommendNews
                        ?.copy(appraiseState = appraiseState)
                        ?: cachedItemEntity?.copy(appraiseState = appraiseState)
                        ?: RecommendTopicEntity(topicId, null, item.title ?: "", appraiseState)
                    item.copy(recommendTopicNews = newRecommendTopicNews)
                } else {
                    item
                }
            }
            // Data-class equality decides this. If the topic is not on the card, or already had
            // this state, nothing is emitted.
            val changed = newList != currentList
            LogUtils2.logDebug(TAG, "updateUserAppraiseState listChanged=$changed willEmitFlow=$changed")
            if (changed) {
                sendNewsSubscriberSumFlow { withSubscriberList(newList) }
            }
        } else {
            LogUtils2.logWarning(TAG, "updateUserAppraiseState currentList empty, Flow subscriber list NOT updated")
        }

        // Skips the write during the cold start; the pipeline's closing saveCurrentDataToDisk
        // writes the in-memory record afterwards.
        if (isInitFinished.get().not()) {
            LogUtils2.logDebug(TAG, "updateUserAppraiseState: cold start in progress, skip saveToDisk topicId=$topicId")
        } else {
            saveToDisk(recordRecommendData.get() ?: RecordRecommendTopicData())
        }
        logAppraiseDebug("updateUserAppraiseState_AFTER", "topicId=$topicId finalState=$appraiseState")
        LogUtils2.logDebug(TAG, "updateUserAppraiseState LEAVE topicId=$topicId")
    }

    /**
     * Each call starts a new collector on CommonCoroutine.multiScope, which the caller stops by
     * cancelling the returned Job. StateFlow delivers the current value first, including the
     * initial -10 state.
     */
    fun collectNewsSubscriberSumFlow(block: suspend (NewsSubscriberSum) -> Unit): Job {
        return CommonCoroutine.multiScope.launch {
            getSumStateFlow().collect { block(it) }
        }
    }

    /**
     * 强制刷新话题数据，然后生成推送数据
     * 内部阻塞调用（在IO线程执行）
     * @return 刷新后的推送数据
     */
    fun forceRefreshTopicData(): ForceRefreshTopicDataResult {
        // Blocks the caller. The agreement (-5) and feature (-1) checks come first, then the gate.
        // If another refresh holds the gate, the current JSON is returned with success false;
        // otherwise the pipeline runs under runBlocking on IO and the resulting state is returned.
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils2.logDebug(TAG, "forceRefreshTopicData: not agree, skip refresh")
            return buildStateResult(
                state = -5,
                onAgreement = true,
                reason = "not agree AI news statement, skip refresh",
            )
        }

        if (!FeatureUtils.getOplusOs37Plus()) {
            LogUtils2.logDebug(TAG, "forceRefreshTopicData: below OS16, skip refresh")
            return buildStateResult(
                state = -1,
                onAgreement = false,
                reason = "topic network restricted below OS16, skip refresh",
            )
        }

        val alreadyRefreshing = !compareAndSetRefreshing(false, true, "forceRefreshTopicData: acquire")
        if (alreadyRefreshing) {
            LogUtils2.logDebug(TAG, "forceRefreshTopicData: already in progress, return current")
            return ForceRefreshTopicDataResult(
                getCurrentNewsSubscriberSum(),
                false,
                "force refresh already in progress",
            )
        }

        try {
            LogUtils2.logDebug(TAG, "forceRefreshTopicData: start force refresh")
            return runBlocking(Dispatchers.IO) {
                runColdStartPipeline()
                ForceRefreshTopicDataResult(getCurrentNewsSubscriberSum(), true, "")
            }
        } finally {
            // Clears the gate even when the pipeline throws.
            setRefreshInProgress(false, "forceRefreshTopicData: finally release")
        }
    }

    /**
     * 获取当前的推荐状态数据
     * @param isRefresh 为 true 时检查当前列表中的不喜欢话题并跳过
     * @return 当前推送数据字符串
     */
    fun getCurrentNewsSubscriberSum(isRefresh: Boolean = false): String {
        // Synchronous read of the card as JSON. During loading it answers a 201 copy and starts a
        // background refresh. For content, a refresh call may first skip past a disliked item, and
        // content older than four hours starts a background refresh while still being returned.
        // Any other state is returned unchanged.
        logAppraiseDebug("getCurrentNewsSubscriberSum_ENTER", "isRefresh=$isRefresh thread=${Thread.currentThread().name}")
        val currentValue = getSumStateFlow().value

        val state = currentValue.cardState

        LogUtils2.logDebug(
            TAG,
            "getCurrentNewsSubscriberSum(isRefresh=$isRefresh), state:$state, news.size:${currentValue.subscriberTopicNewsItemList?.size}",
        )

        if (shouldKeepLoading()) {
            // A copy with only the state and list replaced; it is returned but not emitted to the
            // flow.
            val loadingState = currentValue.copy(
                cardState = 201,
                subscriberTopicNewsItemList = emptyList(),
            )
            val loadingJson = with(GsonTool) { loadingState.toJson() }
            LogUtils2.logDebug(TAG, "getCurrentNewsSubscriberSum: in loading window, return loading state len=${loadingJson.length}")
            launchRefreshNewsSubscriberSumIfNeeded()
            return loadingJson
        }

        if (currentValue.cardState == 30) {
            if (isRefresh) {
                val dislikeResult = tryGetSubscriberSumJsonAfterDislikeSkip(currentValue)
                if (dislikeResult != null) return dislikeResult
            }

            // Example: last emission 5 hours ago gives 18,000,000 >= 14,400,000, so a refresh is
            // launched.
            val elapsedMs = System.currentTimeMillis() - lastUpdateTimeMs
            if (elapsedMs >= CACHE_EXPIRED_TIME_MS) {
                LogUtils2.logDebug(TAG, "getCurrentNewsSubscriberSum: data expired (${elapsedMs}ms), force refresh")
                launchRefreshNewsSubscriberSumIfNeeded()
            }

            if (isRefresh) LogUtils2.logDebug(TAG, "getCurrentNewsSubscriberSum RETURN_CURRENT no dislike skip json.len=${with(GsonTool) { currentValue.toJson() }.length}")
            return with(GsonTool) { currentValue.toJson() }
        } else {
            if (isRefresh) LogUtils2.logDebug(TAG, "getCurrentNewsSubscriberSum non-CONTENT cardState=${currentValue.cardState} return as-is")
            return with(GsonTool) { currentValue.toJson() }
        }
    }

    /**
     * 获取更多话题数据
     *
     * 逻辑：
     * 1. 从缓存中找到 startedTopicId 的位置
     * 2. 从该位置的下一个开始，连续给到 dataSize 个数据
     * 3. 如果到边界后不足 dataSize，直接给到边界（不走主动换新闻逻辑）
     *
     * @param startedTopicId 起始话题ID
     * @param dataSize 需要的数据大小
     * @return BroadcastTopicResult
     */
    suspend fun getMoreTopic(
        startedTopicId: String,
        dataSize: Int,
    ): BroadcastTopicResult {
        LogUtils2.logDebug(TAG, "getMoreTopic: start, startedTopicId=$startedTopicId, dataSize=$dataSize")

        // Each early exit returns its own negative code with an empty list and no further data.
        if (dataSize <= 0) {
            LogUtils2.logWarning(TAG, "getMoreTopic: invalid dataSize=$dataSize")
            return BroadcastTopicResult(-10, emptyList(), false)
        }

        val cacheData = cacheTopicUpdate.get()
        if (cacheData.isNullOrEmpty()) {
            LogUtils2.logWarning(TAG, "getMoreTopic: cacheData is empty")
            return BroadcastTopicResult(-20, emptyList(), false)
        }

        // The start is found by id in the current list, not by currentIndex, and only the first
        // match counts.
        val startIndex = cacheData.indexOfFirst { it.id == startedTopicId }
        LogUtils2.logDebug(TAG, "getMoreTopic: findIndex=$startIndex (searching for startedTopicId=$startedTopicId)")

        if (startIndex < 0) {
            LogUtils2.logWarning(TAG, "getMoreTopic: startedTopicId not found, startedTopicId=$startedTopicId")
            return BroadcastTopicResult(-21, emptyList(), false)
        }
        LogUtils2.logDebug(TAG, "getMoreTopic: found startedTopicId at index=$startIndex")

        // Example: size 10, topic at index 7 and dataSize 5 give range [8, 10), 2 items, hasMore
        // false. A topic at the last index returns code 1 with no items, and paging does not wrap
        // around.
        val nextStartIndex = startIndex + 1
        if (nextStartIndex >= cacheData.size) {
            LogUtils2.logDebug(TAG, "getMoreTopic: no more data, startIndex=$nextStartIndex, cacheData.size=${cacheData.size}")
            return BroadcastTopicResult(1, emptyList(), false)
        }

        val endIndex = minOf(nextStartIndex + dataSize, cacheData.size)
        val targetList = cacheData.subList(nextStartIndex, endIndex)
        LogUtils2.logDebug(TAG, "getMoreTopic: target range [$nextStartIndex, $endIndex), targetList size=${targetList.size}")

        val needsRefreshItems = targetList.filterNot { it.data != null && !it.isExpired() }

        val needFetchIds = needsRefreshItems.map { it.id }
        LogUtils2.logDebug(TAG, "getMoreTopic: needFetchIds size=${needFetchIds.size}, ids=${needFetchIds}")

        if (needFetchIds.isNotEmpty()) {
            LogUtils2.logDebug(TAG, "getMoreTopic: need fetch ${needFetchIds.size} topics, ids=$needFetchIds")
            val updatedTopics = fetchAndUpdateCacheData(needFetchIds)
            if (updatedTopics.isNotEmpty()) {
                LogUtils2.logDebug(TAG, "getMoreTopic: updated ${updatedTopics.size} topics in cache")

                // Same merge rule as in loadCacheTopicUpdate: only entries without data or expired
                // take a fresh body.
                val updatedList = cacheData.map { existCacheItem ->
                    val freshData = updatedTopics[existCacheItem.id]
                    val poster = existCacheItem.topicBrief?.poster
                    if ((existCacheItem.data == null || existCacheItem.isExpired()) && freshData != null) {
                        LogUtils2.logDebug(
                            TAG,
                            "getMoreTopic: updating cache item id=${existCacheItem.id}, oldData=${existCacheItem.data != null}, newData=${freshData.first != null}",
                        )
                        freshData.first.defaultPosterImageUrl = poster?.url
                        existCacheItem.copy(
                            data = freshData.first,
                            generateTime = freshData.second
                        )
                    } else {
                        existCacheItem
                    }
                }

                cacheTopicUpdate.set(updatedList)

                persistTopicUpdateListAsync(getCurrentVersion())
            } else {
                LogUtils2.logWarning(TAG, "getMoreTopic: fetchAndUpdateCacheData returned empty map")
            }
        } else {
            LogUtils2.logDebug(TAG, "getMoreTopic: no need to fetch, all data in cache")
        }

        LogUtils2.logDebug(TAG, "getMoreTopic: before getting resultCacheData, startIndex=$nextStartIndex, endIndex=$endIndex")
        // Reads the list again after the merge. Entries still without data are dropped, so fewer
        // than dataSize items may come back.
        val resultCacheData = cacheTopicUpdate.get().subList(
            nextStartIndex,
            endIndex
        ).mapNotNull { existCacheItem ->
            existCacheItem.data?.copy(recommendTopicNews = cacheRecommendTopicEntity[existCacheItem.id])
        }
        // Based on the list seen on entry; it is true only when unread entries remain after
        // endIndex.
        val hasMore = endIndex < cacheData.size
        LogUtils2.logDebug(TAG, "getMoreTopic: resultList size=${resultCacheData.size}, hasMore=$hasMore")

        if (resultCacheData.isEmpty()) {
            LogUtils2.logWarning(TAG, "getMoreTopic: resultList is empty after processing")
            return BroadcastTopicResult(-22, emptyList(), hasMore)
        }

        LogUtils2.logDebug(TAG, "getMoreTopic: success, return ${resultCacheData.size} topics")
        return BroadcastTopicResult(1, resultCacheData, hasMore)
    }

    /**
     * Logging only. It prints the card state, flags, index, appraise map and, for each visible
     * item, both appraise sources, so the entity and the map can be compared.
     */
    fun logAppraiseDebug(phase: String, extra: String) {
        val currentValue = getSumStateFlow().value
        val newsList = currentValue.subscriberTopicNewsItemList
        val data = recordRecommendData.get()
        val appraiseMap = data?.topicAppraiseStateMap ?: emptyMap()
        val currentIndex = data?.currentIndex
        val cacheSize = cacheTopicUpdate.get()?.size ?: 0
        val cardState = currentValue.cardState
        val initFinished = isInitFinished.get()
        val keepLoading = shouldKeepLoading()
        val deltaMs = System.currentTimeMillis() - lastUpdateTimeMs
        LogUtils2.logDebug(
            TAG,
            "[AppraiseDebug][$phase] extra=$extra | cardState=$cardState isInitFinished=$initFinished" +
                " shouldKeepLoading=$keepLoading currentIndex=$currentIndex cacheTopicUpdate.size=$cacheSize" +
                " lastUpdateDeltaMs=$deltaMs",
        )
        LogUtils2.logDebug(
            TAG,
            "[AppraiseDebug][$phase] topicAppraiseStateMap(size=${appraiseMap.size})=$appraiseMap",
        )
        if (newsList.isNullOrEmpty()) {
            LogUtils2.logDebug(TAG, "[AppraiseDebug][$phase] subscriberTopicNewsItemList=nullOrEmpty")
            return
        }
        newsList.forEachIndexed { index, item ->
            val id = item.id
            val newsAppraise = item.recommendTopicNews?.appraiseState
            val mapAppraise = if (id != null) appraiseMap[id] else null
            LogUtils2.logDebug(
                TAG,
                "[AppraiseDebug][$phase] item[$index] id=$id title=${item.title}" +
                    " recommendTopicNews.appraiseState=$newsAppraise map[id]=$mapAppraise" +
                    " recommendTopicNews.topicId=${item.recommendTopicNews?.topicId}",
            )
        }
    }

    /**
     * Advances the card by one window. With an empty cache it shows loading and waits up to 6000
     * ms for fresh data. Otherwise it counts valid entries from currentIndex and moves the index
     * just past the third. Example: size 6, index 4, valid at 4, 5 and 1 gives index 2. With fewer
     * than three it steps the index by one and waits for fresh data.
     */
    suspend fun moveToNextShowBriefList() {
        LogUtils2.logInfo(TAG, "moveToNextShowBriefList")
        val cacheList = cacheTopicUpdate.get()
        if (cacheList.isNullOrEmpty()) {
            LogUtils2.logWarning(
                TAG,
                "moveToNextShowBriefList: \u7f13\u5b58\u6570\u636e\u4e3a\u7a7a\uff0c\u5c1d\u8bd5\u52a0\u8f7d\u65b0\u6570\u636e",
            )
            emitLoadingState()
            if (!tryLoadFreshDataWithTimeout()) {
                reportSubErrorData("moveToNextShowBriefList, cache data is empty and load fresh data failed")
            } else {
                generateNewsSubscriberSum()
            }
            return
        }
        val currentIndex = recordRecommendData.get()?.currentIndex ?: 0
        var validCount = 0
        var offset = 0
        while (offset < cacheList.size && validCount < SHOW_DATA_SIZE) {
            val index = (currentIndex + offset) % cacheList.size
            val item = cacheList[index]
            val data = item.data
            // ++validCount runs only when the earlier checks pass, so only valid entries are
            // counted.
            if (data != null && !item.isExpired() && data.isDataValid() && ++validCount == SHOW_DATA_SIZE) {
                val nextIndex = (index + 1) % cacheList.size
                LogUtils2.logInfo(
                    TAG,
                    "moveToNextShowBriefList: \u627e\u5230\u8db3\u591f\u7684\u6709\u6548\u6570\u636e, \u7d22\u5f15 $currentIndex -> $nextIndex",
                )
                val newData = recordRecommendData.get()?.copy(currentIndex = nextIndex)
                    ?: RecordRecommendTopicData(currentIndex = nextIndex)
                recordRecommendData.set(newData)
                saveToDisk(newData)
                // The card is rebuilt from cached data before the prefetch, so it updates without
                // waiting on the network.
                generateNewsSubscriberSum()
                loadCacheTopicUpdate()
                return
            }
            offset++
        }
        val nextIndex = (currentIndex + 1) % cacheList.size
        LogUtils2.logWarning(
            TAG,
            "moveToNextShowBriefList: \u672a\u627e\u5230\u8db3\u591f\u7684\u6709\u6548\u6570\u636e(\u4ec5\u627e\u5230" +
                "$validCount/3), \u7d22\u5f15 $currentIndex -> $nextIndex, \u5c1d\u8bd5\u62c9\u53d6\u65b0\u6570\u636e",
        )
        val newData = recordRecommendData.get()?.copy(currentIndex = nextIndex)
            ?: RecordRecommendTopicData(currentIndex = nextIndex)
        // The stepped index is saved before the wait, so the window stays moved even if the load
        // then fails.
        recordRecommendData.set(newData)
        saveToDisk(newData)
        emitLoadingState()
        if (!tryLoadFreshDataWithTimeout()) {
            LogUtils2.logWarning(
                TAG,
                "moveToNextShowBriefList: \u62c9\u53d6\u65b0\u6570\u636e\u8d85\u65f6\u6216\u5931\u8d25\uff0c\u56de\u9000\u5230\u9519\u8bef\u72b6\u6001",
            )
            reportSubErrorData("moveToNextShowBriefList, data expired and load fresh data failed")
            return
        }
        generateNewsSubscriberSum()
    }

    //topic 错误 ，发送空数据 失败或者无网
    fun reportSubErrorData(reason: String) {
        LogUtils2.logDebug(TAG, reason)
        // PROTOCOL GATE: must not emit non-statement states before agreeing.
        if (!PreloadUtils.getAgreeUpdateStatement()) {
            LogUtils2.logDebug(TAG, "reportSubErrorData: agreeStatement not permission")
            sendNewsSubscriberSumFlow { withNotAgreedState() }
            return
        }
        // During the agreement loading window, stay in the loading state instead of emitting an error card.
        if (shouldKeepLoading()) {
            LogUtils2.logDebug(TAG, "reportSubErrorData in agreement loading window")
            emitLoadingState()
            return
        }
        // 302 when a network is reported available, 404 when it is not.
        val cardState = if (NetUtils.isNetworkAvailable()) {
            LogUtils2.logDebug(TAG, "reportSubErrorData：isNetworkConnected:${NetUtils.isNetworkAvailable()} ")
            302
        } else {
            404
        }
        LogUtils2.logDebug(TAG, "error msg = $cardState")
        sendNewsSubscriberSumFlow { withCardState(cardState) }
    }



    fun observeSubscriberSum(block: suspend (NewsSubscriberSum) -> Unit) {
        // Unlike collectNewsSubscriberSumFlow, this drops the initial -10 state and consecutive
        // equal values. It runs in a new IO scope and returns no Job, so the caller has no handle
        // to stop it.
        CoroutineScope(Dispatchers.IO).launch {
            sumStateFlow
                .filter {
                    return@filter it.cardState != -10
                }
                .distinctUntilChanged()
                .collect {
                    block(it)
                }
        }
    }

    /**
     * 强制刷新 subscriber 主题数据。
     * - 重新加载订阅主题，加载成功后交给 initDataLockedCore 重算；
     * - 加载状态为 20 且数据可用时视为加载成功；
     * - 总超时 20 秒，异常时返回失败结果，并解锁 initFinished。
     */
    suspend fun forceRefreshTopicDataRemoteOnly(): ForceRefreshTopicDataResult {
        // Takes the gate, then within 20 s fetches remote data only and, on loadState 20 with
        // valid data, re-runs initDataLockedCore. Any failure, including the timeout, marks init
        // finished and returns the current JSON with isSuccess false. The gate is cleared in
        // finally on every path.
        if (!compareAndSetRefreshing(false, true, "forceRefreshTopicDataRemoteOnly: acquire")) {
            LogUtils2.logDebug(TAG, "forceRefreshTopicDataRemoteOnly: already in progress, return current")
            return ForceRefreshTopicDataResult(
                subscriberSumJson = getCurrentNewsSubscriberSum(),
                isSuccess = false,
                errorMessage = "force refresh already in progress",
            )
        }
        return withContext(Dispatchers.IO) {
            try {
                withTimeout(20_000) {
                    // Marked unfinished so that readers see loading during the fetch; every exit
                    // path below sets it back to true.
                    setInitFinished(false, "forceRefreshTopicData: reset before load")
                    val sum = SubscriberItemRepo.fetchSubscriberItemsSumRemoteOnly()
                    // 加载未成功：直接返回失败结果，不执行重算
                    if (sum.loadState != 20 || !sum.isValid()) {
                        setInitFinished(true, "forceRefreshTopicData: remote load not usable")
                        LogUtils2.logWarning(
                            "AiBriefDataRepo",
                            "forceRefreshTopicData: load failed or empty, loadState=${sum.loadState}, items=${sum.topicList?.size}",
                        )
                        return@withTimeout ForceRefreshTopicDataResult(
                            subscriberSumJson = getCurrentNewsSubscriberSum(),
                            isSuccess = false,
                            errorMessage = "load subscriber items failed or empty, loadState=${sum.loadState}",
                        )
                    }
                    // 加载成功：把新数据交给 initDataLockedCore 统一重算
                    LogUtils2.logDebug("AiBriefDataRepo", "forceRefreshTopicData: load success, initDataLockedCore")
                    initDataLockedCore(sum)
                    setInitFinished(true, "forceRefreshTopicData: load success after initDataLockedCore")
                    ForceRefreshTopicDataResult(
                        subscriberSumJson = getCurrentNewsSubscriberSum(),
                        isSuccess = true,
                        errorMessage = null,
                    )
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers the TimeoutCancellationException thrown by
                // withTimeout, so a timeout becomes a normal failure result.
                setInitFinished(true, "forceRefreshTopicData: exception or timeout")
                LogUtils2.logInfo("AiBriefDataRepo", "forceRefreshTopicData: exception=$e", e)
                ForceRefreshTopicDataResult(
                    subscriberSumJson = getCurrentNewsSubscriberSum(),
                    isSuccess = false,
                    errorMessage = e.message ?: e.toString(),
                )
            } finally {
                setRefreshInProgress(false, "forceRefreshTopicDataRemoteOnly: finally release")
            }
        }
    }

    fun launchRefreshNewsSubscriberSum() {
        // Public counterpart of launchRefreshNewsSubscriberSumIfNeeded. It runs in a new IO scope
        // instead of CommonCoroutine.multiScope.
        if (!compareAndSetRefreshing(false, true, "launchRefreshNewsSubscriberSum: acquire")) {
            LogUtils2.logDebug(TAG, "launchRefreshNewsSubscriberSum: refresh already in progress, skip")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                runColdStartPipeline()
            } finally {
                // Released in finally so the flag is cleared even when runColdStartPipeline
                // throws or the coroutine is cancelled.
                setRefreshInProgress(false, "launchRefreshNewsSubscriberSumIfNeeded: finally release")
            }
        }
    }

    /**
     * 异步持久化订阅主题更新列表，不阻塞调用方。
     */
    fun persistTopicUpdateListAsync(
        snapshot: CacheTopicUpdateListSnapshot,
        currentDataVersion: String,
    ) {
        // Overload that takes a prepared snapshot. It does not check the version or the list, uses
        // currentDataVersion only in the log, and logs the outcome of the save.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { topicUpdateDiskCache.save(snapshot) }.onSuccess {
                LogUtils2.logDebug(
                    "AiBriefDataRepo",
                    "persistTopicUpdateListAsync: saved, dataVersion=$currentDataVersion, count=${snapshot.list.size}",
                )
            }.onFailure {
                LogUtils2.logWarning("AiBriefDataRepo", "persistTopicUpdateListAsync: save failed, $it")
            }
        }
    }

    /**
     * Reads the disk directly, bypassing the memo, and does not catch exceptions from the read.
     */
    suspend fun readRecordRecommendDiskCache(): RecordRecommendTopicData? {
        return withContext(Dispatchers.IO) {
            recommendDiskCache.read(
                RecordRecommendTopicData::class.java
            )
        }
    }

    private fun resetSubscriberSum(sum: NewsSubscriberSum): NewsSubscriberSum {
        // Positional copy, so its result depends on the parameter order of NewsSubscriberSum.
        return sum.copy(true, -5, emptyList())
    }

    private suspend fun coldStartCompleted(): Boolean {
        // Body of the cold start. Before agreement it only emits the reset state. After agreement
        // it marks init unfinished, shows loading, and initializes from the local sum when it is
        // not expired, else from a remote-only fetch. Both branches return true, so a null from
        // withTimeoutOrNull means only a timeout.
        if (PreloadUtils.getAgreeUpdateStatement()) {
            // ✅ Step 2: 更新初始化完成标志（协程开始阶段：数据尚未就绪）
            AiBriefDataRepo.setInitFinished(false, "cold start: coroutine begin")

            // ✅ Step 3: 协程内读取本地缓存
            val localCache = SubscriberItemRepo.getSubscriberItemsSumLocalCache()
            if (localCache != null && localCache.isNotExpired()) {
                val cacheAge = System.currentTimeMillis() - localCache.timestamp
                LogUtils2.logInfo(
                    "AiBriefDataRepo",
                    "startColdStartPipeline: local cache fresh, age=${cacheAge}ms, " +
                            "dataVersion=${localCache.dataVersion}, count=${localCache.topicList?.size}"
                )

                // ✅ Step 4-5: 写入 loadingState，再用本地缓存初始化内核数据
                AiBriefDataRepo.emitLoadingState()
                // 20 is passed as loadState, which this path only writes to the log.
                AiBriefDataRepo.initLockedCoreFromLocalSubscriberSumOnly(localCache, 20)
            } else {
                // ✅ Step 4: 本地缓存不存在或不新鲜，写入 loadingState
                AiBriefDataRepo.emitLoadingState()

                // ✅ Step 5: 拉取远程，获取原始数据
                val remoteResult = SubscriberItemRepo.fetchSubscriberItemsSumRemoteOnly()
                LogUtils2.logInfo(
                    "AiBriefDataRepo",
                    "startColdStartPipeline: remote only, dataVersion=${remoteResult.dataVersion}, " +
                            "itemsCount=${remoteResult.topicList?.size}, loadState=${remoteResult.loadState}"
                )

                // ✅ Step 6: 交给 initDataLockedCore 初始化内核数据
                AiBriefDataRepo.initDataLockedCore(remoteResult)
            }
            return true
        } else {
            AiBriefDataRepo.sendNewsSubscriberSumFlow {
                resetSubscriberSum(this)
            }
            return true
        }
    }

    // ── 冷启动管道 ──────────────────────────────────────────
    //
    // 【职责】冷启动入口，负责：
    // 1. 按优先级决策数据来源（本地缓存 vs 远程）
    //
    private suspend fun runColdStartPipeline() {
        // Bounds the cold start at 30 s, rethrows cancellation and logs other exceptions. The
        // finally always runs in order: mark init finished, save the record, settle an empty
        // unsettled card into a final state, and release the gate. Callers that took the gate also
        // release it in their own finally.
        try {
            withTimeoutOrNull(30000L) {
                coldStartCompleted()
            } ?: run {
                LogUtils2.logWarning("AiBriefDataRepo", "startColdStartPipeline: timeout after 30000ms")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils2.logError("AiBriefDataRepo", "startColdStartPipeline: exception=$e", e)
        } finally {
            // ✅ 安全阀：确保 initFinished 被设置为 true
            if (!AiBriefDataRepo.isInitFinished.get()) {
                AiBriefDataRepo.setInitFinished(true, "startColdStartPipeline: finally settle")
            }

            // ✅ 最后一次保存
            AiBriefDataRepo.saveCurrentDataToDisk()

            // ✅ 兜底重置错误状态
            AiBriefDataRepo.settleErrorStateIfNoContent()

            // 释放刷新锁
            AiBriefDataRepo.setRefreshInProgress(false, "startColdStartPipeline: finally release")
        }
    }

    // ── 辅助函数 ──────────────────────────────────────────────────────────

    /**
     * 尝试从缓存加载有效的 TopicUpdate 数据
     */
    private suspend fun tryLoadFreshDataFromCache(): Boolean {
        // Prefetches around the index, then reports whether any entry in the whole list holds
        // valid, unexpired data.
        AiBriefDataRepo.loadCacheTopicUpdate()
        val cacheData = AiBriefDataRepo.cacheTopicUpdate.get()
        if (cacheData.isNullOrEmpty()) {
            LogUtils2.logWarning("AiBriefDataRepo", "tryLoadFreshDataWithTimeout: cacheData empty after load")
            return false
        }

        // 检查是否能找到有效的 TopicUpdate
        val index = AiBriefDataRepo.recordRecommendData.get()?.currentIndex ?: 0

        // 从当前下标开始循环遍历一整轮
        val validCount = generateSequence(index) { (it + 1) % cacheData.size }
            .take(cacheData.size)
            .count { i ->
                val existItem = cacheData[i]
                existItem.data != null && !existItem.isExpired() && existItem.data?.isDataValid() == true
            }

        LogUtils2.logDebug("AiBriefDataRepo", "tryLoadFreshDataWithTimeout: after loadCacheTopicUpdate, validCount=$validCount, needAtLeast=1")
        return validCount > 0
    }

    private suspend fun saveToDiskAndMemory(data: RecordRecommendTopicData): Result<Unit> {
        // The memo is updated only after the disk save returns without throwing, so
        // readRecordRecommendFromDiskOnce then returns this value. A failure is logged and comes
        // back as a failed Result.
        return runCatching {
            AiBriefDataRepo.recommendDiskCache.save(data)
            AiBriefDataRepo.recordRecommendMemory.set(data)
            AiBriefDataRepo.recordDiskLoaded.set(true)
        }.onFailure { e ->
            LogUtils2.logError("AiBriefDataRepo", "saveToDisk failed. error=$e")
        }
    }

    suspend fun nextSubscriberSumJson(): String? {
        // Advances the window and returns the state straight from the flow, bypassing the loading
        // and expiry handling of getCurrentNewsSubscriberSum.
        AiBriefDataRepo.moveToNextShowBriefList()
        return with(GsonTool) { AiBriefDataRepo.sumStateFlow.value.toJson() }
    }
}
