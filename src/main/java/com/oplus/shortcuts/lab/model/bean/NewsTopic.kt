/*
 * Holds one news topic with its text, poster, update time, aggregation info and a TTS link, where
 * ttsUrl is the only mutable field.
 */
package com.oplus.shortcuts.lab.model.bean

import androidx.annotation.Keep

@Keep
data class NewsTopic(
    val topicId: String = "",
    val title: String = "",
    val brief: String = "",
    val poster: String? = "",
    val updateTime: String = "",
    val aggregationInfo: String,
    var ttsUrl: String = "",
    val hotTags: Int = 0
) {
    /**
     * Equality and hashing use topicId alone, so topics differing only in other fields still match
     * in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is NewsTopic) return false
        return other.topicId == topicId
    }

    override fun hashCode(): Int {
        return topicId.hashCode()
    }
}
