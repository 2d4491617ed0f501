/*
 * Wraps subscribed topics and yields only those carrying daily update batches.
 */
package com.oplus.shortcuts.news.subs

data class TopicTrackUpdate(
    val subscribedTopicList: List<TopicUpdate>?
) {
    /**
     * 将data转为List<TopicUpdate>，去掉topicDailyUpdateDataList为空的TopicUpdate
     */
    fun generateAIBriefTopicData(): List<TopicUpdate> {
        // A null list yields an empty result.
        return subscribedTopicList?.filter {
            !it.topicDailyUpdateDataList.isNullOrEmpty()
        } ?: emptyList()
    }

}
