/*
 * Records a version string, an index and a topic-id-to-state map, each defaulting to empty or
 * zero.
 */
package com.oplus.shortcuts.news.subs

data class RecordRecommendTopicData(
    val currentVersion: String? = null,
    val currentIndex: Int = 0,
    val topicAppraiseStateMap: MutableMap<String, Int> = mutableMapOf()
) {

    companion object {
        const val CACHE_NAME = "recommend_data_list"
    }
}
