/*
 * Holds a podcast's audio url, length in seconds and script.
 */
package com.oplus.shortcuts.news.subs

data class TopicPodcast(
    val url: String?,
    val durationSeconds: Long,
    val script: String?
)
