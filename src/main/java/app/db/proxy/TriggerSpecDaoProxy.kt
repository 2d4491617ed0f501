/*
 * Wraps a TriggerSpecDao subclass and forwards every abstract method and replaceAll to it inside
 * try/catch, logging any Exception at info level and returning a fallback: 0 for counts, null for
 * selectById, empty lists, an empty MatrixCursor, or a ListUtils array built from the input size
 * for inserts. Counts such as triggerSize therefore read 0 both for an empty table and for a
 * failed query.
 */
package app.db.proxy

import android.database.Cursor
import android.database.MatrixCursor
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.utils.ListUtils

/**
 * replaceAll forwards to the delegate's own replaceAll, so the delete and insert run in its one
 * transaction: a failed insert leaves the old rows in place.
 */
class TriggerSpecDaoProxy(private val delegate: TriggerSpecDao) : TriggerSpecDao() {

    override fun deleteAll(): Int {
        return try {
            delegate.deleteAll()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "deleteAll error", t)
            0
        }
    }

    override fun insertAll(triggerSpecs: List<TriggerSpec>): LongArray {
        return try {
            delegate.insertAll(triggerSpecs)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "insert triggerSpecs error", t)
            ListUtils.createNegativeLongArray(triggerSpecs.size)
        }
    }

    /**
     * Without this override, the inherited replaceAll would call this proxy's own deleteAll and
     * insertAll, and each would catch its error separately, so a failed delete would not stop the
     * insert. Forwarding runs the delegate's sequence instead and catches once. For 2 specs, a
     * failure anywhere yields a fallback built from size 2.
     */
    override fun replaceAll(triggerSpecs: List<TriggerSpec>): LongArray {
        return try {
            delegate.replaceAll(triggerSpecs)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "replaceAll error", t)
            ListUtils.createNegativeLongArray(triggerSpecs.size)
        }
    }

    override fun selectAllAvailableTriggers(): List<TriggerSpec> {
        return try {
            delegate.selectAllAvailableTriggers()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAllAvailableTriggers error", t)
            emptyList()
        }
    }

    override fun selectAllTriggers(): List<TriggerSpec> {
        return try {
            delegate.selectAllTriggers()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAllTriggers error", t)
            emptyList()
        }
    }

    override fun selectAllWithCursor(): Cursor {
        return try {
            delegate.selectAllWithCursor()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAllWithCursor error", t)
            MatrixCursor(emptyArray())
        }
    }

    override fun selectById(id: Int): TriggerSpec? {
        return try {
            delegate.selectById(id)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectById error", t)
            null
        }
    }

    override fun triggerSize(): Int {
        return try {
            delegate.triggerSize()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "triggerSize error", t)
            0
        }
    }

    /**
     * Single-row counterpart of updateAll with the same 0 fallback.
     */
    override fun update(triggerSpec: TriggerSpec): Int {
        return try {
            delegate.update(triggerSpec)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "update error", t)
            0
        }
    }

    /**
     * A failure returns 0, the same count as a list in which no row was updated.
     */
    override fun updateAll(triggerSpecs: List<TriggerSpec>): Int {
        return try {
            delegate.updateAll(triggerSpecs)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "update triggerSpecs error", t)
            0
        }
    }

    companion object {
        private const val TAG = "TriggerSpecDaoProxy"
    }
}
