package com.coloros.shortcuts.cardweb.content.bean

import com.google.gson.annotations.SerializedName

/**
 * Content card entity
 */
data class ContentCard(
    val card: CardEntity,
    @SerializedName("position")
    val positionInContent: Int = 0
)
