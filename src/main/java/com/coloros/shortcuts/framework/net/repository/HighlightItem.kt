package com.coloros.shortcuts.framework.net.repository

/**
 * 高光详情步骤说明
 * */
data class HighlightItem(
    var text: String? = null,
    var icon: Int? = null,
    var title: String? = null,
    var bean: HighlightDetailBean? = null
)
