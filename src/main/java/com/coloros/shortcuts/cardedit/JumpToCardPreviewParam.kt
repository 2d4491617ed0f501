package com.coloros.shortcuts.cardedit

import java.io.Serializable

/**
 * 卡片编辑页面跳转到卡片预览页面携带的参数对象类
 *
 * @param widgetCode 卡片code
 * @param cardType 卡片类型
 * @param cardSnapshot 卡片快照
 */
data class JumpToCardPreviewParam(
    val widgetCode: String?,
    val cardType: Int,
    val cardSnapshot: String
) : Serializable {
    companion object {
        /**
         * A fixed value keeps serialized instances readable while the fields stay unchanged.
         */
        private const val serialVersionUID = 1L
    }

    fun hasWidgetCode() = widgetCode != null
}
