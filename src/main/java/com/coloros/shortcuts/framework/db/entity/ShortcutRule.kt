/*
 * Room entity for the shortcut_rule table, storing named rule strings per shortcut id with a flag
 * for whether each rule is registered; Room generates id on insert.
 */
package com.coloros.shortcuts.framework.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ShortcutRule.TABLE_NAME)
/**
 * 快捷方式规则表
 **/
data class ShortcutRule(
        @JvmField @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Int = 0,
        @JvmField @ColumnInfo(name = "shortcutId") var shortcutId: Int = 0,
        @JvmField @ColumnInfo(name = "rule") var rule: String = "",
        @JvmField @ColumnInfo(name = "ruleName") var ruleName: String = "",
        /** 记录是否已注册 */
        @JvmField @ColumnInfo(name = "isRegistered") var isRegistered: Boolean = false
) {
    companion object {
        const val TABLE_NAME = "shortcut_rule"
    }
}
