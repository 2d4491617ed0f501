/*
 * Holds an address, coordinates and package value for a task; it is valid only when both strings
 * are non-empty and both coordinates are strictly positive, so the -1.0 defaults fail, and so do
 * zero or negative values.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

data class MapToDesMusicFusionTaskEntity(
        val address: String? = "",
        val latitude: Double = -1.0,
        val longitude: Double = -1.0,
        val packageValue: String? = ""
) : BaseFusionTaskEntity() {
    override fun checkParamIsValid(): Boolean {
        return !address.isNullOrEmpty() && !packageValue.isNullOrEmpty() && latitude > 0 && longitude > 0
    }
}
