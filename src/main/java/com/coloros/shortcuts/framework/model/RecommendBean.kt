/*
 * Immutable value holder for one recommendation record with class, icon, tag and sort fields;
 * every field is nullable, so any of them may be null.
 */
package com.coloros.shortcuts.framework.model

data class RecommendBean(
    val classId: Int?,
    val className: String?,
    val classSort: Int?,
    val darkIconUrl: String?,
    val darkTagType: String?,
    val functionInfo: String?,
    val iconUrl: String?,
    val id: Int?,
    val name: String?,
    val skillDp: String?,
    val sort: Int?,
    val tagType: String?,
    val topQuery: String?,
    val updateTime: String?
)
