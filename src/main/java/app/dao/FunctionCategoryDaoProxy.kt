/*
 * Forwards FunctionCategoryDao calls to the wrapped dao and logs any Exception through LogUtils2.
 * On failure selectAll returns an empty list, and insertAll, which returns no value, only logs.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import dao.FunctionCategoryDao

/**
 * 代理功能分类，捕获异常，防止crash
 */
class FunctionCategoryDaoProxy(
    private val dao: FunctionCategoryDao
) : FunctionCategoryDao {

    companion object {
        private const val TAG_NAME = "FunctionCategoryDaoProxy"
    }

    override fun selectAll(): List<FunctionCategory> {
        try {
            return dao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectAll error", e)
        }
        return emptyList()
    }

    override fun insertAll(functionCategoryList: List<FunctionCategory?>) {
        try {
            dao.insertAll(functionCategoryList)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "insert functionCategoryList error", e)
        }
    }

    /**
     * selectById is non-null, so a failure returns a default FunctionCategory(). The id goes into
     * the log message to identify the failing lookup.
     */
    override fun selectById(id: Int): FunctionCategory {
        try {
            return dao.selectById(id)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectById error,id:$id", e)
        }
        return FunctionCategory()
    }
}
