/*
 * Holds des and packageName for a local music task; each must be non-null and non-empty to be
 * valid.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

data class PlayLocalMusicFusionTaskEntity(
        val des: String? = "",
        val packageName: String? = ""
) : BaseFusionTaskEntity() {
    override fun checkParamIsValid(): Boolean {
        return !des.isNullOrEmpty() && !packageName.isNullOrEmpty()
    }
}
