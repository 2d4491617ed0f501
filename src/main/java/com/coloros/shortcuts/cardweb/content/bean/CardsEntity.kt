package com.coloros.shortcuts.cardweb.content.bean

/**
 * Cards
 */
internal data class CardsEntity(
    var cards: List<ContentCard>? = emptyList()
)
