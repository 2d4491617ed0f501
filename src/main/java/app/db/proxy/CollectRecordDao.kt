/*
 * Declares delete, seven-day query and insert operations on CollectRecord rows;
 * CollectRecordDaoProxy implements it by delegation.
 */
package app.db.proxy

import com.coloros.shortcuts.framework.db.entity.CollectRecord

interface CollectRecordDao {
    fun deleteById(number: Int): Int

    fun deleteOlderThan(endTime: Long): Int

    fun selectByInfoCodeForSevenDay(code: Int, start: Long, end: Long): List<CollectRecord>

    fun insert(collectRecord: CollectRecord): Long
}
