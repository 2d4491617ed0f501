/*
 * Plain timbre record sent inside NewsListParams.
 */
package com.oplus.shortcuts.lab.http

data class TimbreInfo(
    val id: Int,
    val name: String,
    val defaultTimbre: Boolean
)
