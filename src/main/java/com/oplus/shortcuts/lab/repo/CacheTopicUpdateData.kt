/*
 * Holds one topic's cached update and brief, stamped with the time it was generated.
 */
package com.oplus.shortcuts.lab.repo

import com.oplus.shortcuts.news.subs.TopicBrief
import com.oplus.shortcuts.news.subs.TopicUpdate

data class CacheTopicUpdateData(
    val id: String,
    val topicBrief: TopicBrief? = null,
    val generateTime: Long = 0L,
    val data: TopicUpdate? = null,
) {
    /**
     * A zero generateTime never expires; otherwise the entry expires once 14,400,000 ms have
     * passed.
     */
    fun isExpired(): Boolean =
        generateTime > 0L && System.currentTimeMillis() - generateTime >= 4 * 60 * 60 * 1000L // 4 hours

    companion object
}
