/*
 * Carries a switch value for a fused shortcut trigger.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 涉及开关的触发器融合快捷指令数据结构
 *
 * @param value 开关值，有效值为0或1
 */
data class SwitchFusionTriggerEntity(
    val value: Int = -1
) : BaseFusionTriggerEntity() {

    override fun checkParamIsValid(): Boolean {
        // Only 0 and 1 pass, so the default -1 fails.
        return value in 0 until 2
    }
}
