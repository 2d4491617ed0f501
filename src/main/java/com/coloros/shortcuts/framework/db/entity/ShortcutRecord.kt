/*
 * Room entity for the shortcut_record table: each row ties a shortcut id to a timer time in
 * milliseconds, and Room generates id when a row is inserted with 0.
 */
package com.coloros.shortcuts.framework.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Shortcut record table storing the timer time of a shortcut.
 */
@Entity(tableName = ShortcutRecord.TABLE_NAME)
data class ShortcutRecord(
        @JvmField @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
        @JvmField @ColumnInfo(name = "shortcutId") val shortcutId: Int = 0,
        @JvmField @ColumnInfo(name = "timerTimeInMillis") val timerTimeInMillis: Long = 0L
) {
    companion object {
        const val TABLE_NAME = "shortcut_record"
    }
}
