/*
 * Holds one page of RecommendBean items with its paging counts; every field may be null.
 */
package com.coloros.shortcuts.framework.model

data class Skills(
    val count: Int?,
    val hasNext: Boolean?,
    val list: List<RecommendBean>?,
    val page: Int?,
    val pageSize: Int?,
    val total: Int?,
    val totalPage: Int?
)
