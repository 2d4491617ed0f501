package com.oplus.shortcuts.news.entity

/**
 * Every field is non-null, so a missing value needs a default before construction.
 */
data class NewsArticle(
    val id: String,  // 新闻ID

    val title: String,  // 标题

    val url: String,  // 链接地址

    val coverImageUrl: String,  // 封面图

    val publishTime: String,  // 发布时间

    val sourceName: String,  // 来源名称

    val sourceIcon: String,  // 来源图标

    val summary: String  // 摘要
)
