/*
 * Plain mutable holder for one app entry in a selection list, without logic.
 */
package com.coloros.shortcuts.ui.component

data class SelectAppItem(
    var name: String,
    var icon: Int,
    var packageName: String,
    var isLatestUsage: Boolean,
    var isChecked: Boolean
)
