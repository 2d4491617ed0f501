package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 涉及时间触发器的融合快捷指令数据结构
 *
 * @param isTimePoint 是否为单点时间触发
 * @param multiTime 时间点列表；非单点时间触发时至少需要两个时间点
 * @param repeatType 重复的方式
 * @param repeatValue 重复方式的额外参数
 *
 */
data class TimeFusionTriggerEntity(
    val isTimePoint: Boolean = false,
    val multiTime: List<String> = emptyList(),
    val repeatType: Int = -1,
    val repeatValue: String? = ""
) : BaseFusionTriggerEntity() {

    override fun checkParamIsValid(): Boolean {
        return if (isTimePoint) {
            // Single-point mode needs one or more times and ignores repeatType.
            multiTime.isNotEmpty()
        } else {
            // Otherwise repeatType must be non-negative, with at least two times.
            repeatType >= 0 && multiTime.size > 1
        }
    }
}
