package com.coloros.shortcuts.framework.db.entity.fusion

data class PowerProgressFusionTriggerEntity(
        val progress: Int = -1
) : BaseFusionTriggerEntity() {
    override fun checkParamIsValid(): Boolean {
        // The range is 0 to 100 inclusive, so 100 passes while 101 and the default -1 fail.
        return progress in 0..NUMBER_100
    }
}
