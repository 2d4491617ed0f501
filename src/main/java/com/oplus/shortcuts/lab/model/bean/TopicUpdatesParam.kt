package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.lab.http.CommonBodyParams

/**
 * Description: 获取简报更新内容请求参数
 */
data class TopicUpdatesParam(
    val topicIndexList: List<TopicParam>
) : CommonBodyParams()
