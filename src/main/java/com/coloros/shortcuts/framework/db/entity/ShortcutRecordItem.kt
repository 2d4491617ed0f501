/*
 * Room query result that pairs a ShortcutRecord with the Shortcut whose id equals the record's
 * shortcutId.
 */
package com.coloros.shortcuts.framework.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class ShortcutRecordItem(
        @Embedded var shortcutRecord: ShortcutRecord,
        @Relation(
                parentColumn = "shortcutId",
                entityColumn = "id"
        )
        var shortcut: Shortcut
)
