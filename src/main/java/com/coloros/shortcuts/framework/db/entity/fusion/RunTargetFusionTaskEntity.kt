/*
 * Carries a run mode and goal value for a fused shortcut task.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 跑步目标的融合快捷指令数据结构
 *
 * @param runMode 跑步模式，有效范围0到100
 * @param goalValue 跑步的目标值，有效范围0到100
 *
 */
data class RunTargetFusionTaskEntity(
    val runMode: Int = -1,
    val goalValue: Int = -1
) : BaseFusionTaskEntity() {

    override fun checkParamIsValid(): Boolean {
        // until 101 makes 100 valid, and the default -1 fails both checks.
        return runMode in 0 until 101 && goalValue in 0 until 101
    }
}
