/*
 * Bundles one request's topics with its time, task id, headline, and optional opening and closing
 * speech links.
 */
package com.coloros.shortcuts.lite_cards.entity

import androidx.annotation.Keep

@Keep
data class NewsTopics(
    val requestTime: Long,
    val taskId: String,
    val categoriesHeadLine: String,
    val prologueTtsUrl: String? = "",
    val conclusionTtsUrl: String? = "",
    val topics: List<NewsTopic>
)
