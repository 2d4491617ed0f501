/*
 * Abstract TriggerSpec data access; only replaceAll has a body, built from deleteAll and
 * insertAll.
 */
package app.db.proxy

import android.database.Cursor
import com.coloros.shortcuts.framework.db.entity.TriggerSpec

abstract class TriggerSpecDao {

    abstract fun triggerSize(): Int

    abstract fun deleteAll(): Int

    /**
     * deleteAll runs first so the table holds only the new list; its count is dropped and
     * insertAll's row ids are returned.
     */
    open fun replaceAll(triggerSpecs: List<TriggerSpec>): LongArray {
        deleteAll()
        return insertAll(triggerSpecs)
    }

    abstract fun insertAll(triggerSpecs: List<TriggerSpec>): LongArray

    abstract fun selectAllAvailableTriggers(): List<TriggerSpec>

    abstract fun selectAllTriggers(): List<TriggerSpec>

    abstract fun selectById(id: Int): TriggerSpec?

    abstract fun update(triggerSpec: TriggerSpec): Int

    abstract fun updateAll(triggerSpecs: List<TriggerSpec>): Int

    abstract fun selectAllWithCursor(): Cursor
}
