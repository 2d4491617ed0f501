/*
 * Declares ShortcutTask reads, writes and deletes keyed by the owning shortcut's id, plus a
 * read-all that returns a Cursor.
 */
package app.db.proxy

import android.database.Cursor
import com.coloros.shortcuts.framework.db.entity.ShortcutTask

interface ShortcutTaskDao {

    fun insertAll(shortcutTasks: List<ShortcutTask>): LongArray

    fun selectByShortcutId(shortcutId: Int): List<ShortcutTask>

    fun update(shortcutTasks: List<ShortcutTask>): Int

    fun deleteByShortcutIds(shortcutIds: List<Int>): Int

    fun selectAllWithCursor(): Cursor

    fun deleteByShortcutId(shortcutId: Int): Int
}
