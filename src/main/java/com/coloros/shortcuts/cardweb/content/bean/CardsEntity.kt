package com.coloros.shortcuts.cardweb.content.bean

/**
 * Cards
 */
data class CardsEntity(
    var cards: List<ContentCard>? = emptyList()
)
