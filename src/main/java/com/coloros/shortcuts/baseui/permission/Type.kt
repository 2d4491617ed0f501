/*
 * Enumerates four constants: FOREGROUND, BACKGROUND, SPECIAL and GROUP.
 */
package com.coloros.shortcuts.baseui.permission

enum class Type {
    FOREGROUND, BACKGROUND, SPECIAL, GROUP
}
