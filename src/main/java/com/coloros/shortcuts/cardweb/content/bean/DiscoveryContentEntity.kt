/*
 * Discovery payload pairing an md5 value with the list of content items.
 */
package com.coloros.shortcuts.cardweb.content.bean

data class DiscoveryContentEntity(
    val md5: String = "", //md5值
    val contents: List<ContentEntity> = emptyList() //内容列表
)
