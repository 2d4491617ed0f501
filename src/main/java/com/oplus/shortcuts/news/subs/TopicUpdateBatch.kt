/*
 * One brief batch whose news time comes from its TopicNews cards.
 */
package com.oplus.shortcuts.news.subs

import logging.Logger

/**
 * 一次专题简报新闻数据
 */
data class TopicUpdateBatch(
    val taskId: String?,
    val generateTime: Long,
    val podcastSummary: String?,
    val trackNewsList: List<CommonCard>?,
    val podcast: TopicPodcast?
) {
    /**
     * Largest non-null publishTime, so times 5 and 9 give 9; with no such times, generateTime is
     * used.
     */
    val maxGenerateTime: Long
        get() = topicNewsList.mapNotNull { news ->
            news.publishTime
        }.maxOrNull() ?: generateTime

    /**
     * Recomputed on every read, keeping only TopicNews cards; a null trackNewsList logs and yields
     * an empty list.
     */
    val topicNewsList: List<TopicNews>
        get() = trackNewsList?.filterIsInstance<TopicNews>() ?: run {
            Logger.log("TopicUpdateBatch", "topicNewsList is null")
        }.let { emptyList<TopicNews>() }

    // 输出过滤后的TopicNews列表
    override fun toString(): String {
        return "TopicUpdateBatch(taskId=$taskId, generateTime=$generateTime, podcastSummary=$podcastSummary, " +
            "trackNewsList=$topicNewsList, podcast=$podcast)"
    }
}
