/*
 * Holds an index for a fusion trigger; only 0 or 1 is valid, so the default -1 fails.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

data class ArriveHomeOrCompanyFusionTriggerEntity(
        val index: Int = -1
) : BaseFusionTriggerEntity() {
    override fun checkParamIsValid(): Boolean {
        return index in 0..1
    }
}
