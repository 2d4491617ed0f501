/*
 * One playable item: title, optional poster, play URL, duration and extra fields.
 */
package com.oplus.shortcuts.lab.model.bean

data class PlayBean(
    val title: String = "",
    val poster: String? = null,
    val playUrl: String = "",
    val duration: Long = 0,
    val extra: Map<String, String>? = null
)
