/*
 * Carries an SMS content keyword for a fused shortcut trigger.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 收到短信内容含有关键字[content]的触发器的融合快捷指令数据结构
 *
 * @param content 检测的短信内容关键字
 *
 */
data class SmsFusionTriggerEntity(
    val content: String? = ""
) : BaseFusionTriggerEntity() {

    override fun checkParamIsValid(): Boolean {
        // Null and the default empty string both fail validation.
        return !content.isNullOrEmpty()
    }
}
