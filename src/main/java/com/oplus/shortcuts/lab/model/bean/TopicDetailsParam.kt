package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.lab.http.CommonBodyParams

/**
 * Description: 简报详情请求参数
 */
data class TopicDetailsParam(
    val id: String
) : CommonBodyParams()
