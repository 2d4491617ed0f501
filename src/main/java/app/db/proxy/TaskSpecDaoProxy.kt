/*
 * Subclasses TaskSpecDao and overrides each method shown so that it calls the same method on a
 * wrapped delegate, catching any Exception, logging it at info level and returning a fallback.
 * Because every override goes to the delegate, no state or logic the proxy inherits from
 * TaskSpecDao takes part in these calls. Batch writes fall back to ListUtils arrays built from the
 * input size; reads fall back to empty lists, null or an empty MatrixCursor.
 */
package app.db.proxy

import android.database.Cursor
import android.database.MatrixCursor
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.utils.ListUtils

class TaskSpecDaoProxy(private val delegate: TaskSpecDao) : TaskSpecDao() {

    override fun deleteAll(): Int {
        return try {
            delegate.deleteAll()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "deleteAll error", t)
            0
        }
    }

    override fun insert(taskSpecs: List<TaskSpec>): LongArray {
        return try {
            delegate.insert(taskSpecs)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "insertAll error", t)
            ListUtils.createNegativeLongArray(taskSpecs.size)
        }
    }

    override fun selectAll(): List<TaskSpec> {
        return try {
            delegate.selectAll()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAll error", t)
            emptyList()
        }
    }

    override fun selectAllOrdered(): List<TaskSpec> {
        return try {
            delegate.selectAllOrdered()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAllAvailableAutoTasks error", t)
            emptyList()
        }
    }

    override fun selectAllForTrigger(): List<TaskSpec> {
        return try {
            delegate.selectAllForTrigger()
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectAllAvailableOneInstructionTasks error", t)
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

    override fun selectById(taskSpecId: Int): TaskSpec? {
        return try {
            delegate.selectById(taskSpecId)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "selectById error", t)
            null
        }
    }

    /**
     * Takes TaskSpec entities rather than ids and passes them on as given; a failure reads as 0
     * removed.
     */
    override fun deleteByIds(taskSpecs: List<TaskSpec>): Int {
        return try {
            delegate.deleteByIds(taskSpecs)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "update error", t)
            0
        }
    }

    /**
     * Overriding replaceAll sends the whole call to the delegate's replaceAll, so a failure
     * anywhere inside it is caught once here; with 4 specs the fallback is still built from size
     * 4.
     */
    override fun replaceAll(taskSpecs: List<TaskSpec>): LongArray {
        return try {
            delegate.replaceAll(taskSpecs)
        } catch (t: Exception) {
            LogUtils2.logInfo(TAG, "updateAll error", t)
            ListUtils.createNegativeLongArray(taskSpecs.size)
        }
    }

    companion object {
        private const val TAG = "TaskSpecDaoProxy"
    }
}
