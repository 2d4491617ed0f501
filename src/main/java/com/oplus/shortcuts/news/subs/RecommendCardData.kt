/*
 * Data for the recommended-topics card: a state plus topic briefs, with a method name and provider
 * path for requesting it.
 */
package com.oplus.shortcuts.news.subs

import android.net.Uri
import app.server.LabProviderUri

data class RecommendCardData(
    val cardState: Int = 0,

    val subscriberTopicItemList: List<TopicBrief> = emptyList(),
) {
    companion object {
        const val TAG = "RecommendCardData"

        const val DATA_PARAM = "param"

        // 拉去推荐者卡片的列表
        const val METHOD_GET_DATA = "getRecommendCardData"

        const val SUBSCRIBER_CARD = "subscriber_card"
        private val URI_TOPICS_SUBSCRIBER: Uri = Uri.withAppendedPath(LabProviderUri.providerUri, SUBSCRIBER_CARD)
    }



    /**
     * Only -100 and -200 hide this card. Unlike NewsSubscriberSum, the default state 0 shows it.
     */
    fun noNeedShow(): Boolean {
        return when (cardState) {
            -100 -> true
            -200 -> true
            else -> false
        }
    }
}
