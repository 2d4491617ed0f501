package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.lab.http.CommonBodyParams

/**
 * Description: 获取简报请求参数
 */
data class TopicRequestParam(
    val count: Int
) : CommonBodyParams()
