/*
 * Declares bulk access to ShortcutRule rows: read all or by ids, insert, update, and delete all or
 * by ids.
 */
package app.db.proxy

import com.coloros.shortcuts.framework.db.entity.ShortcutRule

interface ShortcutRuleDao {

    fun selectAll(): List<ShortcutRule>

    fun insert(shortcutRules: List<ShortcutRule>): LongArray

    fun deleteAll(): Int

    fun update(shortcutRules: List<ShortcutRule>): Int

    fun selectByIds(shortcutRuleIds: List<Int>): List<ShortcutRule>

    fun deleteByIds(shortcutRuleIds: List<Int>): Int
}
