/*
 * Every access to the in-memory map and the preferences file is serialized on one lock, and disk
 * writes use commit, so a record is on disk before recordEntry returns. recordEntry writes both
 * layers, resolveShortcutId checks memory first and then preferences, and any expired, malformed
 * or Int-valued entry it meets is deleted from both. The first record or resolve in a process also
 * launches one background sweep on Dispatchers.IO that applies the same expiry rule to every
 * prefixed key. Expiry is judged against wall-clock time at the moment of reading.
 */
package com.coloros.shortcuts.carddata

import android.content.Context
import android.content.SharedPreferences
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 卡片迁移归档：记录旧 widgetCode 到新 shortcutId 的映射。
 *
 * 存储方案：SharedPreferences + 内存缓存，每条记录 TTL = 5 秒。
 * - SP 存储：commit() 同步写入。
 * - 内存缓存：优先读内存，miss 时读 SP 并回填。
 * - TTL：记录时写入时间戳，读取时检查，超过 5 秒视为过期并删除。
 * - 清理：通过 [clearEntry] 删除指定记录；首次记录或查询时在后台全量清理过期条目。
 */
internal object WidgetMigrationArchive {

    /**
     * 迁移条目寿命，单位 ms。
     */
    private const val ENTRY_TTL_MS = 5000L

    private const val TAG = "WidgetMigrationArchive"
    private const val SP_NAME = "card_widget_migration_archive"

    /** key 前缀，用于在 SP 中区分迁移条目。 */
    private const val SP_KEY_PREFIX = "mig_"

    /**
     * Guards memoryCache and all preference edits; LinkedHashMap is not thread-safe and the
     * cleanup sweep runs on another thread.
     */
    private val LOCK = Any()

    /** 内存缓存，避免重复读 SP。 */
    private val memoryCache = LinkedHashMap<String, ArchiveEntry>()

    /** 启动清理标志，保证全量扫描只调度一次。 */
    private val startupCleanupScheduled = AtomicBoolean(false)

    /**
     * 清理指定 oldWidgetCode 的迁移记录。
     */
    fun clearEntry(oldWidgetCode: String) {
        if (oldWidgetCode.isBlank()) return
        synchronized(LOCK) {
            removeEntry(oldWidgetCode)
        }
        LogUtils2.logDebug(TAG, "clear oldWidgetCode=$oldWidgetCode")
    }

    /**
     * 记录一条 widgetCode → shortcutId 的迁移映射。
     * SP 同步写入，同时更新内存缓存。TTL 固定 [ENTRY_TTL_MS] ms。
     */
    fun recordEntry(oldWidgetCode: String, shortcutId: Int) {
        // Blank codes and non-positive ids are ignored, matching parseEntry, which rejects ids of
        // zero or below.
        if (oldWidgetCode.isBlank() || shortcutId <= 0) return
        // 懒触发进程级启动清理
        scheduleStartupCleanup()
        val now = System.currentTimeMillis()
        val entry = ArchiveEntry(shortcutId = shortcutId, recordedAtMs = now)
        // Memory and disk are updated under the lock so a concurrent resolve never sees one layer
        // updated without the other.
        synchronized(LOCK) {
            memoryCache[oldWidgetCode] = entry
            preferences().edit()
                .putString(migrationKey(oldWidgetCode), formatEntry(shortcutId, now))
                .commit()
        }
        LogUtils2.logDebug(TAG, "record oldWidgetCode=$oldWidgetCode shortcutId=$shortcutId ttlMs=$ENTRY_TTL_MS expireAt=${now + ENTRY_TTL_MS}")
    }

    /**
     * 尝试通过 widgetCode 查找新的 shortcutId。
     * 优先内存，miss 读 SP 并回填内存；均未命中或超过 TTL 返回 null。
     * 过期或格式异常的条目同步删除。
     */
    fun resolveShortcutId(oldWidgetCode: String): Int? {
        if (oldWidgetCode.isBlank()) return null
        // 懒触发进程级启动清理
        scheduleStartupCleanup()
        synchronized(LOCK) {
            // 先查内存
            memoryCache[oldWidgetCode]?.let { entry ->
                if (!entry.isExpired()) return entry.shortcutId
                // An expired memory hit removes the disk copy too, so the fallback read cannot
                // revive it.
                removeEntry(oldWidgetCode)
                LogUtils2.logDebug(TAG, "resolveShortcutId expired(memory) oldWidgetCode=$oldWidgetCode")
                return null
            }
            // 内存未命中，读 SP 并回填内存；旧格式（纯 Int 值）直接清理
            val migKey = migrationKey(oldWidgetCode)
            val sp = preferences()
            // Reads through the all map instead of getString so an Int left by the older format
            // can be detected; getString on an Int value throws ClassCastException.
            val raw = sp.all[migKey]
            // A missing key, or a value of any other type, falls through to the miss path without
            // deleting anything.
            when (raw) {
                is String -> {
                    val entry = parseEntry(raw)
                    // With recordedAtMs 1000, a read at 6000 is still valid (5000 is not greater
                    // than 5000), while a read at 6001 is expired.
                    if (entry != null && !entry.isExpired()) {
                        memoryCache[oldWidgetCode] = entry
                        LogUtils2.logDebug(TAG, "resolveShortcutId hit disk oldWidgetCode=$oldWidgetCode shortcutId=${entry.shortcutId}")
                        return entry.shortcutId
                    }
                    // 过期或格式异常 → 删除
                    removeEntry(oldWidgetCode)
                    LogUtils2.logDebug(TAG, "resolveShortcutId expired(disk) oldWidgetCode=$oldWidgetCode stored=$raw")
                }
                is Int -> {
                    // 旧格式脏数据兼容：直接删除
                    removeEntry(oldWidgetCode)
                    LogUtils2.logDebug(TAG, "resolveShortcutId removed legacy int oldWidgetCode=$oldWidgetCode")
                }
            }
        }
        LogUtils2.logDebug(TAG, "resolveShortcutId miss oldWidgetCode=$oldWidgetCode")
        return null
    }

    // ---- 内部工具 ----

    /**
     * 将 oldWidgetCode 转换为 SP key（前缀 + hashCode + 将 `&` 替换为 `_` 后的 widgetCode）。
     */
    private fun migrationKey(oldWidgetCode: String): String {
        // The hash keeps codes that become equal after replacing &, such as "a&b" and "a_b", on
        // different keys unless their hashes also match.
        return SP_KEY_PREFIX + oldWidgetCode.hashCode() + "_" + oldWidgetCode.replace("&", "_")
    }

    /**
     * 解析 SP 值：格式 `shortcutId|timestamp`。
     * 返回 [ArchiveEntry] 或 null（格式异常时）。
     */
    private fun parseEntry(value: String?): ArchiveEntry? {
        if (value.isNullOrBlank()) return null
        val parts = value.split("|")
        // A value containing an extra "|" yields more than two parts and is rejected.
        if (parts.size != 2) return null
        // 格式：shortcutId|timestamp
        val shortcutId = parts[0].toIntOrNull() ?: return null
        val timestamp = parts[1].toLongOrNull() ?: return null
        if (shortcutId <= 0) return null // shortcutId 合法性检查
        return ArchiveEntry(shortcutId = shortcutId, recordedAtMs = timestamp)
    }

    /** 格式化 SP 值：`shortcutId|timestamp`。 */
    private fun formatEntry(shortcutId: Int, ts: Long): String = "$shortcutId|$ts"

    /**
     * 删除指定 oldWidgetCode 的迁移记录（SP + 内存），同步提交。
     * 持锁调用。
     */
    private fun removeEntry(oldWidgetCode: String) {
        memoryCache.remove(oldWidgetCode)
        // Commits synchronously; callers already hold LOCK.
        preferences().edit()
            .remove(migrationKey(oldWidgetCode))
            .commit()
    }

    /**
     * 移除内存缓存中 SP key 与 migKey 对应的条目（通过 key 反查）。
     * 持锁调用。
     */
    private fun removeMemoryEntriesFor(migKey: String) {
        // Reverse lookup recomputes migrationKey for every cached code, so it costs time
        // proportional to the cache size.
        val keysToRemove = memoryCache.keys.filter { oldCode ->
            migrationKey(oldCode) == migKey
        }
        keysToRemove.forEach { memoryCache.remove(it) }
    }

    /** 迁移归档所用的 SharedPreferences。 */
    private fun preferences(): SharedPreferences =
        AppContext.context.getSharedPreferences(
            SP_NAME,
            Context.MODE_PRIVATE
        )

    /**
     * 懒触发进程级启动清理。
     * 首次 [recordEntry] / [resolveShortcutId] 调用时在后台线程执行一次全量 TTL 过期条目扫描。
     */
    private fun scheduleStartupCleanup() {
        // Only the caller that flips the flag launches the sweep; the flag is never reset, so at
        // most one sweep runs per process.
        if (!startupCleanupScheduled.compareAndSet(false, true)) return
        ShortcutsScope.launch(Dispatchers.IO) { purgeExpiredEntries() }
    }

    /**
     * 全量扫描 SP，删除所有过期条目（新格式时间戳 + 旧格式纯 Int 脏数据）。
     */
    private fun purgeExpiredEntries() {
        val now = System.currentTimeMillis()
        var removed = 0
        synchronized(LOCK) {
            // 清理内存中所有过期条目
            val allKeys = memoryCache.keys.toList()
            // Keys are copied first because removeEntry changes memoryCache while the loop runs.
            for (oldCode in allKeys) {
                val entry = memoryCache[oldCode]
                // Every entry is compared against the same now captured at the start, so one sweep
                // has a single cutoff.
                if (entry == null || entry.isExpired(now)) {
                    removeEntry(oldCode)
                    removed++
                }
            }
            // 全量扫描 SP，清理所有过期条目 + 旧格式脏数据
            val sp = preferences()
            // Disk removals are batched in one editor and committed once, and only if something
            // changed; memory-phase deletions were already committed one by one.
            val editor = sp.edit()
            var dirty = false
            for ((key, value) in sp.all) {
                // Keys without the prefix are left untouched.
                if (!key.startsWith(SP_KEY_PREFIX)) continue
                when (value) {
                    is String -> {
                        val entry = parseEntry(value)
                        if (entry == null || entry.isExpired(now)) {
                            editor.remove(key)
                            // Drops any cached entry for the removed key so memory does not
                            // outlive its disk record.
                            removeMemoryEntriesFor(key)
                            removed++
                            dirty = true
                        }
                    }
                    is Int -> {
                        // 旧格式脏数据：直接清理
                        editor.remove(key)
                        // Int values from the older format are removed whatever their content.
                        removeMemoryEntriesFor(key)
                        removed++
                        dirty = true
                    }
                    else -> { /* 其他格式忽略 */ }
                }
            }
            if (dirty) {
                editor.commit()
            }
        }
        LogUtils2.logDebug(TAG, "purgeExpiredEntries removed=$removed")
    }

    // ---- 数据模型 ----

    /**
     * 迁移条目：原widget code - 新shortcut id 映射，附带记录时间戳。
     */
    private data class ArchiveEntry(val shortcutId: Int, val recordedAtMs: Long) {
        /**
         * 当前时间是否超过 TTL（[ENTRY_TTL_MS] ms）。
         * @param nowMs 当前时间戳；默认 [System.currentTimeMillis]。
         */
        fun isExpired(nowMs: Long = System.currentTimeMillis()): Boolean {
            // A clock that moves backwards gives a negative difference, so the entry stays
            // unexpired until wall time passes recordedAtMs plus the TTL.
            return nowMs - recordedAtMs > ENTRY_TTL_MS
        }

        override fun toString(): String =
            "ArchiveEntry(shortcutId=$shortcutId, recordAtMs=$recordedAtMs)"
    }
}
