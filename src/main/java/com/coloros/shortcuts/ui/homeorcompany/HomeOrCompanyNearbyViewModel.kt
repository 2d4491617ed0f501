/*
 * Holds the page state as LiveData: whether WLAN is required, the address, the WLAN name, the
 * scene and whether saving is allowed. Texts load from AddressConfig for the chosen scene,
 * selector results overwrite them, and saveData builds an ActionListOptionsValue for
 * ComponentViewManager.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import f4.AddressConfig
import h4.ActionListUIModel
import java.util.Objects
import logging.Logger

class HomeOrCompanyNearbyViewModel : BaseViewModel() {

    companion object {
        const val TAG = "HomeOrCompanyNearbyViewModel"
    }

    val wlanOpen = MutableLiveData<Boolean>()
    val address = MutableLiveData<String>()
    val wifiName = MutableLiveData<String>()
    val isHome = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()

    /**
     * Sets wlanOpen synchronously, so this has to be called on the main thread.
     */
    fun initState(wlanOpen: Boolean, isHome: Boolean) {
        this.wlanOpen.value = wlanOpen
        updateTexts(isHome)
    }

    /**
     * Null stored values become empty strings; address and wifiName are posted, so observers get
     * them later.
     */
    fun updateTexts(isHome: Boolean) {
        this.isHome.value = isHome
        if (isHome) {
            address.postValue(Objects.toString(AddressConfig.getHomeAddress(), ""))
            wifiName.postValue(Objects.toString(AddressConfig.getHomeWifi(), ""))
        } else {
            address.postValue(Objects.toString(AddressConfig.getCompanyAddress(), ""))
            wifiName.postValue(Objects.toString(AddressConfig.getCompanyWifi(), ""))
        }
    }

    fun saveData(index: Int) {
        Logger.d(TAG, "saveData index:$index")
        val model = ComponentViewManager.getInstance()
        (model.eventSettingUIModel as? ActionListUIModel)?.let {
            // Picks the scene id at the option index: index 1 with two ids gives the second id, an
            // index outside the list gives 0, and a missing spec or list leaves sceneId unchanged.
            it.target.spec?.sceneIds?.also { sceneIds ->
                it.target.sceneId = if (index in 0..sceneIds.lastIndex) {
                    sceneIds[index]
                } else {
                    0
                }
            }
        }
        val value = ConfigSettingValue.ActionListOptionsValue()
        value.index = index
        var des = address.value
        value.wlanOpen = false
        // The description is the address alone, or the address, a space and the WLAN name when
        // WLAN is required and a name is set; only then is wlanOpen saved as true.
        if (wlanOpen.value == true && !wifiName.value.isNullOrEmpty()) {
            des += " " + wifiName.value.toString()
            value.wlanOpen = true
        }
        value.des = des
        model.setTimingValue(value)
    }

    fun updateSaveEnabled() {
        val address = address.value
        val wlanOpen = wlanOpen.value
        if (address.isNullOrEmpty()) {
            saveEnabled.postValue(false)
        } else {
            // An address alone enables save when WLAN is off or unset; with WLAN on, an empty name
            // disables it.
            saveEnabled.postValue(wlanOpen == null || !wlanOpen || !TextUtils.isEmpty(wifiName.value))
        }
    }

    fun setWlanOpen(isOpen: Boolean) {
        wlanOpen.value = isOpen
        updateSaveEnabled()
    }

    fun setAddress(address: String) {
        this.address.postValue(address)
    }

    fun setWifiName(wifi: String) {
        this.wifiName.postValue(wifi)
    }
}
