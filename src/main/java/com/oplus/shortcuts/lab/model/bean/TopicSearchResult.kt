package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.news.subs.TopicBrief

/**
 * Description: 搜索简报返回参数
 */
data class TopicSearchResult(
    val topic: TopicBrief,
    val similarity: Float
)
