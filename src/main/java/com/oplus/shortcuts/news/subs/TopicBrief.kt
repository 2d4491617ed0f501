/*
 * Carries a topic's id, title, scores, update time and poster, and can convert itself into a
 * RecommendTopicEntity.
 */
package com.oplus.shortcuts.news.subs

data class TopicBrief(
    // 话题 id
    val id: String?,
    // 话题标题
    val title: String?,
    // 热度
    val hotIndex: Float,
    // 推荐度
    val recommendIndex: Float,
    // 更新时间
    val updateTime: Long,
    // 话题封面图
    val poster: Poster?
) {

    /**
     * change TopicBrief into RecommendTopicEntity
     * */
    fun translateToRecommendTopicEntity(topicState: Int?): RecommendTopicEntity? {
        // The entity needs non-null id and title, so a topic missing either yields null; a null
        // topicState falls back to DEFAULT.
        if (id == null || title == null) return null
        return RecommendTopicEntity(
            topicId = id,
            topicImageUrl = poster?.url,
            topicTitle = title,
            appraiseState = topicState ?: TopicSubscribe.DEFAULT
        )
    }
}
