/*
 * Holds one topic's daily update batches and derives its latest news time and whether it has any
 * batches.
 */
package com.oplus.shortcuts.news.subs

import com.google.gson.annotations.SerializedName

data class TopicUpdate(
    val id: String?,
    val title: String?,
    val createTime: Long,
    val updateTime: Long,
    @SerializedName("poster")
    var defaultPosterImageUrl: String?,
    val topicDailyUpdateDataList: List<TopicUpdateBatch>?, // 每日简报部分数据
    val recommendTopicNews: RecommendTopicEntity? = null, //推荐专题数据
) {

    /**
     * 取各批次中最新的资讯时间，无数据时返回updateTime
     */
    fun calculateLastNewsTime(): Long {
        // Each batch already falls back to its own generateTime, so updateTime applies only to a
        // null or empty list; batch maxima 100 and 250 give 250.
        return topicDailyUpdateDataList?.mapNotNull { dailyUpdateData ->
            dailyUpdateData.maxGenerateTime
        }?.maxOrNull() ?: updateTime
    }

    /**
     * 是否包含每日简报数据
     */
    fun isDataValid(): Boolean {
        return !(topicDailyUpdateDataList.isNullOrEmpty())
    }
}
