/*
 * Wraps a ShortcutRecordDao so that failures in its calls are logged and replaced by empty, zero
 * or null results. insert is not overridden, so the interface default runs against this proxy: an
 * upsert failure is swallowed, the lookup still runs, and a failed lookup yields -1.
 */
package app.db.proxy

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord

internal class ShortcutRecordDaoProxy(private val shortcutRecordDaoImpl: ShortcutRecordDao) : ShortcutRecordDao {

    override fun selectAll(): List<ShortcutRecord> {
        return try {
            shortcutRecordDaoImpl.selectAll()
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "selectAll error", e)
            emptyList()
        }
    }

    override fun upsertByShortcutId(shortcutId: Int, timerTimeInMillis: Long) {
        try {
            // A failure is only logged; the caller gets no signal.
            shortcutRecordDaoImpl.upsertByShortcutId(shortcutId, timerTimeInMillis)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "upsertByShortcutId error", e)
        }
    }

    override fun deleteDataOlderThanOneYear(startTime: Long, endTime: Long): Int {
        // runCatching catches any Throwable, wider than the Exception caught by the other methods.
        return runCatching {
            shortcutRecordDaoImpl.deleteDataOlderThanOneYear(startTime, endTime)
        }.getOrElse {
            LogUtils2.logInfo(TAG, "deleteDataOlderThanOneYear", it)
            0
        }
    }

    override fun deleteByIds(ids: List<Int>): Int {
        return try {
            shortcutRecordDaoImpl.deleteByIds(ids)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "delete shortcut ids error", e)
            0
        }
    }

    override fun findByShortcutId(shortcutId: Int): ShortcutRecord? {
        return try {
            shortcutRecordDaoImpl.findByShortcutId(shortcutId)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "findByShortcutId", e)
            // null on failure cannot be told apart from no record, so insert then returns -1.
            null
        }
    }

    companion object {
        private const val TAG = "ShortcutRecordDaoProxy"
    }
}
