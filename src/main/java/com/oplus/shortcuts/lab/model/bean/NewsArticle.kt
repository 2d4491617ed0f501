package com.oplus.shortcuts.lab.model.bean

/**
 * Text fields default to empty, yet may still arrive null.
 */
data class NewsArticle(
    val topicId: String? = "",
    val title: String? = "",
    val brief: String? = "",
    val poster: String? = "",
    val summary: String? = "",
    val refs: List<NewsRef>?,
    val type: Int,
    val publishTime: String?,
    val category: String?,
    /**
     * The detail page's row type of this copy (PelbeTixDetailViewModel.getDisplayItems).
     */
    val viewType: Int = 0
)
