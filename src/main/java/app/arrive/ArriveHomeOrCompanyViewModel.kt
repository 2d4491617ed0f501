/*
 * Holds the address and WLAN strings for either the home or the company scene, plus whether saving
 * is allowed; the fragment and the list's view holders share it. init loads stored values and
 * falls back to the placeholder for any that are missing. setAddress and setWlan record selector
 * results, and the holders call updateMenuSaveState after each change. saveData writes the chosen
 * option's scene id and a combined description into the current config UI model.
 */
package app.arrive

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.SceneLocationHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.TriggerConfigUiModel
import java.util.Objects

/**
 * 处理到家到公司的ViewModel数据
 */
class ArriveHomeOrCompanyViewModel : BaseViewModel() {

    val address: MutableLiveData<String> = MutableLiveData()
    val wlan: MutableLiveData<String> = MutableLiveData()

    // 保存按钮是否可用
    val menuSaveEnabled: MutableLiveData<Boolean> = MutableLiveData()

    private val defaultValue: String = ResourceUtil.getStringFromAny(StringResources.task_config_default_value)

    /**
     * 数据初始化
     */
    fun init(isFromHome: Boolean) {
        LogUtils2.logWarning(
            TAG,
            "init isFromHome:$isFromHome"
        )
        if (isFromHome) {
            // Objects.toString returns the placeholder when the stored value is null, so a scene
            // with no saved address starts with save disabled.
            address.value = Objects.toString(SceneLocationHelper.getHomeAddress(), defaultValue)
            wlan.value = Objects.toString(SceneLocationHelper.getHomeWifiName(), defaultValue)
        } else {
            address.value = Objects.toString(SceneLocationHelper.getCompanyAddress(), defaultValue)
            wlan.value = Objects.toString(SceneLocationHelper.getCompanyWifiName(), defaultValue)
        }
    }

    /**
     * 更新和处理组合保存数据的入口
     */
    fun saveData(index: Int) {
        LogUtils2.logDebug(
            TAG,
            "saveData index:$index"
        )
        // If the current model is not a TriggerConfigUiModel, the scene id is left untouched but
        // the config value below is still applied.
        val endConfigSettingUIModel: TriggerConfigUiModel? = ComponentViewManager.getInstance().uiModel as? TriggerConfigUiModel
        if (endConfigSettingUIModel != null) {
            endConfigSettingUIModel.target.spec?.sceneIds?.let {
                // For example, with sceneIds [a, b], index 1 picks b, while index 5 is out of
                // range and picks 0.
                endConfigSettingUIModel.target.sceneId = if (index in it.indices) it[index] else 0
            }
        }
        val triggerDataSet = ConfigSettingValue.ActionListOptionsValue()
        triggerDataSet.index = index
        // The two values are joined by one space, for example address "A" and WLAN "B" give "A B".
        triggerDataSet.des = "${address.value} ${wlan.value}"
        ComponentViewManager.getInstance().applyConfigValue(triggerDataSet)
    }
    fun setAddress(address: String) {
        LogUtils2.logDebug(
            TAG,
            "setAddress: "
        )
        this.address.value = address
    }

    fun updateMenuSaveState() {
        LogUtils2.logDebug(
            TAG,
            "setIsEnableMenuSave"
        )
        // Save needs both values set. A chosen address with the WLAN still at the placeholder
        // gives false.
        val enableCondition = defaultValue != address.value && defaultValue != wlan.value
        menuSaveEnabled.value = enableCondition
    }

    fun setWlan(wlan: String) {
        LogUtils2.logDebug(
            TAG,
            "setWlan: "
        )
        this.wlan.value = wlan
    }

    companion object {

        private const val TAG = "ArriveHomeOrCompanyViewModel"
    }
}
