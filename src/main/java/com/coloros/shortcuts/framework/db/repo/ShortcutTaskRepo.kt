/*
 * Singleton repository over the shortcut task DAO. Reads attach to each task the TaskSpec looked
 * up from TaskSpecRepo. Writes validate every task first and reject the whole batch if any one
 * fails. Deletes and the cursor query pass straight to the DAO.
 */
package com.coloros.shortcuts.framework.db.repo

import android.database.Cursor
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.utils.ListUtils

class ShortcutTaskRepo private constructor() {

    /**
     * The DAO is fetched once, when the singleton is constructed.
     */
    private val taskDao = AppDbManager.getInstance().getDatabase().getShortcutTaskDao()

    private val specRepo = TaskSpecRepo.getInstance()

    companion object {
        private const val TAG = "ShortcutTaskRepo"

        fun getInstance() = Holder.instance
    }

    /**
     * 通过ID删除动作列表
     *
     * @param [id] 快捷指令id
     * @return [Int] 影响条数
     */
    fun deleteByShortcutId(id: Int): Int {
        return taskDao.deleteByShortcutId(id)
    }

    /**
     * 通过ID删除动作列表
     *
     * @param [ids] 快捷指令id列表
     * @return [Int] 影响条数
     */
    fun deleteByShortcutIds(ids: List<Int>): Int {
        LogUtils2.logDebug(TAG, "deleteByShortcutIds: ")
        return taskDao.deleteByShortcutIds(ids)
    }

    /**
     * 获取光标
     *
     * @return [Cursor]
     */
    @Synchronized
    fun findAllWithCursor(): Cursor {
        LogUtils2.logDebug(TAG, "findAllWithCursor: ")
        return taskDao.selectAllWithCursor()
    }

    /**
     * 通过快捷指令id查询动作列表
     *
     * @param [id] 快捷指令id
     * @return [MutableList] 动作列表
     */
    fun findByShortcutId(id: Int): MutableList<ShortcutTask> {
        LogUtils2.logDebug(TAG, "findByShortcutId: $id")
        val tasks = taskDao.selectByShortcutId(id)
        // spec is set to whatever getTaskSpecById returns, which can be null, as the null check in
        // insert shows.
        tasks.forEach {
            it.spec = specRepo.getTaskSpecById(it.specId)
        }
        return tasks.toMutableList()
    }

    /**
     * 插入快捷指令动作列表
     *
     * @param [tasks] 动作列表
     * @return [LongArray] 返回的id
     */
    fun insert(tasks: MutableList<ShortcutTask>): LongArray {
        LogUtils2.logDebug(TAG, "insert list:")
        // All-or-nothing: one invalid task or one unknown spec returns
        // ListUtils.createNegativeLongArray sized to the list, and nothing is inserted.
        tasks.forEach {
            val taskSpec = specRepo.getTaskSpecById(it.specId)
            if (it.isValid() && taskSpec != null) {
            } else {
                LogUtils2.logError(TAG, "insert list: ShortcutTask params is invalid")
                return ListUtils.createNegativeLongArray(tasks.size)
            }
        }
        return taskDao.insertAll(tasks)
    }

    /**
     * 更新快捷指令动作列表
     *
     * @param [tasks] 动作列表
     * @return [Int] 影响条数
     */
    fun update(tasks: List<ShortcutTask>): Int {
        LogUtils2.logDebug(TAG, "update list: ")
        // Only isValid is checked here, not the spec. Any invalid task returns 0 and no row is
        // updated.
        tasks.forEach {
            if (!it.isValid()) {
                LogUtils2.logError(TAG, "update list: ShortcutTask params is invalid")
                return 0
            }
        }
        return taskDao.update(tasks)
    }

    private object Holder {
        val instance = ShortcutTaskRepo()
    }
}
