/*
 * Wraps a ShortcutCardDao that stores GridCellInfo rows and forwards each call, catching any
 * Exception and logging it through LogUtils2 under TAG. Each method then returns a fallback: 0 for
 * updateAll, update and deleteByShortcutIds, 0L for insert, null for selectByShortcutId, and an
 * empty list for the two list queries. Every method has the same shape: try, log, then a return
 * after the try block.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import dao.ShortcutCardDao

/**
 * 代理快捷方式卡片，捕获异常，防止crash
 */
class ShortcutDaoProxy(private val shortcutCardDao: ShortcutCardDao) : ShortcutCardDao {
    companion object{
        private const val TAG = "ShortcutDaoProxy"
    }

    /**
     * Returns the delegate's count. A 0 on failure equals the result of updating no rows.
     */
    override fun updateAll(shortcutCards: List<GridCellInfo?>): Int {
        try {
            return this.shortcutCardDao.updateAll(shortcutCards)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "updates error", e)
        }
        return 0
    }

    /**
     * Null ids in the list are passed to the delegate unchanged.
     */
    override fun deleteByShortcutIds(shortcutIds: List<Int?>): Int {
        try {
            return this.shortcutCardDao.deleteByShortcutIds(shortcutIds)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "deleteByShortcutIds", e)
        }
        return 0
    }

    override fun selectByShortcutId(id: Int): GridCellInfo? {
        try {
            return this.shortcutCardDao.selectByShortcutId(id)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "selectByShortcutID error", e)
        }
        return null
    }

    override fun update(shortcutCard: GridCellInfo): Int {
        try {
            return this.shortcutCardDao.update(shortcutCard)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "update shortcutCard error", e)
        }
        return 0
    }

    /**
     * Failure is reported as 0L, unlike CardDaoProxy.insert, which uses -1.
     */
    override fun insert(shortcutCard: GridCellInfo): Long {
        try {
            return this.shortcutCardDao.insert(shortcutCard)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "insert error", e)
        }
        return 0L
    }

    override fun findByShortcutIds(shortcutIds: List<Int?>): List<GridCellInfo?> {
        try {
            return this.shortcutCardDao.findByShortcutIds(shortcutIds)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "findByShortcutIds error", e)
        }
        return emptyList()
    }

    /**
     * Falls back to a new empty ArrayList. Elements of the delegate's result may be null, as the
     * declared type allows.
     */
    override fun selectAll(): List<GridCellInfo?> {
        try {
            return this.shortcutCardDao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "select all shortcut card error", e)
        }
        return ArrayList()
    }
}
