/*
 * Wraps an identity SDK to expose the device identifiers and counts, per calendar day, how often
 * getDUid hands out a valid value. init must finish first: it moves an atomic state from 0 to 1 to
 * 2 while the lazily built SDK object fetches a value on the IO dispatcher, and the getters return
 * "NotInitialized" until state 2. Each counted access launches a background update of private
 * preferences that increments today's key and removes keys older than 365 days; getDuidAccessCount
 * sums those per-day keys.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.AppContext
import identity.Identity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stdid.StdIdSdk
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

object StdIdUtil {

    /** 全局日期格式化器 */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private const val logTag = "StdIdUtil"
    /**
     * The two flags are combined bitwise into the one mask passed to Identity.create.
     */
    private val stdIdFlags = StdIdSdk.FLAG_H or StdIdSdk.FLAG_I
    private val initState = AtomicInteger(0)

    /**
     * Built once on first access; init triggers that access on the IO dispatcher. A null value
     * means the platform lacks support, which the getters report as "NotSupport".
     */
    private val sdk by lazy {
        val ctx = AppContext.instance.context
        Identity.init(ctx)
        LogUtils.d(logTag, "init sdk")
        if (Identity.isSupported()) {
            LogUtils.d(logTag, "support std.")
            Identity.create(ctx, stdIdFlags)
        } else {
            LogUtils.w(logTag, "getStdId failed: not support")
            null
        }
    }

    @JvmStatic
    suspend fun init() {
        // Only the caller that moves the state from 0 to 1 does the work; a concurrent or later
        // call returns at once, without waiting for initialization to end.
        if (initState.compareAndSet(0, 1 /* initializing */)) {
            withContext(Dispatchers.IO) {
                val duid = sdk?.duid()
                // The state reaches 2 even when the SDK is null, so the getters then return
                // "NotSupport" instead of "NotInitialized".
                initState.set(2 /* initialized */)
                LogUtils.d(logTag, "init over: $duid")
            }
        }
    }

    @JvmStatic
    fun getStdId(): String {
        if (!isInitialized()) {
            LogUtils.w(logTag, "get stdid.d too early")
            return "NotInitialized"
        }
        return sdk?.stdId() ?: "NotSupport"
    }

    @JvmStatic
    fun getDUid(): String {
        if (!isInitialized()) {
            LogUtils.w(logTag, "get stdid.d too early")
            return "NotInitialized"
        }
        
        val duid = sdk?.duid()
        // 检查duid是否为空或无效值
        if (duid.isNullOrEmpty() || duid == "NotSupport") {
            LogUtils.w(logTag, "getDUid: invalid duid=$duid")
            return "NotSupport"
        }
        
        // 统计DUID访问次数
        recordDuidAccess()
        
        return duid
    }

    /**
     * 记录DUID访问统计
     * 按天统计，每次调用getDUid时增加当日计数
     */
    @JvmStatic
    private fun recordDuidAccess() {
        ShortcutsScope.launch(Dispatchers.IO) {
            try {
                val context = AppContext.instance.context ?: return@launch
                val prefs = context.getSharedPreferences("stdid_util_stats", Context.MODE_PRIVATE)
                
                val today = synchronized(dateFormat) { dateFormat.format(Date()) }
                val countKey = "duid_count_$today"
                
                // The read, increment and write run under the object's lock, so two concurrent
                // launches cannot read the same count and lose an increment; edit applies changes
                // to the in-memory values at once, so the next reader sees the new count.
                val newCount = synchronized(this@StdIdUtil) {
                    val currentCount = prefs.getInt(countKey, 0)
                    val updatedCount = currentCount + 1
                    
                    prefs.edit {
                        putInt(countKey, updatedCount)
                        // 清理超过365天的旧数据
                        cleanupStats(this, prefs)
                    }
                    updatedCount
                }
                
                LogUtils.d(logTag, "Recorded DUID access for date: $today, count: $newCount")
            } catch (e: Exception) {
                LogUtils.e(logTag, "Failed to record DUID access", e)
            }
        }
    }

    /**
     * 清理超过365天的统计数据
     */
    @JvmStatic
    private fun cleanupStats(editor: SharedPreferences.Editor, prefs: SharedPreferences) {
        try {
            // 计算365天前的日期
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -365)
            val oneYearAgo = synchronized(dateFormat) { dateFormat.format(calendar.time) }
            val today = synchronized(dateFormat) { dateFormat.format(Date()) }
            
            val allKeys = prefs.all.keys
            var cleanedCount = 0
            
            allKeys.forEach { key ->
                if (key.startsWith("duid_count_")) {
                    val dateString = key.substring("duid_count_".length)
                    // 如果数据日期早于365天前，则清理
                    if (dateString < oneYearAgo) {
                        editor.remove(key)
                        cleanedCount++
                    }
                }
            }
            
            if (cleanedCount > 0) {
                LogUtils.d(logTag, "Auto-cleaned up $cleanedCount expired DUID stats entries (older than 365 days)")
                LogUtils.d(logTag, "Data retention period: $oneYearAgo to $today") // 记录保留期限
            }
        } catch (e: Exception) {
            LogUtils.e(logTag, "Failed to cleanup expired data", e)
        }
    }

    /**
     * 获取最近N天的DUID访问次数
     */
    @JvmStatic
    fun getDuidAccessCount(days: Int): Int {
        return try {
            LogUtils.d(logTag, "getDuidAccessCount: days=$days")
            val context = AppContext.instance.context
            val prefs = context.getSharedPreferences("stdid_util_stats", Context.MODE_PRIVATE)
            
            // 计算日期范围（不包含今天）
            val calendar = Calendar.getInstance()
            var totalCount = 0
            
            // Today is skipped and the loop starts at yesterday, so days = 3 sums yesterday and
            // the day before, and days of 1 or less sums nothing and returns 0.
            for (i in 1 until days) {
                calendar.time = Date()
                calendar.add(Calendar.DAY_OF_YEAR, -i)
                val dateKey = "duid_count_${synchronized(dateFormat) { dateFormat.format(calendar.time) }}"
                totalCount += prefs.getInt(dateKey, 0)
            }
            
            LogUtils.d(logTag, "DUID access count for last $days days: $totalCount")
            totalCount
        } catch (e: Exception) {
            LogUtils.e(logTag, "Failed to get DUID access count for $days days", e)
            0
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        // States 0 and 1 both count as not initialized.
        return initState.get() >= 2 /* initialized */
    }
}
