/*
 * Nullable holder for a typed, named group of ContainsItem entries.
 */
package com.coloros.shortcuts.framework.net.repository

data class Contains(
    var typeId: Int?,
    var name: String?,
    var type: String?,
    var list: List<ContainsItem>?
)
