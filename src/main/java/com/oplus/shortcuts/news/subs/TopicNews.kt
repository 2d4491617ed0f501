package com.oplus.shortcuts.news.subs

/**
 * Extends CommonCard. All text fields may be null, and only publishTime is non-null.
 */
data class TopicNews(
    // News id
    val newsId: String?,
    // News title
    val title: String?,
    // News full content url
    val url: String?,
    // News source name
    val sourceName: String?,
    // News publish time, timestamp
    val publishTime: Long,
    // News summary
    val summary: String?,
    // News cover picture
    val poster: String?,
    // News content main picture
    val contentPic: String?
) : CommonCard()
