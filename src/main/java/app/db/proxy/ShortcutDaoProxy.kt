/*
 * Forwards every ShortcutDao call to a delegate and turns a thrown Exception into a logged
 * fallback, so delegate exceptions never reach callers of this class. Lists fall back to empty,
 * single-row reads to null, counts to 0, getMaxIndex and insert to -1, and Cursor reads to an
 * empty MatrixCursor. Only selectByIds uses runCatching, which also catches Errors and logs at
 * error level; the rest catch Exception and log at info level.
 */
package app.db.proxy

import android.database.Cursor
import android.database.MatrixCursor
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.Shortcut
import androidx.sqlite.db.SupportSQLiteQuery

class ShortcutDaoProxy(private val delegate: ShortcutDao) : ShortcutDao {
    override fun selectAll(): List<Shortcut> {
        return try {
            delegate.selectAll()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAll error", t)
            emptyList()
        }
    }

    override fun deleteById(id: Int): Int {
        return try {
            delegate.deleteById(id)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "delete shortcut id error", t)
            0
        }
    }

    /**
     * A null here means either that no row matched or that the read failed; callers see both cases
     * the same way.
     */
    override fun selectById(id: Int): Shortcut? {
        return try {
            delegate.selectById(id)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectById error", t)
            null
        }
    }

    override fun update(shortcuts: List<Shortcut>): Int {
        return try {
            delegate.update(shortcuts)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "update shortcuts error", t)
            0
        }
    }

    override fun deleteByIds(ids: List<Int>): Int {
        return try {
            delegate.deleteByIds(ids)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "delete shortcut ids error", t)
            0
        }
    }

    /**
     * The fallback MatrixCursor has no columns and no rows, so moveToFirst returns false and
     * getColumnIndexOrThrow would throw; callers still need to close it.
     */
    override fun selectAllWithCursor(): Cursor {
        return try {
            delegate.selectAllWithCursor()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAllWithCursor error", t)
            MatrixCursor(emptyArray())
        }
    }

    /**
     * A failure yields -1, so a caller that adds one to get the next slot would get 0.
     */
    override fun getMaxIndex(type: Int): Int {
        return try {
            delegate.getMaxIndex(type)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "getMaxIndex error", t)
            -1
        }
    }

    override fun getLiteOneKeyShortcutsV2(): Cursor {
        return try {
            delegate.getLiteOneKeyShortcutsV2()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "getLiteOneKeyShortcutsV2 error", t)
            MatrixCursor(emptyArray())
        }
    }

    override fun selectByTag(tag: String): Shortcut? {
        return try {
            delegate.selectByTag(tag)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectByTag error", t)
            null
        }
    }

    override fun getLiteOneKeyShortcuts(): Cursor {
        return try {
            delegate.getLiteOneKeyShortcuts()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "getLiteOneKeyShortcuts error", t)
            MatrixCursor(emptyArray())
        }
    }

    override fun selectAllByType(type: Int): List<Shortcut> {
        return try {
            delegate.selectAllByType(type)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAll type error", t)
            emptyList()
        }
    }

    /**
     * runCatching here catches Throwable and puts the throwable into the message string rather
     * than passing it as a separate argument the way the try/catch methods do.
     */
    override fun selectByIds(ids: List<Int>): List<Shortcut> {
        return runCatching {
            delegate.selectByIds(ids)
        }.onFailure {
            LogUtils2.logError(TAG, "selectByIds failed, msg=$it")
        }.getOrNull() ?: emptyList()
    }

    override fun updateShortcut(shortcut: Shortcut): Int {
        return try {
            delegate.updateShortcut(shortcut)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "update error", t)
            0
        }
    }

    /**
     * Runs the caller's query through the delegate without checking it, and any failure gives the
     * same empty cursor as the other Cursor reads.
     */
    override fun selectWithQuery(query: SupportSQLiteQuery): Cursor {
        return try {
            delegate.selectWithQuery(query)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "getLiteOneKeyShortcuts error", t)
            MatrixCursor(emptyArray())
        }
    }

    /**
     * A failure returns -1 instead of a row id, the same value SQLiteDatabase.insert reports on
     * error.
     */
    override fun insert(shortcut: Shortcut): Long {
        return try {
            delegate.insert(shortcut)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "insert error", t)
            -1
        }
    }

    /**
     * Same fallback as selectWithQuery; the two differ only in which delegate method runs the
     * query.
     */
    override fun selectWithCursor(query: SupportSQLiteQuery): Cursor {
        return try {
            delegate.selectWithCursor(query)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectWithCursor error", t)
            MatrixCursor(emptyArray())
        }
    }

    companion object {
        private const val TAG = "ShortcutDaoProxy"
    }
}
