/*
 * Declares access to ShortcutTrigger rows by shortcut id, by scene code and in bulk, including the
 * whole table as a Cursor.
 */
package app.db.proxy

import android.database.Cursor
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger

interface ShortcutTriggerDao {

    fun selectAll(): List<ShortcutTrigger>

    /**
     * Returns one value per trigger passed in; the proxy's fallback keeps that size.
     */
    fun insert(shortcutTriggers: List<ShortcutTrigger>): LongArray

    fun selectByShortcutId(shortcutTriggerId: Int): List<ShortcutTrigger>

    fun update(shortcutTriggers: List<ShortcutTrigger>): Int

    fun deleteByShortcutIds(shortcutIds: List<Int>): Int

    fun selectAllWithCursor(): Cursor

    fun deleteByShortcutId(shortcutTriggerId: Int): Int

    fun selectByShortcutIds(shortcutIds: List<Int>): List<ShortcutTrigger>

    fun selectBySceneId(code: Int): List<ShortcutTrigger>
}
