/*
 * Result of the request for subscribed topic cards: whether to show the subscribe entry, a card
 * state and the topic updates. Also holds the method and parameter names plus the provider Uri for
 * topic subscriptions.
 */
package com.oplus.shortcuts.news.subs

import android.net.Uri
import app.server.LabProviderUri

data class NewsSubscriberSum(
    /**
     * 是否需要显示 订阅入口
     */
    val isNeedShowSubscriber: Boolean,

    /**
     * 负一屏卡片的状态
     */
    val cardState: Int = 0,

    val subscriberTopicNewsItemList: List<TopicUpdate>? = null,
) {
    companion object {
        const val PARAM_FORCE_REFRESH_SUCCESS = "forceRefreshSuccess"

        const val PARAM_IS_NEED_FORCE_UPDATE = "forceUpdate"

        const val PARAM_IS_REFRESH = "isRefresh"


        // 拉去订阅者卡片的列表
        const val METHOD_GET_SUBSCRIBER_TOPICS = "initGetSubscriberItems"

        const val PARAM_NEWS_SUBSCRIBER_SUM = "nesSubscriberSum"


        const val METHOD_CHANGE_TO_NEW_REC_TOPICS = "changeToNewSubscriber"


        const val METHOD_CHANGE_TOPIC_STATE = "changeToNewsTopicState"

        private const val SUBSCRIBER = "subscriber"

        /**
         * Built once when the class loads by appending "subscriber" to the provider Uri.
         */
        private val URI_TOPICS_SUBSCRIBER = Uri.withAppendedPath(LabProviderUri.providerUri, SUBSCRIBER)


        /**
         * get uri of subscriber topics. 话题消息源的Uri
         */
        fun getTopicsSubscriberUri(): Uri {
            return URI_TOPICS_SUBSCRIBER
        }
    }

    /**
     * States -1, 0, 302 and 404 hide the card, so the default cardState of 0 hides it too.
     */
    fun noNeedShow(): Boolean {
        return when (cardState) {
            -1 -> true

            0 -> true

            302 -> true

            404 -> true

            else -> false
        }
    }
}
