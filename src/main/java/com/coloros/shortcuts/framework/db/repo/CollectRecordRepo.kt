/*
 * Stores and queries CollectRecord rows through a DAO and database taken from
 * CollectRecordManager, exposed as a lazily created singleton. save replaces a record by id and
 * then inserts it, all inside one transaction. findRecent reads one info code's records over a
 * window that ends at the start of today. scheduleWeeklyCleanup works on a background thread: it
 * deletes old records at most once per seven days, tracking the last run time in preferences.
 */
package com.coloros.shortcuts.framework.db.repo

import android.text.format.DateUtils
import app.db.proxy.CollectRecordDao
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.CollectRecordDatabase
import com.coloros.shortcuts.framework.db.CollectRecordManager
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import java.util.Calendar
import java.util.concurrent.Callable

/**
 * The private constructor and the Holder object make getInstance create the single instance on
 * first use.
 */
class CollectRecordRepo private constructor() {
    private val collectRecordDatabase: CollectRecordDatabase =
        CollectRecordManager.getInstance().database
    private val collectRecordDao: CollectRecordDao =
        CollectRecordManager.getInstance().getCollectRecordDao()

    companion object {
        private const val TAG = "CollectRecordRepo"

        fun getInstance() = Holder.instance
    }

    private object Holder {
        val instance = CollectRecordRepo()
    }

    /**
     * Returns at once; the check and the delete happen on a background thread.
     */
    fun scheduleWeeklyCleanup() {
        LogUtils2.logDebug(TAG, "everyWeekDeleteMoreThanOneYearData")
        ThreadUtils.executeBackground {
            val lastClearDataTime = SpUtils.getLong(
                "shortcut",
                "key_last_clear_data_time",
                0L
            )
            // If no cleanup has ever run, the stored time is 0, so the interval is huge and the
            // first call always cleans.
            val timeInterval = System.currentTimeMillis() - lastClearDataTime
            // 距上次清理超过7天时，删除372天以前的记录
            if (timeInterval > DateUtils.WEEK_IN_MILLIS) {
                LogUtils2.logDebug(TAG, "everyWeekDeleteMoreThanOneYearData--more than one day")
                // 32140800000 ms is 372 × 86,400,000, so the cutoff is 372 days before today's
                // local midnight.
                val startTime = getStartOfToday() - 32140800000L
                LogUtils2.logDebug(TAG, "everyWeekDeleteMoreThanOneYearData--startTime" + startTime + "}")
                collectRecordDatabase.runInTransaction(Callable {
                    collectRecordDao.deleteOlderThan(startTime)
                })
                // The timestamp is written only after the delete, and asynchronously.
                SpUtils.putValueAsync(
                    "shortcut",
                    "key_last_clear_data_time",
                    System.currentTimeMillis()
                )

            } else {
                LogUtils2.logDebug(TAG, "time is less than one day and do not delete data")
            }

        }
    }

    /**
     * A valid record with id > 0 has its old row deleted before it is re-inserted; both happen in
     * one transaction. An invalid record skips the delete and returns -1. Otherwise the result is
     * the inserted row id cast to Int.
     */
    fun save(collectRecord: CollectRecord): Int {
        return collectRecordDatabase.runInTransaction(Callable {
            LogUtils2.logDebug(TAG, "collectRecord save id:" + collectRecord.id)
            if (collectRecord.id > 0 && isValid(collectRecord)) {
                collectRecordDao.deleteById(collectRecord.id)
            }
            insertUnsafe(collectRecord)
        })
    }

    /**
     * The window runs from today's midnight minus timeConduntry up to today's midnight, so with
     * seven days it covers the last seven full days and excludes today. The earlier bound, named
     * endTime, is passed first. An infoCode of 0 returns an empty list without querying.
     */
    fun findRecent(infoCode: Int, timeConduntry: Long): List<CollectRecord> {
        if (infoCode == 0) return emptyList()
        val endTime = getStartOfToday() - timeConduntry
        val startTime = getStartOfToday()
        return collectRecordDao.selectByInfoCodeForSevenDay(infoCode, endTime, startTime)
    }

    /**
     * Local midnight of the current day in the default time zone.
     */
    private fun getStartOfToday(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Opens no transaction of its own; save wraps it. An invalid record returns -1 and nothing is
     * inserted.
     */
    private fun insertUnsafe(collectRecord: CollectRecord): Int {
        if (!isValid(collectRecord)) {
            LogUtils2.logError(TAG, "insert invalid collectRecord:$collectRecord")
            return -1
        }
        val index = collectRecordDao.insert(collectRecord).toInt()
        LogUtils2.logDebug("ShortcutRepo", "insertUnsafe done: $index")
        return index
    }

    /**
     * A record counts as valid only when infoCode is positive.
     */
    private fun isValid(collectRecord: CollectRecord): Boolean {
        return collectRecord.infoCode > 0
    }

}
