/*
 * Holds one news topic for a card: every field except aggregationInfo has a default, and only
 * ttsUrl can be reassigned.
 */
package com.coloros.shortcuts.lite_cards.entity

import androidx.annotation.Keep

@Keep
data class NewsTopic(
    val topicId: String = "",
    val title: String = "",
    val brief: String = "",
    val poster: String? = "",
    val updateTime: String = "",
    val aggregationInfo: String,
    var ttsUrl: String? = "",
    val hotTags: Int = 0
)
