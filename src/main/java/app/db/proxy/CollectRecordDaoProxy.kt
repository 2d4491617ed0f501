/*
 * Wraps a CollectRecordDao so that an SQLException from the delete-older, seven-day query and
 * insert calls is logged and replaced by a neutral result instead of reaching the caller.
 */
package app.db.proxy

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import android.database.SQLException

class CollectRecordDaoProxy(private val collectRecordDaoImpl: CollectRecordDao) : CollectRecordDao {

    override fun deleteById(number: Int): Int {
        LogUtils2.logVerbose(TAG, "deleteById")
        return 0
    }

    override fun deleteOlderThan(endTime: Long): Int {
        // Only SQLException is caught, so other exceptions still propagate. A failure reports 0
        // rows, the same as having nothing to delete.
        return try {
            collectRecordDaoImpl.deleteOlderThan(endTime)
        } catch (e: SQLException) {
            LogUtils2.logInfo(TAG, "delete collectRecord error", e)
            0
        }
    }

    override fun selectByInfoCodeForSevenDay(
        code: Int,
        start: Long,
        end: Long
    ): List<CollectRecord> {
        return try {
            collectRecordDaoImpl.selectByInfoCodeForSevenDay(code, start, end)
        } catch (e: SQLException) {
            LogUtils2.logInfo(TAG, "selectByInfoCodeForSevenDay error", e)
            // An empty list on failure looks the same as no matching records.
            emptyList()
        }
    }

    override fun insert(collectRecord: CollectRecord): Long {
        // -1 is returned instead of a row id when the insert fails.
        return try {
            collectRecordDaoImpl.insert(collectRecord)
        } catch (e: SQLException) {
            LogUtils2.logInfo(TAG, "insert error", e)
            -1
        }
    }

    companion object {
        private const val TAG = "CollectRecordDaoProxy"
    }
}
