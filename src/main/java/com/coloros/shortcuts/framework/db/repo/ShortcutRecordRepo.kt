/*
 * Wraps the execution-record table: records are inserted, deleted by id or by age, and read back
 * joined with their shortcut, tasks and triggers. Each delete call and every successful insert
 * notifies the registered ChangeListeners, each through its own ThreadUtils.executeBackground
 * call. A delete notifies no matter how many rows it removed.
 */
package com.coloros.shortcuts.framework.db.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.AppDatabase
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.framework.db.entity.ShortcutRecordItem
import app.db.proxy.ShortcutDao
import app.db.proxy.ShortcutRecordDao
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Callable

class ShortcutRecordRepo private constructor() {
    private val appDatabase: AppDatabase = AppDbManager.getInstance().getDatabase()
    private val shortcutDao: ShortcutDao = AppDbManager.getInstance().getShortcutDao()
    private val shortcutTaskRepo: ShortcutTaskRepo = ShortcutTaskRepo.getInstance()
    private val shortcutTriggerRepo: ShortcutTriggerRepo = ShortcutTriggerRepo.getInstance()
    private val shortcutRecordDao: ShortcutRecordDao = AppDbManager.getInstance().getShortcutRecordDao()
    /**
     * A CopyOnWriteArrayList, so listeners can be added or removed while notifyAllListeners
     * iterates; the loop walks a snapshot.
     */
    private val changeListeners: MutableList<ChangeListener> = CopyOnWriteArrayList()


    companion object {
        private const val TAG = "ShortcutRecordRepo"

        fun getInstance(): ShortcutRecordRepo = InstanceHolder.INSTANCE
    }

    /**
     * 添加变化回调事件
     *
     * @param changeListener 变化回调事件
     * @return 是否添加成功, 如果已经添加, 则会添加失败
     */
    fun addListener(changeListener: ChangeListener?): Boolean {
        if (changeListener == null) {
            return false
        }
        // Matching uses equals, so registering the same listener twice returns false the second
        // time and it is still notified once per change.
        if (!changeListeners.contains(changeListener)) {
            changeListeners.add(changeListener)
            return true
        }
        return false
    }

    /**
     * 删除指定id的执行记录
     */
    fun deleteRecordsByIds(ids: List<Int>): Int {
        LogUtils2.logDebug(TAG, "deleteByIds")
        val n = shortcutRecordDao.deleteByIds(ids)
        notifyAllListeners()
        return n
    }

    /**
     * 清除一年前的执行记录
     */
    fun deleteRecordsOlderThanOneYear(): Int {
        LogUtils2.logDebug(TAG, "deleteDataOlderThanOneYear")
        val currentTime = System.currentTimeMillis()
        // 365L forces Long arithmetic: 365·24·60·60·1000 = 31,536,000,000 ms, beyond Int's maximum
        // of about 2.1 billion, so Int math would overflow. Leap days are not counted.
        val oneYear: Long = 365L * 24 * 60 * 60 * 1000
        val n = shortcutRecordDao.deleteDataOlderThanOneYear(currentTime, oneYear)
        notifyAllListeners()
        return n
    }

    /**
     * 查询所有的执行记录
     */
    fun getAllRecordItems(): List<ShortcutRecordItem> =
        appDatabase.runInTransaction(Callable { queryRecordItems(this) })

    /**
     * 通知所有注册的监听者执行记录数据发送了更改
     */
    private fun notifyAllListeners() {
        LogUtils2.logDebug(TAG, "notifyChange: ")
        for (changeListener in changeListeners) {
            // The loop only hands each listener to executeBackground and never calls onChange
            // itself.
            ThreadUtils.executeBackground { notifyListener(this, changeListener) }
        }
    }

    /**
     * 删除指定的变化回调事件
     *
     * @param changeListener 变化回调事件
     * @return 是否删除成功
     */
    fun removeListener(changeListener: ChangeListener?): Boolean {
        if (changeListener == null) {
            return false
        }
        if (changeListeners.contains(changeListener)) {
            changeListeners.remove(changeListener)
            return true
        }
        return false
    }

    /**
     * 新增一条执行记录
     */
    fun saveRecord(shortcutRecord: ShortcutRecord): Int {
        LogUtils2.logDebug(TAG, "save")
        return runCatching<Int> {
            // notifyAllListeners runs only after insert returns. If insert throws, no listener is
            // notified and -1 is returned, so callers must treat -1 as failure.
            val id: Int = shortcutRecordDao.insert(shortcutRecord)
            notifyAllListeners()
            id
        }.onFailure { e ->
            LogUtils2.logDebug(TAG, "save error:$e")
        }.getOrDefault(-1)
    }

    /**
     * Called inside runInTransaction, so the record list and the shortcut, task and trigger
     * lookups all see one state of the database. A record whose shortcut row is gone is left out:
     * with 3 records and one deleted shortcut, 2 items come back. Tasks and triggers are fetched
     * again for each record, even when several records share a shortcut.
     */
    private fun queryRecordItems(self: ShortcutRecordRepo): MutableList<ShortcutRecordItem> {
        val shortcutRecordItems: MutableList<ShortcutRecordItem> = ArrayList()
        val records = self.shortcutRecordDao.selectAll()
        for (record in records) {
            val shortcut: Shortcut? = self.shortcutDao.selectById(record.shortcutId)?.apply {
                tasks = self.shortcutTaskRepo.findByShortcutId(record.shortcutId).toMutableList()
                triggers = self.shortcutTriggerRepo.findByShortcutId(record.shortcutId).toMutableList()
            }
            shortcut?.let {
                val shortcutRecordItem = ShortcutRecordItem(record, it)
                shortcutRecordItems.add(shortcutRecordItem)
            }
        }

        LogUtils2.logDebug(TAG, "findAll done")
        return shortcutRecordItems
    }

    private fun notifyListener(self: ShortcutRecordRepo, changeListener: ChangeListener) {
        // Exceptions from onChange are caught and logged here, so a failing listener does not
        // propagate out of its background task.
        runCatching {
            changeListener.onChange()
        }.onFailure { e ->
            LogUtils2.logVerbose(TAG, "notifyChange e $e")
        }
    }

    fun interface ChangeListener {
        fun onChange()
    }


    private object InstanceHolder {
        val INSTANCE = ShortcutRecordRepo()
    }
}
