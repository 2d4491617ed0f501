/*
 * Groups one topic's update summary with its list of news items for display.
 */
package com.oplus.shortcuts.news.entity

data class NewsTopicUpdateUI(
    val topicId: String,
    val topicTile: String,
    val updateTime: Long,
    val updateTotalCount: Int,
    val durationSeconds: Long,
    val playUrl: String,
    val newsList: List<NewsTopicUpdateUIItem>,
    val topicRaiseState: Int,
) {
    /**
     * Prints only the title and item count, e.g. {topicTile=News, size=3}, leaving out URLs and
     * the nested items.
     */
    override fun toString(): String {
        return "{topicTile=$topicTile, " +
                "size=${newsList.size}}"
    }
}
