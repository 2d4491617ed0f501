package com.coloros.shortcuts.cardweb.content.bean

/**
 * Card attributes
 */
data class CardAttributesEntity(
    val startColor: String? = "",
    val endColor: String? = "",
    val textColor: String? = "",
    val bgSrc: String? = "",
    val presetSrc: String? = "",
    val text: String? = ""
)
