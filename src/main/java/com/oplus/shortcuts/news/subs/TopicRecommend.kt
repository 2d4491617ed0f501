/*
 * Pairs a possibly null recommended topic list with its total count.
 */
package com.oplus.shortcuts.news.subs

data class TopicRecommend(
    // 推荐话题结果
    val topicList: List<TopicBrief>?,
    // 推荐话题总数
    val total: Int,
)
