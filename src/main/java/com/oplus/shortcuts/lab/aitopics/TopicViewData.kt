package com.oplus.shortcuts.lab.aitopics

import com.oplus.shortcuts.player.common.PlayState

/**
 * One row of the topic page: viewType 1 header ([TopicHeader]), 2 news ([TopicContent]),
 * 3 footer.
 */
data class TopicViewData(
    val data: Any,
    val viewType: Int
)

/**
 * The topic's header: title, update line, poster, the podcast of each batch, and the play state of
 * that podcast list.
 */
data class TopicHeader(
    val topicId: String?,
    val title: String?,
    val desc: String,
    val icon: String?,
    val podcastList: List<TopicBatchPodcast>,
    val createTime: Long,
    var playState: PlayState
)

/**
 * One news item of a topic batch.
 */
data class TopicContent(
    val topicId: String,
    val topicTitle: String,
    val newsId: String,
    val title: String?,
    val updateTime: Long?,
    val source: String?,
    val pictureUrl: String?,
    val content: String?,
    val url: String?
)

/**
 * The podcast of one batch, with the batch time and a description of its news count.
 */
data class TopicBatchPodcast(
    val generateTime: Long,
    val url: String?,
    val durationSeconds: Long,
    val script: String?,
    val podcastDesc: String?
)
