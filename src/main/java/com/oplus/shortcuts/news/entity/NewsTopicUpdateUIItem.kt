/*
 * One news entry in a topic update; picUrl, contentPic and url may be null.
 */
package com.oplus.shortcuts.news.entity

data class NewsTopicUpdateUIItem(
    val newsId: String,
    val title: String,
    val updateTime: Long,
    val source: String,
    val picUrl: String?,

    val contentPic: String? = null,
    val url: String?,
)
