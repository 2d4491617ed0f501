package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.lab.http.CommonBodyParams

/**
 * Description: 简报分页请求参数
 */
data class TopicListPageRequest(
    val pageNum: Int,
    val pageSize: Int,
    val dataVersion: String?
) : CommonBodyParams()
