/*
 * Keeps a per-id availability cache for three highlight action ids. The cache is backed by a
 * stored comma-separated id list and a timestamp, and card availability is answered from it. It is
 * filled once from preferences on first read, or by querying HighlightManager with retries when
 * initData finds the stored list empty or more than an hour old, or when a package change is
 * reported. Installed and uninstalled refreshes are debounced separately under refreshLock, then
 * refresh launcher cards and post a HighlightAvailabilityChangedEvent on EventBus. When the
 * dependency package is missing, every id is marked unavailable and the stored list is cleared.
 */
package com.coloros.shortcuts.framework.engine.drasaria

import android.os.SystemClock
import app.AppContext
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus

/**
 * DrasaRia 高亮状态缓存与可用性快速判断。
 */
object DrasaRiaHelper {
    private const val TAG = "DrasaRiaHelper"
    private const val UPDATE_INTERVAL = 60 * 60 * 1000L // 1 小时
    /**
     * Minimum gap between two refreshes of the same kind, measured on elapsedRealtime so
     * wall-clock changes do not affect it.
     */
    private const val DUP_REFRESH_INTERVAL_MS = 500L
    private const val MATRIX_PACKAGE = "com.oplus.matrix"

    // 需要查询可用性的高亮 id
    private const val ID_CALL = -10000L
    private const val ID_SCHEDULE = -9999L
    private const val ID_NAV = -9998L
    private val MATRIX_ACTION_IDS = longArrayOf(ID_CALL, ID_NAV, ID_SCHEDULE)

    /** 保存到#shortcut#highlightIDsUpdate：查询 DrasaRia 高亮卡片信息结果返回时间的时间戳 */
    private const val KEY_UPDATE_TIME = "highlightIDsUpdate"

    /** 保存到#shortcut#highlightIDs：存储可用的高亮 id，使用英文逗号分隔 */
    private const val KEY_HIGHLIGHT_IDS = "highlightIDs"

    /**
     * Installed and uninstalled refreshes keep separate timestamps, so an uninstall right after an
     * install is not swallowed by the debounce.
     */
    private var lastUninstalledRefreshTime: Long = 0L
    private var lastInstalledRefreshTime: Long = 0L

    // 全量查询可用 id 并回写缓存，失败时重试
    private suspend fun queryExecutionIdAvailable() {
        if (!isMatrixInstalled()) {
            markAllUnavailable()
            return
        }
        var availableIds: LongArray? = null
        var retryCount = 1
        // retryCount runs from 1 to 8, so there are at most eight queries, each capped at 3 s,
        // with a 5 s delay after every failure, including the last one: about 64 s in the worst
        // case.
        while (retryCount < 9) {
            LogUtils2.logDebug(TAG, "queryExecutionIdAvailable retry:$retryCount")
            availableIds = getAvailableId(MATRIX_ACTION_IDS)
            if (availableIds != null) {
                break
            } else {
                LogUtils2.logDebug(TAG, "queryExecutionIdAvailable failed retry=$retryCount")
                delay(5000)
            }
            retryCount++
        }

        // On success every tracked id is overwritten: true if the query returned it, false
        // otherwise. The preferences are written after the lock is released.
        if (availableIds != null) {
            synchronized(cacheLock) {
                MATRIX_ACTION_IDS.forEach { id ->
                    availabilityMap[id] = availableIds.contains(id)
                }
                prefLoaded = true
                LogUtils2.logDebug(TAG, "queryExecutionIdAvailable success retry=$retryCount ids=${availableIds.joinToString()} snapshot=${describeSnapshot()}")
            }
            saveUpdateTime(System.currentTimeMillis())
            saveHighlightIds(availableIds.joinToString(","))
        } else {
            synchronized(cacheLock) {
                // When every attempt fails, existing entries are kept and only ids with no entry
                // get false, so an earlier positive result survives. Setting prefLoaded stops a
                // later preference read from overwriting this state.
                val hadMissingKeys = MATRIX_ACTION_IDS.any { !availabilityMap.containsKey(it) }
                if (hadMissingKeys) {
                    MATRIX_ACTION_IDS.forEach { id ->
                        availabilityMap.putIfAbsent(id, false)
                    }
                }
                prefLoaded = true
                LogUtils2.logWarning(
                    TAG,
                    "queryExecutionIdAvailable exhausted retries hadMissingKeys=$hadMissingKeys snapshot=${describeSnapshot()}"
                )
            }
        }
    }

    /**
     * Write failures are only logged; the in-memory map has already been updated by the caller.
     */
    private fun saveHighlightIds(ids: String) {
        try {
            PrefUtil.putValue("shortcut", KEY_HIGHLIGHT_IDS, ids)
        } catch (e: Throwable) {
            LogUtils2.logDebug(TAG, "setPrefValue error:$e")
        }
    }

    private fun saveUpdateTime(time: Long) {
        try {
            PrefUtil.putValue("shortcut", KEY_UPDATE_TIME, time)
        } catch (e: Throwable) {
            LogUtils2.logDebug(TAG, "setUpdateTime error:$e")
        }
    }

    /**
     * Keyed by highlight id; a missing key reads as unavailable in isHighlightAvailable. Bulk
     * updates are done under cacheLock so readers never see a half-written set.
     */
    private val availabilityMap = ConcurrentHashMap<Long, Boolean>()
    private val cacheLock = Any()
    private val refreshLock = Any()

    fun preload() {
        synchronized(cacheLock) { ensurePrefLoadedFromCache() }
    }

    private fun describeSnapshot(): String {
        return MATRIX_ACTION_IDS.joinToString(prefix = "[", postfix = "]") { id ->
            "$id=${availabilityMap[id]}"
        }
    }

    /**
     * Once true, ensurePrefLoadedFromCache never reads preferences again. Every path that writes
     * the full set of ids also sets it.
     */
    @Volatile
    private var prefLoaded = false

    // 从偏好缓存加载可用状态，仅加载一次
    private fun ensurePrefLoadedFromCache() {
        if (prefLoaded) return
        if (!isMatrixInstalled()) {
            MATRIX_ACTION_IDS.forEach { id -> availabilityMap[id] = false }
            prefLoaded = true
            LogUtils2.logDebug(TAG, "ensurePrefLoadedFromCache matrix not installed")
            return
        }
        val result = getPrefValue()
        // Non-numeric tokens are dropped. For example, "-10000,abc,-9998" gives {-10000, -9998},
        // so ID_SCHEDULE becomes false. A null or empty value marks all ids false until a query
        // runs.
        val available = if (result.isNullOrEmpty()) {
            null
        } else {
            result.split(",").mapNotNull { token -> token.toLongOrNull() }.toSet()
        }
        if (available != null) {
            MATRIX_ACTION_IDS.forEach { id ->
                availabilityMap[id] = available.contains(id)
            }
            LogUtils2.logDebug(TAG, "ensurePrefLoadedFromCache hit pref=$result snapshot=${describeSnapshot()}")
        } else {
            MATRIX_ACTION_IDS.forEach { id -> availabilityMap[id] = false }
            LogUtils2.logWarning(TAG, "ensurePrefLoadedFromCache miss pref empty or invalid, default unavailable until query")
        }
        prefLoaded = true
    }

    private suspend fun getAvailableId(actionIds: LongArray): LongArray? {
        return try {
            // Yields null on a 3000 ms timeout or a missing package, and the catch below yields
            // null on any thrown error. The retry loop treats every such null as a failed attempt.
            withTimeoutOrNull(3000) {
                if (!isMatrixInstalled()) {
                    null
                } else {
                    HighlightManager.queryShortcutById(actionIds)
                }
            }
        } catch (e: Throwable) {
            LogUtils2.logDebug(TAG, "getAvailableId error:$e")
            null
        }
    }

    // 卡片类型映射到高亮 id：30001 -> ID_CALL，30006 -> ID_NAV
    private fun resolveHighlightId(card: Int, actionId: Long? = null): Long? {
        // Any other card returns actionId, which defaults to null, and isHighlightAvailable then
        // answers false.
        return when (card) {
            30001 -> ID_CALL
            30006 -> ID_NAV
            else -> actionId
        }
    }

    private fun getPrefValue(): String? {
        return try {
            PrefUtil.getString("shortcut", KEY_HIGHLIGHT_IDS, "")
        } catch (e: Throwable) {
            LogUtils2.logDebug(TAG, "getPrefValue error:$e")
            null
        }
    }

    private fun getPrefUpdateTime(): Long {
        return try {
            // A missing value or a read error gives -1, which makes initData treat the cache as
            // expired.
            PrefUtil.getLong("shortcut", KEY_UPDATE_TIME, -1)
        } catch (e: Throwable) {
            LogUtils2.logDebug(TAG, "getUpdateTime error:$e")
            -1
        }
    }

    /**
     * 1. 检查 pref 缓存是否为空 -> 触发查询。否则直接使用缓存
     * 2. 检查缓存时间是否超过1h -> 触发查询
     */
    suspend fun initData() = withContext(Dispatchers.Default) {
        if (!isMatrixInstalled()) {
            markAllUnavailable()
            HighlightLauncherCardHelper.refreshHighlightLauncherCards()
            postMatrixState(false)
            return@withContext
        }
        preload()

        val prefValue = getPrefValue()
        val prefEmpty = prefValue.isNullOrEmpty()
        val lastUpdateTime = getPrefUpdateTime()
        val now = System.currentTimeMillis()
        // abs also expires a timestamp lying in the future. Example: saved at 10:00, now 10:30 is
        // 30 min, so the cache is used; at 11:01 the cache is expired.
        val cacheExpired = abs(now - lastUpdateTime) > UPDATE_INTERVAL

        LogUtils2.logDebug(TAG, "initData lastUpdateTime:$lastUpdateTime, now:$now prefEmpty=$prefEmpty cacheExpired=$cacheExpired")

        // 1. prefEmpty 为 true，缓存为空，直接触发查询
        // 2. 未超1h，使用缓存
        // 3. 其他情况，直接触发查询
        val shouldUseCache = !prefEmpty && !cacheExpired
        // With useCache true the query is skipped, but cards are still refreshed and the installed
        // event is still posted, subject to the debounce.
        applyMatrixInstalledRefresh(useCache = shouldUseCache)
    }

    private fun isMatrixInstalled(): Boolean {
        return AppUtils.isAppInstalled(AppContext.instance.context, MATRIX_PACKAGE)
    }

    fun isHighlightAvailable(card: Int): Boolean {
        // The install check runs outside the lock, so an uninstalled package answers false without
        // touching the cache.
        if (!isMatrixInstalled()) {
            return false
        }
        synchronized(cacheLock) {
            ensurePrefLoadedFromCache()
            val actionId = resolveHighlightId(card) ?: return false
            return availabilityMap[actionId] == true
        }
    }

    fun onDependencyPackageChanged(installed: Boolean) {
        if (installed) {
            // The installed state is posted at once, and applyMatrixInstalledRefresh posts it
            // again after its refresh.
            postMatrixState(true)
            ShortcutsScope.launch(Dispatchers.Default) { applyMatrixInstalledRefresh() }
        } else {
            ShortcutsScope.launch(Dispatchers.Default) { applyMatrixUninstalledRefresh() }
        }
    }

    private fun markAllUnavailable() {
        synchronized(cacheLock) {
            MATRIX_ACTION_IDS.forEach { id ->
                availabilityMap[id] = false
            }
            prefLoaded = true
        }
        // An empty stored list makes a later initData see prefEmpty and query again once the
        // package is present.
        saveHighlightIds("")
        saveUpdateTime(System.currentTimeMillis())
        LogUtils2.logDebug(TAG, "markAllUnavailable")
    }

    suspend fun applyMatrixInstalledRefresh(useCache: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        // The check and the timestamp update share refreshLock, so of two calls within 500 ms only
        // the first proceeds. The time is recorded before the query, so the gap is measured from
        // when the refresh started.
        synchronized(refreshLock) {
            if (now - lastInstalledRefreshTime < DUP_REFRESH_INTERVAL_MS) {
                LogUtils2.logDebug(TAG, "applyMatrixInstalledRefresh skip debounce")
                return
            }
            lastInstalledRefreshTime = now
        }
        if (!useCache) {
            queryExecutionIdAvailable()
        }
        HighlightLauncherCardHelper.refreshHighlightLauncherCards(notifyChange = true)
        postMatrixState(true)
    }

    fun applyMatrixUninstalledRefresh() {
        val now = SystemClock.elapsedRealtime()
        synchronized(refreshLock) {
            if (now - lastUninstalledRefreshTime < DUP_REFRESH_INTERVAL_MS) {
                LogUtils2.logDebug(TAG, "applyMatrixUninstalledRefresh skip debounce")
                return
            }
            lastUninstalledRefreshTime = now
        }
        markAllUnavailable()
        HighlightLauncherCardHelper.refreshHighlightLauncherCards(true, true)
        postMatrixState(false)
    }

    private fun postMatrixState(installed: Boolean) {
        EventBus.getDefault().post(HighlightAvailabilityChangedEvent(MATRIX_PACKAGE, installed))
    }
}
