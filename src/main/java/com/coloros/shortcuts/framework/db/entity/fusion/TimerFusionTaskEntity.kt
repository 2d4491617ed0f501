package com.coloros.shortcuts.framework.db.entity.fusion

import com.coloros.shortcuts.base.utils.TimeUtils

/**
 * 设置计时器的融合快捷指令数据结构
 *
 * @param des 计时时间
 *
 */
data class TimerFusionTaskEntity(
    val des: String? = ""
) : BaseFusionTaskEntity() {

    override fun checkParamIsValid(): Boolean {
        // isLegalTime takes a nullable argument, so a null des reaches it directly.
        return TimeUtils.isLegalTime(des)
    }
}
