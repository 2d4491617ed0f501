/*
 * Forwards SourceCardDao calls to the wrapped sourceCardDao and logs any Exception with LogUtils2.
 * On failure selectAll and insertAll return an empty list and findById returns null.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.SourceCard
import dao.SourceCardDao

/**
 * 代理卡片源，捕获异常，防止crash
 */
class SourceCardDaoProxy(
    private val sourceCardDao: SourceCardDao
) : SourceCardDao {

    companion object {
        private const val TAG_NAME = "SourceCardDaoProxy"
    }

    override fun selectAll(): List<SourceCard> {
        try {
            return this.sourceCardDao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectAll error", e)
        }
        return emptyList()
    }

    /**
     * The log line adds the size of the list that failed to insert; for three items it reads
     * "insertAll error 3".
     */
    override fun insertAll(sourceCardList: List<SourceCard?>): List<Long> {
        try {
            return this.sourceCardDao.insertAll(sourceCardList)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "insertAll error " + sourceCardList.size, e)
        }
        return emptyList()
    }

    /**
     * The id is put into the log message. null covers both a missing row and a failure.
     */
    override fun findById(id: Int): SourceCard? {
        try {
            return this.sourceCardDao.findById(id)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "findById error: $id", e)
        }
        return null
    }
}
