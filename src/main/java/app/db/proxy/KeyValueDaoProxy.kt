/*
 * Wraps another KeyValueDao and forwards each call to it, catching any Exception, logging it at
 * info level and returning a fallback instead of throwing.
 */
package app.db.proxy

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.KeyValueSetting

class KeyValueDaoProxy(private val keyValueDao: KeyValueDao) : KeyValueDao {
    override fun delete(shortcut: KeyValueSetting): Int = try {
        keyValueDao.delete(shortcut)
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "delete error", t)
        // A failed delete returns 0, so callers cannot tell it from a delete that matched no row.
        0
    }

    override fun insert(shortcut: KeyValueSetting): Long = try {
        keyValueDao.insert(shortcut)
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "insert error", t)
        -1
    }

    override fun getAll(): List<KeyValueSetting> = try {
        keyValueDao.getAll()
    } catch (t: Exception) {
        LogUtils2.logInfo(TAG, "getAll error", t)
        emptyList()
    }

    companion object {
        private const val TAG = "KeyValueDaoProxy"
    }
}
