/*
 * Holds the reply to the neighbour-broadcast request for more topics: a result code, a nullable
 * topic list and whether more remain. The companion also names the method, the keys that carry the
 * starting topic id, page size, JSON and result, and the possible result codes.
 */
package com.oplus.shortcuts.news.subs

/**
 *
 * 邻播-查询更多话题的 返回的 数据 code
 */
data class BroadcastTopicResult(
    val resultCode: Int,
    val topicList: List<TopicUpdate>?,
    val hasMore: Boolean,
) {
    companion object {

        const val METHOD_LOAD_MORE_TOPIC = "method_query_broadcast_more_topic"

        const val KEY_JSON = "json"

        const val KEY_STARTED_TOPIC_ID = "startedTopicId"

        const val KEY_DATA_SIZE = "dataSize"

        const val METHOD_EXTRA_RESULT = "result"


        /**
         * Success is 1, and every failure code is negative.
         */
        const val SUCCESS = 1
        const val INPUT_PARAMS_ERROR = -10

        const val CACHE_EMPTY = -20

        const val START_TOPIC_NOT_FOUND = -21

        //邻播-查询更多话题的内容为空
        const val CONTENT_EMPTY = -22
    }
}
