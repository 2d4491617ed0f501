/*
 * Holds the place picked for a location setting and publishes the screen's state through the
 * LiveData fields. setUiModel seeds locationValue from the item being set, and initMapView creates
 * the suggestion, POI and geocoder searches, which all report back to this object. Position fixes
 * from NetworkLocationManager are converted and reverse geocoded into locationValue until
 * userLocation turns true. After that, typed keywords bring suggestions, and picking one fills
 * locationValue or first fetches its POI details. saveLocation adds the chosen map app and hands
 * the value to ComponentViewManager.
 */
package com.coloros.shortcuts.ui.component.type.map

import android.graphics.drawable.Drawable
import android.location.Location
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.coloros.maplib.map.OppoMap
import com.coloros.maplib.map.OppoTextureMapView
import com.coloros.maplib.model.OppoLatLng
import com.coloros.maplib.model.OppoMyLocationData
import com.coloros.maplib.search.OppoCoordinateConverter
import com.coloros.maplib.search.OppoGeoCodeResult
import com.coloros.maplib.search.OppoGeoCoder
import com.coloros.maplib.search.OppoOnGetGeoCoderResultListener
import com.coloros.maplib.search.OppoOnGetPoiSearchResultListener
import com.coloros.maplib.search.OppoOnGetSuggestionResultListener
import com.coloros.maplib.search.OppoPoiDetailResult
import com.coloros.maplib.search.OppoPoiDetailSearchOption
import com.coloros.maplib.search.OppoPoiResult
import com.coloros.maplib.search.OppoPoiSearch
import com.coloros.maplib.search.OppoReverseGeoCodeOption
import com.coloros.maplib.search.OppoReverseGeoCodeResult
import com.coloros.maplib.search.OppoSearchResult
import com.coloros.maplib.search.OppoSuggestionResult
import com.coloros.maplib.search.OppoSuggestionSearch
import com.coloros.maplib.search.OppoSuggestionSearchOption
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.map.MapManager
import com.coloros.shortcuts.baseui.map.MapUtils
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import network.location.NetworkLocationManager

/**
 * The place of a location setting: the user's position (reverse geocoded) until the user types, then
 * the suggestion the user picks; saved with the map app chosen in the list.
 */
class MapSettingViewModel : BaseViewModel(), NetworkLocationManager.LocationResultListener,
    OppoOnGetSuggestionResultListener, OppoOnGetPoiSearchResultListener, OppoOnGetGeoCoderResultListener {

    val mapInitLiveData = MutableLiveData<Boolean>()
    val keywordLiveData = MutableLiveData<String>()
    val privacyDialogLiveData = MutableLiveData<PrivacyDialogType>()
    val networkErrorLiveData = MutableLiveData<Boolean>()
    val poiSelectedLiveData = MutableLiveData<Boolean>()
    val suggestionsLiveData = MutableLiveData<List<String>>()
    /**
     * First is the selected map index and second the setting's map options, empty when the setting
     * is not a Location.
     */
    val mapIndexLiveData = MutableLiveData<Pair<Int, List<Pair<Drawable, String>>>>()

    private var setting: ConfigSetting.Location? = null
    /**
     * One instance, changed in place by setUiModel, pick, clearUserEdit and saveLocation; this
     * same object goes to CollectRecord and applyConfigValue.
     */
    private val locationValue = ConfigSettingValue.LocationValue()
    /**
     * Parallels the texts in suggestionsLiveData, so a list position picked in the UI indexes
     * straight into it.
     */
    private val suggestions = mutableListOf<OppoSuggestionResult.SuggestionInfo>()
    private var map: OppoMap? = null
    private var suggestionSearch: OppoSuggestionSearch? = null
    private var poiSearch: OppoPoiSearch? = null
    private var geoCoder: OppoGeoCoder? = null

    /**
     * True once the place is the user's own (a saved place, or typing): position fixes no longer replace it.
     */
    private var userLocation = false

    fun setUiModel(uiModel: ConfigSettingUiModel<*>) {
        setting = uiModel.configSetting as? ConfigSetting.Location
        (uiModel.configSettingValue as? ConfigSettingValue.LocationValue)?.let {
            locationValue.setLocation(it)
            locationValue.mapIndex = it.mapIndex
            // When the saved value already contains an address, it counts as the user's choice,
            // and later fixes leave it alone.
            userLocation = it.containAddress()
            keywordLiveData.value = it.name.orEmpty()
        }
        // Runs even when the value is not a LocationValue; the index is then locationValue's
        // default.
        mapIndexLiveData.value = Pair(locationValue.mapIndex, setting?.getOptions().orEmpty())
        privacyDialogLiveData.value = uiModel.privacyDialogType
    }

    fun initMapManager() {
        MapManager.getInstance().initMap(object : MapManager.MapInitCallback {
            // postValue, unlike setValue, may be called from any thread.
            override fun onSuccess() = mapInitLiveData.postValue(true)

            override fun onFailure() = mapInitLiveData.postValue(false)
        })
    }

    /**
     * Returns false if creating a search or reading the map throws; searches created before that
     * stay assigned and are destroyed in onCleared.
     */
    fun initMapView(mapView: OppoTextureMapView): Boolean {
        return try {
            suggestionSearch = OppoSuggestionSearch.newInstance().apply { setOnGetSuggestionResultListener(this@MapSettingViewModel) }
            poiSearch = OppoPoiSearch.newInstance().apply { setOnGetPoiSearchResultListener(this@MapSettingViewModel) }
            geoCoder = OppoGeoCoder.newInstance().apply { setOnGetGeoCodeResultListener(this@MapSettingViewModel) }
            map = mapView.map.apply { setMyLocationEnabled(true) }
            true
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "initMapView error = $e")
            false
        }
    }

    /**
     * Records that the user's location is collected, once the location permission is granted.
     */
    fun dealCollectData() {
        CollectRecord.locationCollect(locationValue)
    }

    fun updateLocationListener() {
        // Fixes are wanted only while the place is still the automatic one.
        if (!userLocation) {
            NetworkLocationManager.getInstance().addListener(this)
        }
    }

    fun selectUserLocation() {
        userLocation = true
    }

    fun clearUserEdit() {
        // Also marks the place as the user's, so a later fix cannot refill the place just cleared.
        userLocation = true
        suggestions.clear()
        locationValue.setLocation(ConfigSettingValue.LocationValue())
    }

    fun requestSuggestion(keyword: String) {
        // An empty keyword sends no request, so the previous suggestions remain listed.
        if (keyword.isEmpty()) {
            return
        }
        suggestionSearch?.requestSuggestion(OppoSuggestionSearchOption().keyword(keyword))
    }

    fun selectSuggestion(position: Int) {
        // A position outside the current suggestions is ignored.
        val info = suggestions.getOrNull(position) ?: return
        // The key is used as both name and address. With a uid, the detail search replaces them,
        // and poiSelected is set only when that result arrives.
        pick(info.key, info.key, info.city, info.pt, info.uid)
        if (info.uid.isNullOrEmpty()) {
            poiSelectedLiveData.value = true
        } else {
            poiSearch?.searchPoiDetail(OppoPoiDetailSearchOption().poiUid(info.uid))
        }
    }

    fun saveLocation(mapIndex: Int) {
        // The listener is removed before the null check, so fixes stop even when nothing is saved.
        NetworkLocationManager.getInstance().removeListener(this)
        val setting = setting ?: return
        // The index picks the map app in both lookups: for example, 1 gives getMap(1) and
        // getPackage(1).
        locationValue.mapIndex = mapIndex
        locationValue.mapValue = setting.getMap(mapIndex)
        locationValue.packageValue = setting.getPackage(mapIndex)
        ComponentViewManager.getInstance().applyConfigValue(locationValue)
    }

    override fun onLocationChanged(location: Location) {
        // The fix is in GPS coordinates; the map and its searches take their own.
        val latLng = OppoCoordinateConverter().from(OppoCoordinateConverter.CoordType.GPS)
            .coord(OppoLatLng(location.latitude, location.longitude)).convert() ?: return
        // The marker follows every fix; only reverse geocoding stops once the place is the user's.
        map?.setMyLocationData(OppoMyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build())
        if (!userLocation) {
            geoCoder?.reverseGeoCode(OppoReverseGeoCodeOption().location(latLng))
        }
    }

    override fun onLocationUnavailable() {
        LogUtils2.logWarning(TAG, "onLocationUnavailable")
    }

    override fun onGetSuggestionResult(result: OppoSuggestionResult?) {
        // A failed search leaves the previous suggestions and list as they were; a network error
        // is also flagged through isSuccessful.
        if (result == null || !isSuccessful(result.error)) {
            return
        }
        suggestions.clear()
        val texts = mutableListOf<String>()
        for (info in result.allSuggestions) {
            // Entries without a key or a coordinate are skipped, so every kept suggestion gives a
            // position when picked.
            if (info.key == null || info.pt == null) {
                continue
            }
            suggestions.add(info)
            // For example, city "Shenzhen", district "Nanshan" and key "Park" give
            // "ShenzhenNanshanPark".
            texts.add(info.city.orEmpty() + info.district.orEmpty() + info.key)
            // Stops after the fifth kept entry, however many the search returned.
            if (suggestions.size >= MAX_SUGGESTIONS) {
                break
            }
        }
        suggestionsLiveData.value = texts
    }

    override fun onGetPoiDetailResult(result: OppoPoiDetailResult?) {
        if (result == null || !isSuccessful(result.error) || result.name.isNullOrEmpty() || result.location == null) {
            LogUtils2.logWarning(TAG, "onGetPoiDetailResult no place")
            return
        }
        // The city stays the one set from the picked suggestion, since the detail result's city is
        // not read.
        pick(result.name, result.address, locationValue.city, result.location, result.uid)
        poiSelectedLiveData.value = true
    }

    override fun onGetPoiResult(result: OppoPoiResult?) {
        LogUtils2.logDebug(TAG, "onGetPoiResult")
    }

    override fun onGetGeoCodeResult(result: OppoGeoCodeResult?) {
        LogUtils2.logDebug(TAG, "onGetGeoCodeResult")
    }

    override fun onGetReverseGeoCodeResult(result: OppoReverseGeoCodeResult?) {
        // userLocation is checked again because a reverse geocode requested before the user typed
        // can still answer afterwards.
        if (result == null || !isSuccessful(result.error) || result.location == null || userLocation) {
            return
        }
        // The title is the text before the first comma: "A, B" gives "A", and a null title gives
        // "".
        val title = result.addressTitle?.split(",")?.firstOrNull().orEmpty()
        pick(title, result.street, result.city, result.location, result.poiList.firstOrNull()?.uid)
        keywordLiveData.value = title
        poiSelectedLiveData.value = true
    }

    private fun pick(name: String?, address: String?, city: String?, latLng: OppoLatLng?, poiId: String?) {
        locationValue.name = name
        locationValue.address = address
        locationValue.street = address
        locationValue.city = city
        locationValue.poiId = poiId
        // A missing coordinate is stored as 0.0, 0.0.
        locationValue.latitude = latLng?.latitude ?: 0.0
        locationValue.longitude = latLng?.longitude ?: 0.0
        // the map is the Baidu map (MapManager), whose coordinates are BD-09
        locationValue.mapType = MapUtils.toCoordTypeName(MapUtils.TYPE_BD09)
        // The map moves only when a coordinate is present.
        latLng?.let { map?.animateMapStatus(it) }
    }

    private fun isSuccessful(error: OppoSearchResult.ERRORNO?): Boolean {
        // Only a network error reaches the UI; any other error just makes the caller drop the
        // result.
        if (error == OppoSearchResult.ERRORNO.NETWORK_ERROR) {
            networkErrorLiveData.value = true
        }
        return error == OppoSearchResult.ERRORNO.NO_ERROR
    }

    override fun onCleared() {
        super.onCleared()
        NetworkLocationManager.getInstance().removeListener(this)
        suggestionSearch?.destroy()
        poiSearch?.destroy()
        geoCoder?.destroy()
    }

    companion object {
        private const val TAG = "MapSettingViewModel"
        private const val MAX_SUGGESTIONS = 5
    }
}
