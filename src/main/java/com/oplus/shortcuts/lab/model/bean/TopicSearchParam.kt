package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.lab.http.CommonBodyParams

/**
 * Description: 搜索简报请求参数
 */
data class TopicSearchParam(
    val topic: String
) : CommonBodyParams()
