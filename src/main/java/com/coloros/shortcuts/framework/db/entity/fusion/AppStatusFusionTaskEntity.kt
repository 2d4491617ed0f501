/*
 * Holds a name and value for a fusion task; checkParamIsValid fails if either is null or empty.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

data class AppStatusFusionTaskEntity(
        val name: String? = "",
        val value: String? = ""
) : BaseFusionTaskEntity() {
    override fun checkParamIsValid(): Boolean {
        return !name.isNullOrEmpty() && !value.isNullOrEmpty()
    }
}
