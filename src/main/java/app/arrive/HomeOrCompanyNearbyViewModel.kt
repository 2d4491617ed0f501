/*
 * Holds the address, Wi-Fi name, WLAN switch and save-button state for a home or company location
 * trigger. Stored addresses come from SceneLocationHelper, and the chosen option is written back
 * through ComponentViewManager. setWlanState or refreshAddresses fills address and wifi for home
 * or company, setWlanOpen and updateSaveEnabled decide whether saving is allowed, and saveData
 * picks a scene id and applies the option value.
 */
package app.arrive

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.SceneLocationHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.TriggerConfigUiModel

class HomeOrCompanyNearbyViewModel : BaseViewModel() {
    val address = MutableLiveData<String>()
    val wlanOpen = MutableLiveData<Boolean>()
    val wifi = MutableLiveData<String>()
    val nearbyEnabled = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()

    fun setWlanState(wifiOpen: Boolean, isHome: Boolean) {
        wlanOpen.value = wifiOpen
        refreshAddresses(isHome)
    }

    /**
     * Posts the stored home or company values, mapping a missing one to an empty string;
     * nearbyEnabled just mirrors isHome.
     */
    fun refreshAddresses(isHome: Boolean) {
        nearbyEnabled.value = isHome
        if (isHome) {
            address.postValue(SceneLocationHelper.getHomeAddress() ?: "")
            wifi.postValue(SceneLocationHelper.getHomeWifiName() ?: "")
        } else {
            address.postValue(SceneLocationHelper.getCompanyAddress() ?: "")
            wifi.postValue(SceneLocationHelper.getCompanyWifiName() ?: "")
        }
    }

    fun saveData(index: Int) {
        LogUtils2.logDebug(TAG, "saveData index:$index")
        val uiModel = ComponentViewManager.getInstance().uiModel
        if (uiModel is TriggerConfigUiModel) {
            val sceneIds = uiModel.target.spec?.sceneIds
            // An index outside sceneIds falls back to scene id 0, for example index 2 with two
            // ids, while a null spec or sceneIds list leaves sceneId unchanged.
            sceneIds?.let { uiModel.target.sceneId = if (index in 0 until it.size) it[index] else 0 }
        }
        val settingValue = ConfigSettingValue.ActionListOptionsValue().apply {
            this.index = index
            var optionDesc = address.value
            this.wlanOpen = false
            // The Wi-Fi name is appended after a space only when WLAN is on and a name exists;
            // otherwise the option records wlanOpen as false.
            if (this@HomeOrCompanyNearbyViewModel.wlanOpen.value == true && !wifi.value.isNullOrEmpty()) {
                optionDesc += " ${wifi.value}"
                this.wlanOpen = true
            }
            des = optionDesc
        }
        ComponentViewManager.getInstance().applyConfigValue(settingValue)
    }

    fun setAddress(address: String) {
        this.address.postValue(address)
    }

    fun setWifi(wifiInfo: String) {
        wifi.postValue(wifiInfo)
    }

    fun setWlanOpen(wlanOpen: Boolean) {
        this.wlanOpen.value = wlanOpen
        updateSaveEnabled()
    }

    fun updateSaveEnabled() {
        val curAddress = address.value
        val wlanChecked = this.wlanOpen.value
        if (!curAddress.isNullOrEmpty()) {
            // Saving needs a non-empty address and, when WLAN is checked, a non-empty Wi-Fi name;
            // for example an address with WLAN on and an empty wifi gives false.
            val saveEnabled =
                wlanChecked == null || wlanChecked == false || !TextUtils.isEmpty(wifi.value)
            this.saveEnabled.postValue(saveEnabled)
        } else {
            this.saveEnabled.postValue(false)
        }
    }

    companion object {
        private const val TAG = "HomeOrCompanyNearbyViewModel"
    }
}
