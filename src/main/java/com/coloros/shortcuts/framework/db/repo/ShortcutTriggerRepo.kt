/*
 * Singleton repository over the shortcut trigger DAO. Reads attach the TriggerSpec from
 * TriggerSpecRepository. Each write runs in order: validate, call the DAO, report the affected
 * triggers to a TriggerRepoCallback obtained from Koin, then notifyChange. notifyChange runs every
 * registered ChangeListener in its own IO coroutine and posts a PermissionRepository refresh with
 * a 1000 ms delay. Listeners are registered and removed under a lock on the listener list.
 */
package com.coloros.shortcuts.framework.db.repo

import android.database.Cursor
import app.KoinComponentHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.utils.ListUtils
import permission.PermissionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.get
import java.util.LinkedList

class ShortcutTriggerRepo private constructor() {

    /**
     * Created on the first notification and reused afterwards, so every later change posts the
     * same Runnable instance.
     */
    private var pendingNotify: Runnable? = null

    private val triggerDao = AppDbManager.getInstance().getDatabase().getShortcutTriggerDao()

    private val specRepo = TriggerSpecRepository.getInstance()

    /**
     * Lazy, so Koin is queried on first use rather than when the singleton is built.
     */
    private val cacheManager by lazy {
        KoinComponentHelper.get<PermissionRepository>()
    }

    private val syncService by lazy {
        KoinComponentHelper.get<TriggerRepoCallback>()
    }

    /**
     * LinkedList is not thread-safe; every access synchronizes on the list itself.
     */
    private val listeners = LinkedList<ChangeListener>()

    companion object {
        private const val TAG = "ShortcutTriggerRepo"

        fun getInstance() = Holder.instance
    }

    private object Holder {
        val instance = ShortcutTriggerRepo()
    }

    private fun notifyChange() {
        // Listeners are copied under the lock, so they can add or remove listeners during
        // dispatch. A listener's exception is logged inside its coroutine and does not stop the
        // others.
        for (listener in synchronized(listeners) { listeners.toList() }) {
            ShortcutsScope.launch(Dispatchers.IO) {
                runCatching {
                    listener.onChange()
                }.onFailure {
                    LogUtils2.logError(TAG, "notifyChange error, msg=$it")
                }
            }
        }
        var notifyRunnable = pendingNotify
        if (notifyRunnable == null) {
            notifyRunnable = Runnable {
                cacheManager.notifyShortcutChange()
            }
            pendingNotify = notifyRunnable
        }
        ThreadUtils.postIoDelayed(notifyRunnable, 1000)
    }

    /**
     * 通过快捷指令id删除触发器条件
     *
     * @param [shortcutId] 快捷指令id
     * @return 删除条数
     */
    fun deleteByShortcutId(shortcutId: Int): Int {
        LogUtils2.logDebug(TAG, "deleteByShortcutId: $shortcutId")

        // Rows are read before the delete so the callback receives the removed triggers; reading
        // afterwards would find none.
        val shortcutTriggers = triggerDao.selectByShortcutId(shortcutId)
        var effectRow = triggerDao.deleteByShortcutId(shortcutId)
        syncService.onDeleteByShortcutId(shortcutTriggers)
        notifyChange()
        return effectRow
    }

    fun deleteByShortcutIds(shortcutIds: List<Int>): Int {
        LogUtils2.logDebug(TAG, "deleteByShortcutIds size : ${shortcutIds.size}")

        // Same read-then-delete order as the single-id delete, so onDeleteByShortcutsIds receives the
        // removed rows.
        val shortcutTriggers = triggerDao.selectByShortcutIds(shortcutIds)
        var effectRow = triggerDao.deleteByShortcutIds(shortcutIds)
        syncService.onDeleteByShortcutsIds(shortcutTriggers)
        notifyChange()
        return effectRow
    }

    /**
     * Returns every trigger row, each with its spec attached and possibly null.
     */
    fun findAll(): MutableList<ShortcutTrigger> {
        LogUtils2.logDebug(TAG, "findAll: ")
        val shortcutTriggers = triggerDao.selectAll()
        shortcutTriggers.forEach {
            it.spec = specRepo.findById(it.specId)
        }
        return shortcutTriggers.toMutableList()
    }

    /**
     * 获取光标
     *
     * @return [Cursor]
     */
    @Synchronized
    fun findAllWithCursor(): Cursor {
        // Locks on the repository instance. The caller owns the returned Cursor and must close it.
        LogUtils2.logDebug(TAG, "findAllWithCursor: ")
        return triggerDao.selectAllWithCursor()
    }

    /**
     * 通过场景id查询触发器
     *
     * @param [id] 场景id
     * @return [MutableList] 触发器列表
     */
    fun findBySceneId(id: Int): MutableList<ShortcutTrigger> {
        LogUtils2.logDebug(TAG, "findBySceneId: $id")

        val shortcutTriggers = triggerDao.selectBySceneId(id)
        shortcutTriggers.forEach {
            it.spec = specRepo.findById(it.specId)
        }
        return shortcutTriggers.toMutableList()
    }

    /**
     * 通过快捷指令id查询触发器
     *
     * @param [id] 快捷指令id
     * @return [MutableList] 触发器列表
     */
    fun findByShortcutId(id: Int): MutableList<ShortcutTrigger> {
        LogUtils2.logDebug(TAG, "findByShortcutId: $id")

        val shortcutTriggers = triggerDao.selectByShortcutId(id)
        shortcutTriggers.forEach {
            it.spec = specRepo.findById(it.specId)
        }
        return shortcutTriggers.toMutableList()
    }

    /**
     * 插入触发器条件
     *
     * @param [shortcutTriggers] 触发器条件
     * @return [LongArray]
     */
    fun insert(shortcutTriggers: MutableList<ShortcutTrigger>): LongArray {
        LogUtils2.logDebug(TAG, "insert shortcutTriggers size:${shortcutTriggers.size}")

        for (shortcutTrigger in shortcutTriggers) {
            val triggerSpec = specRepo.findById(shortcutTrigger.specId)
            if (!shortcutTrigger.isValid() || triggerSpec == null) {
                LogUtils2.logError(TAG, "insert: ShortcutTrigger params is invalid")
                return ListUtils.createNegativeLongArray(shortcutTriggers.size)
            }
        }
        val re = triggerDao.insert(shortcutTriggers)
        syncService.onInserted(shortcutTriggers)
        notifyChange()
        return re
    }

    /**
     * 更新触发器条件
     *
     * @param [shortcutTriggers] 触发器
     * @return [Int] 更新条数
     */
    fun update(shortcutTriggers: List<ShortcutTrigger>): Int {
        LogUtils2.logDebug(TAG, "update shortcutTriggers size:${shortcutTriggers.size}")
        shortcutTriggers.forEach {
            if (!it.isValid()) {
                LogUtils2.logError(TAG, "update: ShortcutTrigger params is invalid")
                return 0
            }
        }
        val re = triggerDao.update(shortcutTriggers)
        syncService.onUpdated(shortcutTriggers)
        notifyChange()
        return re
    }

    /**
     * As a fun interface it accepts a lambda. Removal needs the same instance, because each lambda
     * expression creates a new object.
     */
    fun interface ChangeListener {
        fun onChange()
    }

    /**
     * Returns false for null or for a listener already present (by equals); returns true only when
     * it was added.
     */
    fun addChangeListener(listener: ChangeListener?): Boolean {
        if (listener == null) {
            return false
        }
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
                return true
            }
        }
        return false
    }

    /**
     * Returns true only when the listener was present and has been removed; null returns false.
     */
    fun removeChangeListener(listener: ChangeListener?): Boolean {
        if (listener == null) {
            return false
        }
        synchronized(listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
                return true
            }
        }
        return false
    }
}
