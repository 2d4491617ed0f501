package com.coloros.shortcuts.ui.discovery.bannerdetail

import com.coloros.shortcuts.carddata.entities.Content

/**
 * 数据实体
 *
 * @property tabNames tab选项
 * @property content 默认选中的tab
 * @property contentList tab list
 * @property errorCode 接口访问错误的errorCode
 */
data class BannerDetailSelectedQuickCardsEntity(
    var tabNames: List<String>? = null,
    var content: Content? = null,
    private var contentList: List<Content>? = null,
    var errorCode: Int? = -1
) {
}
