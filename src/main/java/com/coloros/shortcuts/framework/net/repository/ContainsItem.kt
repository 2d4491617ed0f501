/*
 * Nullable holder for one entry: id, scopes, name, type, resource id and enclosure.
 */
package com.coloros.shortcuts.framework.net.repository

data class ContainsItem(
    var id: String?,
    var scopes: String?,
    var scope:List<Int>?,
    var name:String?,
    var type:String?,
    var resId:String?,
    var enclosure: ContainsItemEnclosure?
)
