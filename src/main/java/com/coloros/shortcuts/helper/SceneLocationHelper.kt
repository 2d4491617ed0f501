/*
 * Keeps the latest user profile and phone status from the scene provider in process-wide fields,
 * and pushes home and company address and Wi-Fi changes into shortcut triggers.
 * updateSceneLocationData must run first. It loads the profile that the address and Wi-Fi getters,
 * getDefaultMapApp and HomeCompanyAddressHelper read, and until it runs those return null or 0. It
 * compares the new values with the last ones it saw and rewrites triggers only for a place whose
 * values changed, unless forceSync is set.
 */
package com.coloros.shortcuts.helper

import android.content.Context
import app.scene.SceneProviderHelper
import com.coloros.sceneservice.dataprovider.bean.PhoneStatusInfo
import com.coloros.sceneservice.dataprovider.bean.UserProfileInfo
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo

object SceneLocationHelper {

    const val BAIDU_APP = 1
    const val AMAP_APP = 2

    @JvmStatic
    fun getCompanyAddress(): String? {
        // An empty string is returned as null, and with no profile the result is also null, so
        // callers never receive an empty address. The three getters below follow the same rule.
        return if (userProfileInfo != null && userProfileInfo!!.mCompanyAddress
                    .isNullOrEmpty()) {
            null
        } else {
            userProfileInfo?.mCompanyAddress
        }
    }

    @JvmStatic
    fun getCompanyWifiName(): String? {
        return if (userProfileInfo != null && userProfileInfo!!.mCompanyWifiName
                    .isNullOrEmpty()) {
            null
        } else {
            userProfileInfo?.mCompanyWifiName
        }
    }

    @JvmStatic
    fun getHomeAddress(): String? {
        return if (userProfileInfo != null && userProfileInfo!!.mHomeAddress
                    .isNullOrEmpty()) {
            null
        } else {
            userProfileInfo?.mHomeAddress
        }
    }

    @JvmStatic
    fun getHomeWifiName(): String? {
        return if (userProfileInfo != null && userProfileInfo!!.mHomeWifiName
                    .isNullOrEmpty()) {
            null
        } else {
            userProfileInfo?.mHomeWifiName
        }
    }

    @JvmStatic
    var phoneStatusInfo: PhoneStatusInfo? = null
        private set

    private var userProfileInfo: UserProfileInfo? = null

    /**
     * The last values passed to the triggers. They start as null, so a first call with no profile
     * and forceSync false changes nothing.
     */
    private var lastHomeAddress: String? = null
    private var lastHomeWifiName: String? = null
    private var lastCompanyAddress: String? = null
    private var lastCompanyWifiName: String? = null

    private fun updateSceneData(arriveSceneId: Int,
                                arroundSceneId: Int,
                                otherArroundSceneId: Int,
                                addressName: String?,
                                wifiName: String?): Boolean {
        LogUtils.logDebug(TAG,
            "updateSceneData: arriveSceneId:$arriveSceneId  aroundSceneId:$arroundSceneId")
        // Triggers for the first id get arrive updates. Triggers for the second and third ids both
        // get around updates with the same values.
        val arriveSceneList = ShortcutTriggerRepo.getInstance().findBySceneId(arriveSceneId)
        val arroundSceneList = ShortcutTriggerRepo.getInstance().findBySceneId(arroundSceneId)
        val otherArroundList = ShortcutTriggerRepo.getInstance().findBySceneId(otherArroundSceneId)
        if (arriveSceneList.isNotEmpty()) {
            for (trigger in arriveSceneList) {
                trigger.updateArriveHomeOrCompany(addressName, wifiName)
            }
        }
        if (arroundSceneList.isNotEmpty()) {
            for (trigger in arroundSceneList) {
                trigger.updateAroundHomeOrCompany(addressName, wifiName)
            }
        }
        if (otherArroundList.isNotEmpty()) {
            for (trigger in otherArroundList) {
                trigger.updateAroundHomeOrCompany(addressName, wifiName)
            }
        }
        // Always returns true, so the caller's needSave is true whenever either place was
        // processed.
        return true
    }

    @JvmStatic
    fun updateSceneLocationData(context: Context, forceSync: Boolean): Boolean {
        LogUtils.logDebug(TAG, "updateSceneLocationData forceSync:$forceSync")
        var needSave = false
        var homeAddress: String? = null
        var homeWifiName: String? = null
        var companyAddress: String? = null
        var companyWifiName: String? = null
        // The profile is replaced on every call, so a null result also clears what the getters
        // return.
        userProfileInfo = SceneProviderHelper.getUserProfile(context)
        if (userProfileInfo != null) {
            homeAddress = userProfileInfo!!.mHomeAddress
            homeWifiName = userProfileInfo!!.mHomeWifiName
            companyAddress = userProfileInfo!!.mCompanyAddress
            companyWifiName = userProfileInfo!!.mCompanyWifiName
        }
        // A null profile after a non-null one counts as a change, and nulls are passed to the
        // triggers.
        if (forceSync || lastHomeAddress != homeAddress || lastHomeWifiName != homeWifiName) {
            // The last values are stored before the triggers are updated. If the update throws,
            // the next non-forced call with the same values skips it.
            lastHomeAddress = homeAddress
            lastHomeWifiName = homeWifiName
            needSave = needSave or updateSceneData(30033,
                30035, 30037, homeAddress,
                homeWifiName)
        }
        if (forceSync || lastCompanyAddress != companyAddress
            || lastCompanyWifiName != companyWifiName) {
            lastCompanyAddress = companyAddress
            lastCompanyWifiName = companyWifiName
            needSave = needSave or updateSceneData(30034,
                30036, 30038, companyAddress,
                companyWifiName)
        }
        return needSave
    }

    @JvmStatic
    fun updateScenePhoneStatus() {
        LogUtils.logDebug(TAG, "updateScenePhoneStatus: ")
        phoneStatusInfo = SceneProviderHelper.getPhoneStatus()
    }

    fun getMapListValue(mapType: Int): ConfigSettingValue.ListOptionsValue {
        LogUtils.logDebug(TAG, "getMapListValue")
        val mapValue = ConfigSettingValue.ListOptionsValue()

        val valuesList = ArrayList<String>()
        valuesList.addAll(ResourceUtil.getStringArrayById(ArrayRes.config_values_map))

        // Any mapType other than BAIDU_APP, including 0, gives the other entry. The index is -1 if
        // the name is missing from config_values_map.
        if (mapType == BAIDU_APP) {
            mapValue.value = "baidu_map"
            mapValue.index = valuesList.indexOf("baidu_map")
        } else {
            mapValue.value = "amap_map"
            mapValue.index = valuesList.indexOf("amap_map")
        }
        return mapValue
    }

    fun getDefaultMapApp(): Int {
        // Returns 0 when no profile has been loaded.
        return userProfileInfo?.mDefaultMapApp ?: 0
    }

    fun getUserProfileInfo(): UserProfileInfo? {
        return userProfileInfo
    }

    private const val TAG = "SceneLocationHelper"
}
