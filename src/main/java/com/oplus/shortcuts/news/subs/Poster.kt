/*
 * A poster image address, which may be null, paired with an update mode.
 */
package com.oplus.shortcuts.news.subs

data class Poster(
    val url: String?,

    val updateMode: Int,
)
