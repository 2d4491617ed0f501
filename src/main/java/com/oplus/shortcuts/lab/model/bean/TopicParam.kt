package com.oplus.shortcuts.lab.model.bean

/**
 * Description: 简报信息
 */
data class TopicParam(
    val id: String
)
