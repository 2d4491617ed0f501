/*
 * Forwards FunctionSpecDao calls to the wrapped dao and logs any Exception through LogUtils2.
 * Depending on the method, the fallback is an empty list, no action, or null.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import dao.FunctionSpecDao

/**
 * FunctionSpecDao 代理类，捕获异常，防止crash
 */
class FunctionSpecDaoProxy(
    private val dao: FunctionSpecDao
) : FunctionSpecDao {

    companion object {
        private const val TAG_NAME = "FunctionSpecDaoProxy"
    }

    /**
     * The fallback is an empty ArrayList created anew on each failure.
     */
    override fun selectAll(): List<FunctionSpec> {
        try {
            return dao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectAll error", e)
        }
        return arrayListOf()
    }

    override fun insertAll(functionSpecList: List<FunctionSpec?>) {
        try {
            dao.insertAll(functionSpecList)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "insert functionSpecList error", e)
        }
    }

    /**
     * null is returned both when the delegate finds nothing and when it throws.
     */
    override fun selectById(id: Int): FunctionSpec? {
        try {
            return dao.selectById(id)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectById:$id error", e)
        }
        return null
    }
}
