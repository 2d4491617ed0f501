/*
 * Declares TaskSpec table access, with a default replaceAll built on deleteAll and insert.
 */
package app.db.proxy

import android.database.Cursor
import com.coloros.shortcuts.framework.db.entity.TaskSpec

abstract class TaskSpecDao {

    abstract fun selectAll(): List<TaskSpec>

    abstract fun selectById(id: Int): TaskSpec?

    abstract fun insert(taskSpecs: List<TaskSpec>): LongArray

    abstract fun deleteByIds(taskSpecs: List<TaskSpec>): Int

    abstract fun selectAllWithCursor(): Cursor

    abstract fun selectAllOrdered(): List<TaskSpec>

    abstract fun selectAllForTrigger(): List<TaskSpec>

    abstract fun deleteAll(): Int

    /**
     * Clears, then inserts, returning only insert's ids; e.g. 5 old rows and 3 new specs give a
     * 3-element array, and the delete count is dropped.
     */
    open fun replaceAll(taskSpecs: List<TaskSpec>): LongArray {
        deleteAll()
        return insert(taskSpecs)
    }
}
