/*
 * Resolves the home and company locations that shortcuts use, lets the user confirm a changed
 * address, and stores the default map app choice. A location is read first from KeyValueRepo under
 * its plain tag, which holds what the user confirmed. If nothing is stored there, it is built from
 * the scene service profile held by SceneLocationHelper and cached under a separate
 * "from_scene_service" key. Confirming the dialog posts a RefreshAddressEvent, then on a
 * background thread writes the value under the plain tag and pushes it into every other configured
 * shortcut. The default map is kept as a numeric string in the same repository.
 */
package com.coloros.shortcuts.helper

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Pair
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.KeyValueRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import java.util.function.Consumer
import org.greenrobot.eventbus.EventBus

object HomeCompanyAddressHelper {

    @JvmStatic
    fun getDefaultLocationValue(tag: String): ConfigSettingValue.LocationValue? {
        LogUtils.logDebug(TAG, "getDefaultHomeOrCompanyLocationValue: tag:$tag")
        // The comparison is case-sensitive. Any tag other than the two known keys returns null
        // without touching storage.
        return when {
            tag.equals(HOME_ADDRESS, false) -> getHomeOrCompanyAddress(HOME_ADDRESS)
            tag.equals(COMPANY_ADDRESS, false) -> getHomeOrCompanyAddress(COMPANY_ADDRESS)
            else -> null
        }
    }

    @JvmStatic
    fun getDefaultMapOption(): ConfigSettingValue.ListOptionsValue {
        val defaultMap = getDefaultMapType()
        // 0 means no choice is stored, so the scene profile's default map app is used instead.
        // That may also be 0, which getMapListValue maps to the non-BAIDU_APP option.
        val value = if (defaultMap == 0) {
            SceneLocationHelper.getDefaultMapApp()
        } else {
            defaultMap
        }
        return SceneLocationHelper.getMapListValue(value)
    }

    private fun getDefaultMapType(): Int {
        val value = KeyValueRepo.getInstance().getMapValue(DEFAULT_MAP_APP, "")
        // setDefaultMap writes decimal strings of the app constants, so those are the values
        // expected here. An absent or empty entry counts as 0.
        return if (TextUtils.isEmpty(value)) {
            0
        } else {
            value!!.toInt()
        }
    }

    private fun getHomeOrCompanyAddress(tag: String): ConfigSettingValue.LocationValue? {
        LogUtils.logDebug(TAG, "getHomeOrCompanyAddress: tag:$tag")
        val value = getCachedLocationValue(tag)
        // A user-confirmed value under the plain tag always takes priority over scene service
        // data.
        return if (value == null) {
            LogUtils.logDebug(TAG, "get null from keyValue cache, get location from sceneservice")
            getLocationValueFromSceneService(tag)
        } else {
            value
        }
    }

    private fun getCachedLocationValue(key: String): ConfigSettingValue.LocationValue? {
        LogUtils.logDebug(TAG, "getLocationValueFrom KeyValueSettingCache, key = $key")
        return KeyValueRepo.getInstance().getLocationValue(key)
    }

    private fun getLocationValueFromSceneService(tag: String): ConfigSettingValue.LocationValue? {
        LogUtils.logDebug(TAG, "getLocationValueFromSceneService, tag = $tag")
        val profileInfo = SceneLocationHelper.getUserProfileInfo()
        // The profile is present only after SceneLocationHelper.updateSceneLocationData has loaded
        // it.
        if (profileInfo == null) {
            LogUtils.logDebug(TAG, "getLocationValueFromSceneService profile is null")
            return null
        }

        val latLon: Pair<Double, Double> =
            if (TextUtils.equals(tag, HOME_ADDRESS)) {
                Pair(profileInfo.mHomeLatitude, profileInfo.mHomeLongitude)
            } else {
                Pair(profileInfo.mCompanyLatitude, profileInfo.mCompanyLongitude)
            }
        // When both coordinates are exactly zero, the location is treated as unknown.
        if (latLon.first == 0.0 && latLon.second == 0.0) {
            LogUtils.logDebug(TAG, "getLocationValueFromSceneService NA_LATLON")
            return null
        }

        val value = getCachedLocationValue("from_scene_service$tag")
        // Cached scene data is reused only when both coordinates match exactly. Its stored name
        // and map type are then returned as saved, even if the profile's address text has changed
        // since.
        if (value != null && value.latitude == latLon.first && value.longitude == latLon.second) {
            LogUtils.logDebug(TAG, "use scene service data")
        } else {
            val locationValue = ConfigSettingValue.LocationValue()
            locationValue.latitude = latLon.first
            locationValue.longitude = latLon.second
            if (TextUtils.equals(tag, HOME_ADDRESS)) {
                locationValue.mapType = profileInfo.mHomeLatLonType
                locationValue.name = profileInfo.mHomeAddress
            } else {
                locationValue.mapType = profileInfo.mCompanyLatLonType
                locationValue.name = profileInfo.mCompanyAddress
            }
            // The prefixed key keeps scene-derived values apart from the user-confirmed value
            // stored under the bare tag.
            setLocationValue("from_scene_service$tag", locationValue)
            return locationValue
        }
        return value
    }

    private fun updateOtherShortcutLocations(shortcutId: Int, tag: String, value: ConfigSettingValue.LocationValue) {
        val shortcuts = ShortcutRepo.getInstance().findAll()
        if (shortcuts.isEmpty()) return

        for (shortcut in shortcuts) {
            // The shortcut that opened the dialog is skipped. Other shortcuts are saved only when
            // they need configuration, are configured, and updateAddress reports a change.
            if (shortcutId != shortcut.id &&
                shortcut.needConfig && shortcut.configured && shortcut.updateAddress(tag, value)) {
                // A failed save is logged, and the loop continues with the remaining shortcuts.
                try {
                    ShortcutRepo.getInstance().saveShortcut(shortcut)
                } catch (e: Throwable) {
                    LogUtils.logInfo(TAG, "update shortcut location failed.", e)
                }
            }
        }
    }

    @JvmStatic
    fun onMapPickerResult(pair: Pair<Int, String>?) {
        if (pair == null) return
        // Only the map name in the second element is used, and unrecognised names are ignored.
        when (pair.second) {
            MAP_NAME_BAIDU -> setDefaultMap(SceneLocationHelper.BAIDU_APP)
            MAP_NAME_AMAP -> setDefaultMap(SceneLocationHelper.AMAP_APP)
        }
    }

    private fun setDefaultMap(mapIndex: Int) {
        KeyValueRepo.getInstance().setMapValue(DEFAULT_MAP_APP, mapIndex.toString())
    }

    private fun setLocationValue(key: String, value: ConfigSettingValue.LocationValue) {
        LogUtils.logDebug(TAG, "setLocationValue: key = $key")
        KeyValueRepo.getInstance().setLocationValue(key, value)
    }

    @JvmStatic
    fun showHomeCompanyDialog(
        context: Context,
        shortcutId: Int,
        tag: String,
        value: ConfigSettingValue.LocationValue?,
        consumer: Consumer<String>?
    ) {
        LogUtils.logDebug(TAG, "showHomeCompanyDialog: shortcutId:$shortcutId tag:$tag")
        // With no value, no dialog appears and the consumer is never called.
        if (value == null) return
        COUIAlertDialogBuilder(context)
            .setTitle(
                if (tag.equals(HOME_ADDRESS, false))
                    StringResources.change_home_address
                else
                    StringResources.change_company_address
            )
            .setMessage(value.name)
            .setPositiveButton(StringResources.confirm) { dialogInterface, which ->
                onConfirmClicked(tag, value, shortcutId, dialogInterface, which)
            }
            .setNegativeButton(BaseUiStringResources.cancel) { dialog, which ->
                onCancelClicked(dialog, which)
            }.setOnDismissListener {
                // Runs on every dismissal, whether after confirm, cancel or back, and always
                // passes an empty string.
                onDialogDismissed(consumer, it)
            }.create().show()
    }

    private fun onConfirmClicked(tag: String, value: ConfigSettingValue.LocationValue, shortcutId: Int, dialogInterface: DialogInterface, which: Int) {
        // The event is posted before the background save is queued, so it does not mean the new
        // value has already been stored.
        EventBus.getDefault().post(RefreshAddressEvent(true, tag))
        LogUtils.logDebug(TAG, "change home or company address, update other shortcut location")
        dialogInterface.dismiss()
        // The repository writes and the shortcut scan run off the UI thread.
        ThreadUtils.executeBackground { saveLocationAndUpdateShortcuts(tag, value, shortcutId) }
    }

    private fun saveLocationAndUpdateShortcuts(tag: String, value: ConfigSettingValue.LocationValue, shortcutId: Int) {
        // Storing under the plain tag makes getHomeOrCompanyAddress return this value from now on,
        // instead of scene service data.
        setLocationValue(tag, value)
        updateOtherShortcutLocations(shortcutId, tag, value)
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        // Cancel posts need = false with no tag.
        EventBus.getDefault().post(RefreshAddressEvent(false))
        LogUtils.logDebug(TAG, "showHomeCompanyDialog: cancel")
    }

    private fun onDialogDismissed(consumer: Consumer<String>?, dialog: DialogInterface?) {
        consumer?.accept("")
    }

    private const val TAG = "HomeCompanyAddressManag"
    private const val HOME_ADDRESS = "home_address"
    private const val COMPANY_ADDRESS = "company_address"
    private const val DEFAULT_MAP_APP = "default_map"
    private const val MAP_NAME_BAIDU = "baidu_map"
    private const val MAP_NAME_AMAP = "amap_map"
}
