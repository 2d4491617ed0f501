/*
 * Holds a function category's id, display order, title and specs. Equality and hashing use only id
 * and title, so order and specList never affect set or map lookups.
 */
package com.coloros.shortcuts.carddata.entities

import java.util.Objects

class FunctionCategory {
    var id: Int = 0
    var order: Int = 0
    var title: String = ""

    val specList: MutableList<FunctionSpec> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        return other is FunctionCategory
                && id == other.id
                && title == other.title
    }

    override fun hashCode(): Int {
        return Objects.hash(id, title)
    }

    companion object {
        const val TABLE_NAME = "function_category"
    }
}
