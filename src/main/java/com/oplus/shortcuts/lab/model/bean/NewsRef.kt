/*
 * A source link listed in a NewsArticle's refs, with source name, icon and time.
 */
package com.oplus.shortcuts.lab.model.bean

data class NewsRef(
    val title: String,
    val url: String,
    val sourceName: String,
    val sourceIcon: String,
    val publishTime: String,
    val newsId: String
)
