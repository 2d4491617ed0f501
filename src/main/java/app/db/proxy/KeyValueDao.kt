/*
 * Declares delete, insert and read-all operations on KeyValueSetting rows.
 */
package app.db.proxy

import com.coloros.shortcuts.framework.db.entity.KeyValueSetting

interface KeyValueDao {

    fun delete(shortcut: KeyValueSetting): Int

    fun insert(shortcut: KeyValueSetting): Long

    fun getAll(): List<KeyValueSetting>
}
