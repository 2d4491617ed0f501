/*
 * Carries hotspot names for a fused connection trigger.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

/**
 * 某热点连接后触发的融合快捷指令数据结构
 *
 * @param names 连接热点的集合
 *
 */
data class WlanConnectFusionTriggerEntity(
    val names: List<String> = emptyList()
) : BaseFusionTriggerEntity() {

    override fun checkParamIsValid(): Boolean {
        // Valid only with at least one name, so the default empty list fails.
        return names.isNotEmpty()
    }
}
