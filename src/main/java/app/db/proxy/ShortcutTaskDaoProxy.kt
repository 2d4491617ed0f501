/*
 * Wraps a ShortcutTaskDao so that each call's Exception is logged at info level and replaced by an
 * empty list, 0, an empty MatrixCursor or, for inserts, an array from ListUtils.
 */
package app.db.proxy

import android.database.Cursor
import android.database.MatrixCursor
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.utils.ListUtils

/**
 * 为所有方法加try catch
 */
class ShortcutTaskDaoProxy(private val delegate: ShortcutTaskDao) : ShortcutTaskDao {
    /**
     * The fallback is built from shortcutTasks.size, so for 3 tasks the failure array is requested
     * with length 3, unlike RuleShortcutDaoProxy.insert, which falls back to an empty one.
     */
    override fun insertAll(shortcutTasks: List<ShortcutTask>): LongArray {
        return try {
            delegate.insertAll(shortcutTasks)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "insert shortcutTasks error", t)
            ListUtils.createNegativeLongArray(shortcutTasks.size)
        }
    }

    override fun selectByShortcutId(shortcutId: Int): List<ShortcutTask> = try {
        delegate.selectByShortcutId(shortcutId)
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "selectByShortcutId  error", t)
        emptyList()
    }

    override fun update(shortcutTasks: List<ShortcutTask>): Int = try {
        delegate.update(shortcutTasks)
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "update shortcutTasks error", t)
        0
    }

    /**
     * Both delete methods report 0 on failure, the same as deleting no rows; the ids are passed
     * through unchanged, even when the list is empty.
     */
    override fun deleteByShortcutIds(shortcutIds: List<Int>): Int = try {
        delegate.deleteByShortcutIds(shortcutIds)
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "deleteByShortcutIds  error", t)
        0
    }

    override fun selectAllWithCursor(): Cursor = try {
        delegate.selectAllWithCursor()
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "selectAllWithCursor  error", t)
        MatrixCursor(emptyArray())
    }

    override fun deleteByShortcutId(shortcutId: Int): Int = try {
        delegate.deleteByShortcutId(shortcutId)
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "deleteByShortcutId  error", t)
        0
    }

    companion object {
        private const val TAG = "ShortcutTaskDaoProxy"
    }
}
