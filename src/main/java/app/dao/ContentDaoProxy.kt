/*
 * Guards a ContentDao by using try as an expression: each method yields the delegate's result or,
 * on an Exception, logs it and yields a fallback.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.Content
import dao.ContentDao

/**
 * 代理内容，捕获异常，防止crash
 */
class ContentDaoProxy(private val contentDao: ContentDao) : ContentDao {

    companion object {
        private const val TAG = "ContentDaoProxy"
    }

    override fun selectAll(): List<Content> {
        return try {
            contentDao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "selectAll error", e)
            emptyList()
        }
    }

    override fun insertAll(contentList: List<Content>): List<Long> {
        return try {
            contentDao.insertAll(contentList)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "insertAll error ", e)
            emptyList()
        }
    }

    /**
     * On failure this returns a newly constructed Content rather than null, so a null result only
     * ever comes from the delegate itself.
     */
    override fun selectContentById(id: Int): Content? {
        return try {
            contentDao.selectContentById(id)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "selectContentById error", e)
            Content()
        }
    }
}
