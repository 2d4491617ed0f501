package com.oplus.shortcuts.lab.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.shortcuts.news.subs.NewsSubscriberSum
import com.oplus.shortcuts.news.subs.RecordRecommendTopicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.i
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object AiBriefDataRepo {

    fun collectNewsSubscriberSumFlow(block: suspend (NewsSubscriberSum) -> Unit) {
        // Each call starts a separate collector in a new scope that is not tied to the caller's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            sumStateFlow
                .filter {
                    // Values with cardState -10 are never passed to block.
                    return@filter it.cardState != -10
                }
                .i()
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
    suspend fun forceRefreshTopicData(): ForceRefreshTopicDataResult {
        return withContext(Dispatchers.IO) {
            try {
                withTimeout(20_000) {
                    // Cleared before loading; every exit path below (failed load, success,
                    // exception) sets it back to true.
                    setInitFinished(false, "forceRefreshTopicData: reset before load")
                    val sum = SubscriberItemRepo.fetchSubscriberItemsSumRemoteOnly()
                    // 加载未成功：直接返回失败结果，不执行重算
                    if (sum.loadState != 20 || !sum.isValid) {
                        setInitFinished(true, "forceRefreshTopicData: remote load not usable")
                        LogUtils2.logWarning(
                            "AiBriefDataRepo",
                            "forceRefreshTopicData: load failed or empty, loadState=${sum.loadState}, items=${sum.items?.size}",
                        )
                        // Returns from the withTimeout block, not from the function; this value
                        // becomes the withContext result.
                        return@withTimeout ForceRefreshTopicDataResult(
                            sum = getCurrentSum(),
                            loadSuccess = false,
                            message = "load subscriber items failed or empty, loadState=${sum.loadState}",
                        )
                    }
                    // 加载成功：把新数据交给 initDataLockedCore 统一重算
                    LogUtils2.logDebug("AiBriefDataRepo", "forceRefreshTopicData: load success, initDataLockedCore")
                    initDataLockedCore(sum)
                    // Set only after initDataLockedCore returns, so anything waiting on
                    // initFinished sees the recomputed data.
                    setInitFinished(true, "forceRefreshTopicData: load success after initDataLockedCore")
                    ForceRefreshTopicDataResult(
                        sum = getCurrentSum(),
                        loadSuccess = true,
                        message = null,
                    )
                }
            } catch (e: Throwable) {
                // Catching Throwable also catches the timeout thrown by withTimeout, so
                // initFinished is reopened and a failure result comes back instead of the timeout
                // propagating.
                setInitFinished(true, "forceRefreshTopicData: exception or timeout")
                LogUtils2.logInfo("AiBriefDataRepo", "forceRefreshTopicData: exception=$e", e)
                ForceRefreshTopicDataResult(
                    sum = getCurrentSum(),
                    loadSuccess = false,
                    message = e.message ?: e.toString(),
                )
            }
        }
    }

    fun launchRefreshNewsSubscriberSumIfNeeded() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                refreshNewsSubscriberSum()
            } finally {
                // Released in finally so the flag is cleared even when refreshNewsSubscriberSum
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
        CoroutineScope(Dispatchers.IO).launch {
            // A save failure is only logged; the caller is never told.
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

    suspend fun readRecordRecommendDiskCacheOrNull(): RecordRecommendTopicData? {
        return withContext(Dispatchers.IO) {
            recordRecommendDiskCache.read(
                RecordRecommendTopicData::class.java
            )
        }
    }

}
