/*
 * Holds one content entry's identifiers, icon and texts; optional fields default to empty, false
 * or zero.
 */
package com.coloros.shortcuts.lite_cards.entity

/**
 * Only isPlaying is mutable, and it still counts in equals and hashCode.
 */
data class ContentItem(
    val taskId: String,
    val topicId: String,
    val icon: String,
    val title: String,
    val description: String,
    val brief: String = "",
    val aggregationInfo: String = "",
    val updateTime: String = "",
    var isPlaying: Boolean = false,
    val hotTags: Int = 0,
)
