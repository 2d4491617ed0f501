/*
 * A category id and name with its subscription state, zero by default.
 */
package com.oplus.shortcuts.lab.model.bean

data class Category(
    val id: Int,
    val name: String,
    val subscribe: Int = NewsPrefOptions.STATE_DEFAULT
)
