/*
 * Holds name and value lists for a fusion trigger; valid once both lists are non-empty, whatever
 * their sizes.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

data class AppStatusFusionTriggerEntity(
        val names: List<String> = emptyList(),
        val values: List<String> = emptyList()
) : BaseFusionTriggerEntity() {
    override fun checkParamIsValid(): Boolean {
        return names.isNotEmpty() && values.isNotEmpty()
    }
}
