/*
 * Data holder mapping each integer key to a list of integer ids.
 */
package com.coloros.shortcuts.framework.data

data class RecoveredShortcutIdsMap(val map: Map<Int, List<Int>>)
