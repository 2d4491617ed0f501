package com.coloros.shortcuts.baseui.map

/**
 * Coordinate systems of a place, as the scene service names them (its lat/lon type) and as
 * [MapManager.LocationInfo] keeps them.
 */
object MapUtils {

    const val TYPE_GCJ02 = 0
    const val TYPE_BD09 = 1
    const val TYPE_WGS84 = 2

    /**
     * An unknown or missing name is taken as GCJ-02, the system the other map apps use.
     */
    @JvmStatic
    fun toLocationType(mapType: String?): Int {
        val name = mapType?.lowercase() ?: return TYPE_GCJ02
        return when {
            name.startsWith("bd09") -> TYPE_BD09
            name == "wgs84" || name == "gps" -> TYPE_WGS84
            else -> TYPE_GCJ02
        }
    }

    @JvmStatic
    fun toCoordTypeName(type: Int): String = when (type) {
        TYPE_BD09 -> "bd09ll"
        TYPE_WGS84 -> "wgs84"
        else -> "gcj02"
    }
}
