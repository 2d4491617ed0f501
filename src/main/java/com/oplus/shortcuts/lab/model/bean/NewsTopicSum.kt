/*
 * Wraps a fetched batch of news topics with its request time, headline, opening and closing TTS
 * links, and a grant flag read from GrantState when the object is built.
 */
package com.oplus.shortcuts.lab.model.bean

import androidx.annotation.Keep
import grant.GrantState
import kotlin.math.abs

@Keep
data class NewsTopicSum(
    val taskId: String? = "",
    val requestTime: Long,
    val updateTime: String? = "",
    val categoriesHeadLine: String? = "",
    val prologueTtsUrl: String? = "",
    val conclusionTtsUrl: String? = "",
    val topics: List<NewsTopic>? = emptyList(),
    val instId: String? = null,
    val from: String? = null,
    val isGranted: Boolean = GrantState.isGranted()
) {


    companion object {
        //毫秒
        const val OVER_TIME: Long = 1000 * 60 * 60 * 4L



    }

    fun isListEmpty(): Boolean {
        return topics == null || topics.isEmpty()
    }

    fun isNotExpired(): Boolean {
        val currTime = System.currentTimeMillis()
        // abs means a requestTime up to four hours in the future also counts as fresh.
        return abs(currTime - requestTime) < OVER_TIME
    }
}
