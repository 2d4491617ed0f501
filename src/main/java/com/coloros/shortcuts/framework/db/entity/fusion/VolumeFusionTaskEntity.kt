/*
 * Carries a target volume level for a fused shortcut task.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 修改音量为[progress]的任务融合快捷指令数据结构
 *
 * @param progress 音量要达到的值，有效范围0到100
 *
 */
data class VolumeFusionTaskEntity(
    val progress: Int = -1
) : BaseFusionTaskEntity() {

    override fun checkParamIsValid(): Boolean {
        // Accepts 0 through 100 because until excludes 101, so the default -1 fails.
        return progress in 0 until 101
    }
}
