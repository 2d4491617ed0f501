/*
 * Holds one recommended topic ready for display; TopicBrief builds it, and appraiseState defaults
 * to TopicSubscribe.DEFAULT when unspecified.
 */
package com.oplus.shortcuts.news.subs

/**
 * @description 推荐的话题
 * @param appraiseState 点赞状态
 * */
data class RecommendTopicEntity(
    val topicId: String,
    val topicImageUrl: String?,
    val topicTitle: String,
    val appraiseState: Int = TopicSubscribe.DEFAULT
) {

    companion object {
        const val TOPIC_STATE = "topicState"
        const val TOPIC_ID = "topicId"
        const val TOPIC_TITLE = "topicTitle"
    }
}
