package model

import app.cache.expiry.Expirable
import com.oplus.shortcuts.news.subs.TopicBrief
import kotlin.math.abs

/**
 * The tracked-topic list as SubscriberItemRepo loads it (api/ai/track/v1/topics/listPage), kept by
 * NewsCache in memory and on disk. loadState: 0 not requested, 10 request failed, 20 success.
 */
data class SubscriberItemsSum(
    val timestamp: Long,
    val topicList: List<TopicBrief>? = null,
    val loadState: Int = 0,
    val dataVersion: String? = null,
    /**
     * Not written to disk: a value read back by Gson has false here, one built in this process true.
     */
    @Transient
    val fromMemory: Boolean = true,
) : Expirable {

    fun isFromMemory(): Boolean = fromMemory

    /**
     * A loaded list with at least one topic.
     */
    fun isValid(): Boolean = loadState == 20 && !topicList.isNullOrEmpty()

    override fun isNotExpired(): Boolean {
        return timestamp > 0L && abs(System.currentTimeMillis() - timestamp) < OVER_TIME
    }

    companion object {
        /**
         * 4 × 60 × 60 × 1000 = 14,400,000 ms, as the other news caches.
         */
        const val OVER_TIME = 4 * 60 * 60 * 1000L
    }
}
