/*
 * Holds the address, Wi-Fi name, Wi-Fi switch state and save-button state for a home or company
 * arrival trigger as LiveData that the screen observes and edits. loadDefaultAddress fills address
 * and wlan from SceneLocationHelper and picks the trigger-type int array for that place. saveData
 * then reads those LiveData values, writes a scene id from the array into the current
 * TriggerConfigUiModel and hands an ActionListOptionsValue to ComponentViewManager.
 * loadDefaultAddress must run before saveData, or every scene id comes from the all-zero array.
 */
package com.coloros.shortcuts.ui.component.type.address

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.ArrayResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.SceneLocationHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.TriggerConfigUiModel
import java.util.Objects

class AddressViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "AddressViewModel"
    }

    val address = MutableLiveData<String>()

    val wlan = MutableLiveData<String>()

    val wlanOpen = MutableLiveData<Boolean>()

    val saveEnabled = MutableLiveData<Boolean>()
    /**
     * Text used when no address or Wi-Fi name is stored; the save checks below compare against it
     * to tell a real value from this placeholder.
     */
    private val defaultValue =
            ResourceUtil.getStringFromAny(StringResources.task_config_default_value)
    /**
     * Stays all zeros when the resource lookup returns null; getOrElse in saveData also yields 0
     * for an index the loaded array lacks.
     */
    private var triggerTypeValues = IntArray(3)

    fun setTypeAndWlanOpen(isWlanOpen: Boolean, isCompany: Boolean) {
        loadDefaultAddress(isCompany)
        // setValue updates wlanOpen at once, while address and wlan are posted and arrive on a
        // later main-thread pass.
        wlanOpen.setValue(isWlanOpen)
    }

    fun loadDefaultAddress(isCompany: Boolean) {
        if (isCompany) {
            // Objects.toString gives defaultValue when the helper returns null, so address and
            // wlan always end up non-null.
            address.postValue(
                Objects.toString(
                    SceneLocationHelper.getCompanyAddress(),
                    defaultValue
                )
            )
            wlan.postValue(
                Objects.toString(
                    SceneLocationHelper.getCompanyWifiName(),
                    defaultValue
                )
            )
            ResourceUtil.getIntArrayById(ArrayResources.trigger_type_values_arrive_company_new)
                ?.let {
                    triggerTypeValues = it
                }
        } else {
            address.postValue(Objects.toString(SceneLocationHelper.getHomeAddress(), defaultValue))
            wlan.postValue(Objects.toString(SceneLocationHelper.getHomeWifiName(), defaultValue))
            ResourceUtil.getIntArrayById(ArrayResources.trigger_type_values_arrive_home_new)
                ?.let {
                    triggerTypeValues = it
                }
        }
    }

    /**
     * Options 1 and 2 append the Wi-Fi name unconditionally; option 3 does so only when matching
     * is on and a real name is set. Option 2 stores index 2 and array slot 2, while option 3
     * stores index 1 and array slot 1.
     */
    fun saveData(index: Int) {
        LogUtils.logDebug(TAG, "saveData index:$index")
        when (index) {
            1 -> {
                (ComponentViewManager.getInstance()
                    .uiModel as? TriggerConfigUiModel)
                    ?.let { model ->
                        model.target.sceneId = triggerTypeValues.getOrElse(0) { 0 }
                    }
                val valueTemp = ConfigSettingValue.ActionListOptionsValue()
                valueTemp.index = 0
                // A null LiveData value is written into the string as the text "null".
                valueTemp.des = "${address.value} ${wlan.value}"
                // Also true when wlan holds defaultValue, since that string is not empty.
                valueTemp.wlanOpen = !(wlan.value.isNullOrEmpty())
                ComponentViewManager.getInstance().applyConfigValue(valueTemp)
            }
            2 -> {
                (ComponentViewManager.getInstance()
                    .uiModel as? TriggerConfigUiModel)
                    ?.let { model ->
                        model.target.sceneId = triggerTypeValues.getOrElse(2) { 0 }
                    }
                val valueTemp = ConfigSettingValue.ActionListOptionsValue()
                valueTemp.index = 2
                valueTemp.des = "${address.value} ${wlan.value}"
                valueTemp.wlanOpen = !(wlan.value.isNullOrEmpty())
                ComponentViewManager.getInstance().applyConfigValue(valueTemp)
            }
            3 -> {
                (ComponentViewManager.getInstance()
                    .uiModel as? TriggerConfigUiModel)
                    ?.let { model ->
                        model.target.sceneId = triggerTypeValues.getOrElse(1) { 0 }
                    }
                val valueTemp = ConfigSettingValue.ActionListOptionsValue()
                valueTemp.index = 1
                // Example: address "A", wlan "W", wlanOpen true gives des "A W" and wlanOpen true;
                // with wlanOpen false it stays "A".
                var des = address.value
                valueTemp.wlanOpen = false
                // The Wi-Fi name is only appended when Wi-Fi matching is switched on
                if (wlanOpen.value == true && !wlan.value.isNullOrEmpty() && wlan.value != defaultValue) {
                    des = "$des ${wlan.value}"
                    valueTemp.wlanOpen = true
                }
                valueTemp.des = des
                ComponentViewManager.getInstance().applyConfigValue(valueTemp)
            }
            else -> {

            }
        }
    }


    /**
     * postValue is asynchronous, so a saveData or updateMenuSaveEnabled call right after this may
     * still read the old address.
     */
    fun setAddress(address: String) {
        LogUtils.logDebug(TAG, "setAddress: ")
        this.address.postValue(address)
    }

    fun updateMenuSaveEnabled(type: Int) {
        LogUtils.logDebug(TAG, "setIsEnableMenuSave type = $type")
        when (type) {
            1, 2 -> {
                // 将地址改为默认值，进行保存,无法保存成功
                if (defaultValue != address.value && defaultValue != wlan.value) {
                    saveEnabled.postValue(true)
                } else {
                    saveEnabled.postValue(false)
                }
            }
            3 -> {
                // Only the address is checked here; the Wi-Fi name may be empty or the
                // placeholder.
                if (!address.value.isNullOrEmpty() && address.value != defaultValue) {
                    saveEnabled.postValue(true)
                } else {
                    saveEnabled.postValue(false)
                }
            }
            else -> {

            }
        }
    }

    fun setWlan(wlan: String) {
        LogUtils.logDebug(TAG, "setWlan: ")
        this.wlan.postValue(wlan)
    }
}
