package com.oplus.shortcuts.news.subs

/**
 * topicList is nullable, unlike the paging fields and the data version.
 */
data class TopicListPageResponse(
    // 话题列表
    val topicList: List<TopicBrief>?,
    // 当前分页的 pageNum
    val pageNum: Int,
    // 当前分页的 pageSize
    val pageSize: Int,
    // 是否有更多数据
    val hasMore: Boolean,
    // 数据版本
    val dataVersion: String,
    // 话题列表是否需要刷新
    val needUpdate: Boolean,
)
