/*
 * Carries a walking goal value for a fused shortcut task.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 完成值为[goalValue]的步行类型融合快捷指令数据结构
 *
 * @param goalValue 设置的运动目标的值，有效范围0到100
 *
 */
data class WalkingFusionTaskEntity(
    val goalValue: Int = -1
) : BaseFusionTaskEntity() {

    override fun checkParamIsValid(): Boolean {
        // Accepts 0 through 100, so an unset goal left at -1 is invalid.
        return goalValue in 0 until 101
    }
}
