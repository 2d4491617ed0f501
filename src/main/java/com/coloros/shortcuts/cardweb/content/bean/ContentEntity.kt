/*
 * One discovery content item, read from JSON through Gson and usable as an adapter list entry; an
 * optional card group can come with it.
 */
package com.coloros.shortcuts.cardweb.content.bean

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.google.gson.annotations.SerializedName

/**
 * Two fields read from JSON keys with different names; -1 means unset.
 */
data class ContentEntity(
    val contentId: Int = -1,
    val title: String = "", //标题
    @SerializedName("remark") val contentDes: String = "", //附加描述
    val bigIconUrl: String = "", //大图
    val smallIconUrl: String = "", //小图标
    val position: Int = -1, //位置
    val type: Int = -1,
    @SerializedName("groupTemplateNo") var contentTypeId: Int = -1,
    val groupTemplateType: Int? = null,
    val recommendType: Int? = null,
    val group: CardsEntity? = null // 卡片
) : BaseAdapterViewType()
