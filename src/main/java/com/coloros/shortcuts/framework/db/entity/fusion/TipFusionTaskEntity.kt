/*
 * Carries reminder text for a fused shortcut task.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 融合快捷指令生成的提醒内容数据结构
 *
 * @param content 提醒内容
 *
 */
data class TipFusionTaskEntity(
    val content: String? = ""
) : BaseFusionTaskEntity() {

    override fun checkParamIsValid(): Boolean {
        // Null or empty content, including the default, fails validation.
        return !content.isNullOrEmpty()
    }
}
