/*
 * Cached news list for one request, which counts as fresh under Expirable for four hours from
 * requestTime. isSame compares task id, update time and topics. equals also compares the headline
 * and liveDataTimestamp, so a new timestamp makes otherwise identical lists unequal.
 */
package com.oplus.shortcuts.news.board

import app.cache.expiry.Expirable
import kotlin.math.abs

data class NewsTopicSum(
    val taskId: String? = "",
    val requestTime: Long,
    val updateTime: String? = "",
    val categoriesHeadLine: String? = "",
    val prologueTtsUrl: String? = "",
    val conclusionTtsUrl: String? = "",
    val topics: List<NewsTopic> = emptyList(),
    val instId: String? = null,
    val from: String? = null,//播报来源
    val playTitle: String? = null,
    var liveDataTimestamp: Long = 0L
) : Expirable {

    /**
     * 判断列表是否为空
     */
    fun isEmpty(): Boolean {
        return topics.isEmpty()
    }

    /**
     * 判断缓存未过期
     */
    override fun isNotExpired(): Boolean {
        // abs also treats a requestTime in the future as stale once it is four or more hours away.
        // E.g. a list 3 h old is fresh, while one 5 h old is expired.
        return (abs(System.currentTimeMillis() - requestTime) < OVER_TIME)
    }


    /**
     * 比较两个 NewsTopicSum 是否相同
     */
    fun isSame(other: NewsTopicSum?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // topics compare element by element through NewsTopic.equals, so only each topic's id and
        // update time matter.
        return taskId == other.taskId &&
                updateTime == other.updateTime &&
                topics == other.topics
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsTopicSum) return false
        return taskId == other.taskId &&
                updateTime == other.updateTime &&
                topics == other.topics &&
                categoriesHeadLine == other.categoriesHeadLine &&
                liveDataTimestamp == other.liveDataTimestamp  // 关键：包含时间戳
    }

    override fun hashCode(): Int {
        // Leaves out categoriesHeadLine and liveDataTimestamp; those fields only narrow equals, so
        // objects equal under equals still hash alike.
        var result = taskId?.hashCode() ?: 0
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + topics.hashCode()
        return result
    }


    companion object {
        const val CACHE_NAME = "news_list"
        /**
         * 4 * 60 * 60 * 1000 = 14,400,000 ms.
         */
        const val OVER_TIME = 4 * 60 * 60 * 1000L // 4小时
    }
}
