/*
 * Declares access to ShortcutRecord rows, most of it keyed by shortcut id.
 */
package app.db.proxy

import com.coloros.shortcuts.framework.db.entity.ShortcutRecord

interface ShortcutRecordDao {

    fun selectAll(): List<ShortcutRecord>

    fun upsertByShortcutId(shortcutId: Int, timerTimeInMillis: Long)

    /**
     * Upserts by shortcut id, then reads the row back to return its id, e.g. 12 for shortcut 7, or
     * -1 if none is found.
     */
    fun insert(shortcutRecord: ShortcutRecord): Int {
        upsertByShortcutId(shortcutRecord.shortcutId, shortcutRecord.timerTimeInMillis)

        val record = findByShortcutId(shortcutRecord.shortcutId)

        return record?.id ?: -1
    }

    fun deleteDataOlderThanOneYear(startTime: Long, endTime: Long): Int

    fun deleteByIds(ids: List<Int>): Int

    fun findByShortcutId(shortcutId: Int): ShortcutRecord?
}
