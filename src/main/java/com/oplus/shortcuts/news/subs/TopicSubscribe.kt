/*
 * Declares a source-retained IntDef limiting subscription-state Ints to four codes; TopicBrief and
 * RecommendTopicEntity fall back to DEFAULT.
 */
package com.oplus.shortcuts.news.subs

import androidx.annotation.IntDef

@IntDef(
    TopicSubscribe.DEFAULT,
    TopicSubscribe.USER_SUBSCRIBE,
    TopicSubscribe.USER_UNSUBSCRIBE,
    TopicSubscribe.DEFAULT_UNSUBSCRIBE
)
@Retention(AnnotationRetention.SOURCE)
annotation class TopicSubscribe {
    companion object {
        /**
         * Zero, so an entity built without an explicit state reads as DEFAULT.
         */
        const val DEFAULT = 0
        const val USER_SUBSCRIBE = 1
        const val USER_UNSUBSCRIBE = -1
        const val DEFAULT_UNSUBSCRIBE = -100
    }
}
