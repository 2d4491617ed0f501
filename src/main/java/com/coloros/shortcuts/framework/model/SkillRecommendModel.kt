/*
 * Holds a recommendation response: message, code, payload and success flag, all nullable.
 */
package com.coloros.shortcuts.framework.model

data class SkillRecommendModel(
    val msg: String?,
    val code: Int?,
    val data: Data?,
    val success: Boolean?
)
