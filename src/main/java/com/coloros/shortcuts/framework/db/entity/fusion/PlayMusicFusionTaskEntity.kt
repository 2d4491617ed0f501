/*
 * Holds speech text for a music task; it is valid only when the text is non-null and non-empty.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

data class PlayMusicFusionTaskEntity(
        val speechText: String? = ""
) : BaseFusionTaskEntity() {
    override fun checkParamIsValid(): Boolean {
        speechText?.apply {
            return isNotEmpty()
        }
        return false
    }
}
