/*
 * Forwards ShortcutRule queries and writes to a delegate ShortcutRuleDao, wrapping each in
 * runCatching so failures are logged at error level and replaced by a fallback value. runCatching
 * catches any Throwable, not only Exception, so Errors raised by the delegate are swallowed here
 * too.
 */
package app.db.proxy

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ShortcutRule

class RuleShortcutDaoProxy (private val delegate: ShortcutRuleDao): ShortcutRuleDao {
    override fun selectAll(): List<ShortcutRule> {

        return runCatching {
            delegate.selectAll()
        }.onFailure {
            LogUtils2.logError(TAG, "selectAll error, msg=$it")
        }.getOrNull()?: emptyList()
    }

    /**
     * On failure the result is an empty array rather than one slot per rule, so callers must not
     * index it by the input list's positions.
     */
    override fun insert(shortcutRules: List<ShortcutRule>): LongArray {
        return runCatching {
            delegate.insert(shortcutRules)
        }.onFailure {
            LogUtils2.logError(TAG, "insert data error msg=$it")
        }.getOrNull() ?: longArrayOf()
    }

    /**
     * A failure reads as 0, the same as deleting no row.
     */
    override fun deleteAll(): Int {
        return runCatching {
            delegate.deleteAll()
        }.onFailure {
            LogUtils2.logError(TAG, "deleteAll failed, msg=$it")
        }.getOrNull() ?: 0
    }

    /**
     * Unlike the delete methods, a failed update yields -1, which stays distinct from 0 rows
     * updated.
     */
    override fun update(shortcutRules: List<ShortcutRule>): Int {
        return runCatching {
            delegate.update(shortcutRules)
        }.onFailure {
            LogUtils2.logError(TAG, "update rule failed, msg=$it")
        }.getOrNull() ?: -1
    }

    override fun selectByIds(shortcutIds: List<Int>): List<ShortcutRule> {
        return runCatching {
            delegate.selectByIds(shortcutIds)
        }.onFailure {
            LogUtils2.logError(TAG, "findRulesByShortcutIds error, msg=$it")
        }.getOrNull() ?: emptyList()
    }

    override fun deleteByIds(shortcutIds: List<Int>): Int {
        return runCatching {
            delegate.deleteByIds(shortcutIds)
        }.onFailure {
            LogUtils2.logError(TAG, "deleteRulesByShortcutIds failed, msg=$it")
        }.getOrNull() ?: 0
    }

    companion object {
        private const val TAG = "RuleShortcutDaoProxy"
    }
}
