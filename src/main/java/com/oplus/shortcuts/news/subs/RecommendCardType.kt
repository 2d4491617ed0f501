/*
 * Declares a source-retained IntDef that restricts Int card-state values to six named codes, so
 * lint flags any other Int passed where this annotation is applied.
 */
package com.oplus.shortcuts.news.subs

import androidx.annotation.IntDef

@IntDef(
    RecommendCardType.LOADING, RecommendCardType.NORMAL, RecommendCardType.NET_ERROR,
    RecommendCardType.RESOURCE_LOAD_ERROR, RecommendCardType.STATE_SUBSCRIBER_INIT,
    RecommendCardType.NOT_SHOW
)
/**
 * SOURCE retention keeps the annotation for lint checks only; it is absent at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RecommendCardType {
    companion object {
        const val LOADING = 0
        const val NORMAL = 100
        const val NET_ERROR = -400
        const val RESOURCE_LOAD_ERROR = -200
        const val STATE_SUBSCRIBER_INIT = -1000
        const val NOT_SHOW = -100
    }
}
