package com.coloros.shortcuts.cardweb.content.bean

/**
 * Card category
 */
data class CardCategoryEntity(
    val categoryId: Int = -1,
    val categoryName: String = ""
)
