/*
 * Lists the Shortcut table operations that ShortcutDaoProxy wraps: list and single-row reads,
 * id-based deletes, updates, insert, a per-type maximum index, and Cursor reads, two of which take
 * a caller-built SupportSQLiteQuery.
 */
package app.db.proxy

import android.database.Cursor
import com.coloros.shortcuts.framework.db.entity.Shortcut
import androidx.sqlite.db.SupportSQLiteQuery

interface ShortcutDao {

    fun selectAll(): List<Shortcut>

    fun deleteById(id: Int): Int

    fun selectById(id: Int): Shortcut?

    fun update(shortcuts: List<Shortcut>): Int

    fun deleteByIds(ids: List<Int>): Int

    /**
     * The caller must close any Cursor these methods return.
     */
    fun selectAllWithCursor(): Cursor

    fun selectWithCursor(query: SupportSQLiteQuery): Cursor

    fun getMaxIndex(type: Int): Int

    fun getLiteOneKeyShortcutsV2(): Cursor

    fun selectByTag(tag: String): Shortcut?

    fun getLiteOneKeyShortcuts(): Cursor

    fun selectAllByType(type: Int): List<Shortcut>

    fun selectByIds(ids: List<Int>): List<Shortcut>

    fun updateShortcut(shortcut: Shortcut): Int

    fun selectWithQuery(query: SupportSQLiteQuery): Cursor

    fun insert(shortcut: Shortcut): Long
}
