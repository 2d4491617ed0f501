package com.coloros.shortcuts.baseui.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.coloros.maplib.MapException
import com.coloros.maplib.OppoMapsInitializer
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.helper.MapOptionHelper
import com.coloros.shortcuts.helper.SceneLocationHelper

/**
 * Starts the map plugin and opens a place in the map app the user picked (a value of
 * config_values_map: amap, baidu or tencent): a route to it, or a taxi to it.
 */
class MapManager private constructor() {

    interface MapInitCallback {
        fun onSuccess()

        fun onFailure()
    }

    /**
     * A place: its name, its coordinates and the coordinate system they are given in
     * ([MapUtils] types).
     */
    class LocationInfo {
        var address: String? = null
            private set
        var latitude: Double = 0.0
            private set
        var longitude: Double = 0.0
            private set
        var type: Int = MapUtils.TYPE_GCJ02
            private set

        fun setAddress(address: String?) {
            this.address = address
        }

        fun setLatitude(latitude: Double) {
            this.latitude = latitude
        }

        fun setLongitude(longitude: Double) {
            this.longitude = longitude
        }

        fun setType(type: Int) {
            this.type = type
        }
    }

    @Volatile
    var isInited = false
        private set

    /**
     * Starts the map plugin for the user's default map app (Baidu when the scene service says so,
     * else Amap).
     */
    fun initMap(callback: MapInitCallback?) {
        val mapType = if (SceneLocationHelper.getDefaultMapApp() == SceneLocationHelper.BAIDU_APP) {
            MAP_TYPE_BAIDU
        } else {
            MAP_TYPE_AMAP
        }
        try {
            OppoMapsInitializer.initialize(BaseApplication.getContext(), mapType, null)
            isInited = true
            callback?.onSuccess()
        } catch (e: MapException) {
            LogUtils2.logError(TAG, "initMap fail: ${e.message}")
            callback?.onFailure()
        }
    }

    fun navigate(locationInfo: LocationInfo, mapOption: String) {
        val name = Uri.encode(locationInfo.address ?: "")
        val lat = locationInfo.latitude
        val lon = locationInfo.longitude
        val uri = when (mapOption) {
            MAP_BAIDU -> "baidumap://map/direction?destination=latlng:$lat,$lon|name:$name" +
                    "&coord_type=${MapUtils.toCoordTypeName(locationInfo.type)}&mode=driving&src=$SOURCE"
            MAP_TENCENT -> "qqmap://map/routeplan?type=drive&to=$name&tocoord=$lat,$lon&referer=$SOURCE"
            else -> "amapuri://route/plan/?dlat=$lat&dlon=$lon&dname=$name" +
                    "&dev=${if (locationInfo.type == MapUtils.TYPE_WGS84) 1 else 0}&t=0&sourceApplication=$SOURCE"
        }
        openMap(uri, mapOption)
    }

    /**
     * Amap orders the taxi itself; the other apps are opened at the place.
     */
    fun taxi(locationInfo: LocationInfo, mapOption: String) {
        val name = Uri.encode(locationInfo.address ?: "")
        val lat = locationInfo.latitude
        val lon = locationInfo.longitude
        val uri = when (mapOption) {
            MAP_BAIDU, MAP_TENCENT -> "geo:$lat,$lon?q=$lat,$lon($name)"
            else -> "amapuri://drive/takeTaxi?sourceApplication=$SOURCE&dlat=$lat&dlon=$lon&dname=$name" +
                    "&dev=${if (locationInfo.type == MapUtils.TYPE_WGS84) 1 else 0}"
        }
        openMap(uri, mapOption)
    }

    private fun openMap(uri: String, mapOption: String) {
        val context: Context = BaseApplication.getContext()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            MapOptionHelper.getRemoteMapOptionName(mapOption)?.let { setPackage(it) }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        LogUtils2.logDebug(TAG, "openMap: $mapOption")
        AppUtils.startActivitySafe(context, intent)
    }

    companion object {
        private const val TAG = "MapManager"
        private const val MAP_TYPE_BAIDU = "baidu_map"
        private const val MAP_TYPE_AMAP = "amap_map"
        private const val MAP_BAIDU = "baidu"
        private const val MAP_TENCENT = "tencent"
        private const val SOURCE = "Quick Actions"

        @Volatile
        private var instance: MapManager? = null

        @JvmStatic
        fun getInstance(): MapManager =
            instance ?: synchronized(this) { instance ?: MapManager().also { instance = it } }
    }
}
