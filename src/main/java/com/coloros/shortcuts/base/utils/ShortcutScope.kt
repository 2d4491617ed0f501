package com.coloros.shortcuts.base.utils

/**
 * ShortcutScope is the name some callers use for ShortcutsScope.
 */
typealias ShortcutScope = ShortcutsScope
