/*
 * Kinds of permission entry; the shown lists use FOREGROUND, BACKGROUND and SPECIAL.
 */
package com.coloros.shortcuts.framework.db.entity

enum class Type {
    FOREGROUND,
    BACKGROUND,
    SPECIAL, // Like Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
    GROUP
}
