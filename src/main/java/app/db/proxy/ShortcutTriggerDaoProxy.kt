/*
 * Wraps a ShortcutTriggerDao so that any Exception from a call is logged under one tag and
 * replaced by a result of the declared type: an empty list, 0 rows, a fallback array or an empty
 * cursor. Throwables that are not Exceptions still propagate. Callers therefore cannot tell a
 * failure from an empty result.
 */
package app.db.proxy

import android.database.Cursor
import android.database.MatrixCursor
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.utils.ListUtils

internal class ShortcutTriggerDaoProxy(private val impl: ShortcutTriggerDao) : ShortcutTriggerDao {

    override fun selectAll(): List<ShortcutTrigger> {
        return try {
            impl.selectAll()
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "selectAll error", e)
            emptyList()
        }
    }

    override fun insert(shortcutTriggers: List<ShortcutTrigger>): LongArray {
        return try {
            impl.insert(shortcutTriggers)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "insert shortcutTriggers error", e)
            // Sized to the input, so callers matching results to triggers by position still get
            // one entry each; the values come from ListUtils.createNegativeLongArray.
            ListUtils.createNegativeLongArray(shortcutTriggers.size)
        }
    }

    override fun selectByShortcutId(shortcutTriggerId: Int): List<ShortcutTrigger> {
        return try {
            impl.selectByShortcutId(shortcutTriggerId)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "selectByShortcutId error", e)
            emptyList()
        }
    }

    override fun update(shortcutTriggers: List<ShortcutTrigger>): Int {
        return try {
            impl.update(shortcutTriggers)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "update shortcutTriggers error", e)
            // 0 on failure reads the same as no rows updated.
            0
        }
    }

    /**
     * Returns the wrapped DAO's count of deleted rows, or 0 if it threw.
     */
    override fun deleteByShortcutIds(shortcutIds: List<Int>): Int {
        return try {
            impl.deleteByShortcutIds(shortcutIds)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "deleteByShortcutIds error", e)
            0
        }
    }

    override fun selectAllWithCursor(): Cursor {
        return try {
            impl.selectAllWithCursor()
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "selectAllWithCursor error", e)
            // A MatrixCursor with no columns and no rows, so moveToNext is false at once; like any
            // Cursor it should still be closed.
            MatrixCursor(emptyArray())
        }
    }

    override fun deleteByShortcutId(shortcutTriggerId: Int): Int {
        return try {
            impl.deleteByShortcutId(shortcutTriggerId)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "deleteByShortcutId error", e)
            0
        }
    }

    override fun selectByShortcutIds(shortcutIds: List<Int>): List<ShortcutTrigger> {
        return try {
            impl.selectByShortcutIds(shortcutIds)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "selectByShortcutIds error", e)
            emptyList()
        }
    }

    override fun selectBySceneId(code: Int): List<ShortcutTrigger> {
        return try {
            impl.selectBySceneId(code)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "selectBySceneId error", e)
            // A failed lookup by scene code gives an empty list, the same as no matching triggers.
            emptyList()
        }
    }

    companion object {
        private const val TAG = "ShortcutTriggerDaoProxy"
    }
}
