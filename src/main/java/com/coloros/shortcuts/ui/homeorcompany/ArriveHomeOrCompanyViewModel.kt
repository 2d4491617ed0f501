/*
 * Keeps the address and WLAN text for the home or company variant in LiveData and writes the
 * chosen option back to ComponentViewManager. Values are seeded from AddressConfig, with a
 * placeholder where nothing is stored. The fragment calls loadDefaultValues first, then setAddress
 * and setWlan as picks return, and saveData on save. updateMenuSaveState derives the save flag
 * from the two texts.
 */
package com.coloros.shortcuts.ui.homeorcompany

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import config.AddressConfig
import uimodel.ActionListUIModel
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils

class ArriveHomeOrCompanyViewModel : BaseViewModel() {

    private val addressLiveData = MutableLiveData<String>()

    private val wlanLiveData = MutableLiveData<String>()

    /**
     * Save-enabled flag observed by the fragment; only updateMenuSaveState posts to it.
     */
    private val menuSaveLiveData = MutableLiveData<Boolean>()

    private val defaultValue = ResourceUtils.getString(R.string.task_config_default_value)

    /**
     * Missing stored values become the placeholder, so both LiveData objects receive non-null
     * text.
     */
    fun loadDefaultValues(isFromHome: Boolean) {
        Logger.i(TAG, "init isFromHome:$isFromHome")
        if (isFromHome) {
            addressLiveData.postValue(AddressConfig.getHomeAddress() ?: defaultValue)
            wlanLiveData.postValue(AddressConfig.getHomeWlan() ?: defaultValue)
        } else {
            addressLiveData.postValue(AddressConfig.getCompanyAddress() ?: defaultValue)
            wlanLiveData.postValue(AddressConfig.getCompanyWlan() ?: defaultValue)
        }
    }

    fun saveData(index: Int) {
        Logger.d(TAG, "saveData index:$index")
        val actionListUIModel = ComponentViewManager.getInstance().uiModel as? ActionListUIModel
        // Example: with three scene ids, index 1 sets sceneId to the second id, while index 5 or
        // -1 sets it to 0. Nothing changes if the UI model is not an ActionListUIModel or has no
        // sceneIds.
        actionListUIModel?.target?.spec?.sceneIds?.let { sceneIds ->
            actionListUIModel.target.sceneId =
                    if (index in sceneIds.indices) sceneIds[index] else 0
        }
        ConfigSettingValue.ActionListOptionsValue().apply {
            this.index = index
            val address: String = addressLiveData.value.toString()
            val wlanName: String = wlanLiveData.value.toString()
            // The description joins the current address and WLAN values with one space.
            this.des = "$address $wlanName"
        }.also { actionListOptionsValue -> ComponentViewManager.getInstance().applyConfigValue(actionListOptionsValue) }
    }

    fun setAddress(address: String) {
        Logger.d(TAG, "setAddress: ")
        addressLiveData.postValue(address)
    }

    fun updateMenuSaveState() {
        Logger.d(TAG, "setIsEnableMenuSave")
        // Save is enabled only when both address and WLAN differ from the placeholder. Because the
        // setters use postValue, a call made right after one of them may still read the old value.
        if (defaultValue != addressLiveData.value && defaultValue != wlanLiveData.value) {
            menuSaveLiveData.postValue(true)
        } else {
            menuSaveLiveData.postValue(false)
        }
    }

    fun setWlan(wlan: String) {
        Logger.d(TAG, "setWlan: ")
        wlanLiveData.postValue(wlan)
    }

    fun getAddressLiveData() = addressLiveData

    fun getWlanLiveData() = wlanLiveData

    fun getMenuSaveLiveData() = menuSaveLiveData

    companion object {
        private const val TAG = "ArriveHomeOrCompanyViewModel"
    }
}
