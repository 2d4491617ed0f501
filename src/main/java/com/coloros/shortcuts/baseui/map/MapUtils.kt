package com.coloros.shortcuts.baseui.map

/**
 * Helpers for the map values stored with a place.
 */
object MapUtils {

    /**
     * The coordinate system of a place saved from the given map: Baidu's own (BD-09) for
     * "baidu_map", the national one (GCJ-02) for every other map, null included.
     */
    @JvmStatic
    fun toLocationType(mapType: String?): Int {
        return if ("baidu_map" == mapType) {
            MapManager.LocationInfo.TYPE_BD09
        } else {
            MapManager.LocationInfo.TYPE_GCJ02
        }
    }
}
