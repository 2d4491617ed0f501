/*
 * Builds and edits a list of Wi-Fi networks or Bluetooth devices for a config setting, then writes
 * the picked items back through ComponentViewManager. initData reads the setting model and starts
 * loadData, which runs loadChoiceData on a background thread. That thread loads the items, sorts
 * them, restores the saved picks, posts the list to liveData and posts the save-menu state. The UI
 * then changes the picks with updateChoice and finishes with saveSetting. The current picks are
 * kept in two parallel lists, choiceNames and choiceValues, which every method changes pair by
 * pair.
 */
package com.coloros.shortcuts.ui.choice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.ipc.IPCManager
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import java.text.Collator
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

class ListChoiceViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ListChoiceViewModel"
        private const val TYPE_WLAN = 1
        private const val TYPE_BT = 2
    }

    /**
     *  保存菜单的状态
     */
    enum class MenuItemSate{
        ENABLE,
        DISABLE,
        INVISIBILITY,
    }

    /**
     * Kept index-aligned with choiceNames: the name at index i belongs to the value at index i,
     * and every add or remove touches both lists.
     */
    private val choiceValues = mutableListOf<String>()
    private val choiceNames = mutableListOf<String>()
    // 选中项的值，保存时写入 itemValue
    private var selectedValue: String? = null
    /**
     * Taken from ComponentViewManager in initData; its configSpecId chooses the loader, and its
     * configSettingValue holds the saved picks.
     */
    private var settingModel: ConfigSettingUiModel<*>? = null
    private val menuSaveState = MutableLiveData<MenuItemSate>()

    val title = MutableLiveData<String>()
    val type = MutableLiveData<Int>()
    val liveData = MutableLiveData<List<ChoiceData>>()
    val settingModelLiveData = MutableLiveData<ConfigSettingUiModel<*>>()
    /**
     * Only chooses between the Wi-Fi and Bluetooth value classes in save and restore; the type
     * LiveData is set separately by the loaders.
     */
    private var settingType = TYPE_WLAN

    /**
     * Returns the backing list, not a copy, so later picks show through it.
     */
    fun getChoiceName(): List<String> {
        return choiceNames
    }

    val menuSaveStateLiveData: LiveData<MenuItemSate>
        get() = menuSaveState

    fun postSettingModel() {
        settingModelLiveData.value = settingModel
    }

    fun containsValue(value: String?): Boolean {
        return choiceValues.contains(value)
    }

    fun saveSetting() {
        saveSettingValue()
    }

    /**
     * Removal drops the pair at the index of the first equal value from both lists.
     */
    fun updateChoice(name: String, value: String, add: Boolean) {
        // Adding appends the pair as given; removing uses the value to find the index.
        if (add) {
            choiceNames.add(name)
            choiceValues.add(value)
        } else {
            val index = choiceValues.indexOf(value)
            if (index >= 0) {
                choiceNames.removeAt(index)
                choiceValues.removeAt(index)
            }
        }
        // Runs after every change, so the save menu is disabled once the last pick is removed.
        updateMenuState()
    }

    fun setSettingType(type: Int) {
        settingType = type
    }

    private fun trimQuotes(between: String?): String {
        if (between.isNullOrEmpty()) {
            return ""
        }

        // For example, "Home" in quotes becomes Home. A lone quote character is kept because the
        // length must be above 1, and null or empty input gives "".
        return if (between.length > 1 && between[0] == '"' && between[between.length - 1] == '"') {
            between.substring(1, between.length - 1)
        } else between
    }

    fun toChoiceData(data: IPCManager.BluetoothDevicesData): ChoiceData {
        // Device types 1 to 4 pick their own icon and any other type gets the generic one; the
        // device address becomes the value.
        val rId = when (data.type) {
            1 -> DrawableResources.ic_bt_compute
            2 -> DrawableResources.ic_bt_phone
            3 -> DrawableResources.ic_bt_audio
            4 -> DrawableResources.ic_bt_car
            else -> DrawableResources.ic_bt_else_device
        }
        return ChoiceData(
            name = data.name,
            value = data.address,
            icon = rId,
            isBigIcon = false,
        )
    }

    private fun updateMenuState() {
        if (choiceValues.isEmpty()) {
            // postValue lets this run from the background loader thread as well as from UI calls.
            menuSaveState.postValue(MenuItemSate.DISABLE)
        } else {
            menuSaveState.postValue(MenuItemSate.ENABLE)
        }
    }

    /**
     * 根据指定规则对ChoiceData进行排序，其中优先级如下:
     * 1. 名称为null的元素排在前面
     * 2. 其余元素按照当前语言环境的Collator对名称进行排序
     */
    private fun sortChoiceDataList(list: List<ChoiceData>) {
        LogUtils.d(TAG, "sortChoiceDataList")
        val collator = Collator.getInstance(Locale.getDefault())

        // Separator and tip rows have null names, so they move to the top. Two null names compare
        // as 0, and the stable sort keeps a separator ahead of a tip added after it.
        Collections.sort(list) { o: ChoiceData, o1: ChoiceData ->
            if (o.name == null && o1.name == null) return@sort 0
            o.name ?: return@sort -1
            o1.name ?: return@sort 1
            collator.compare(o.name, o1.name)
        }
    }

    private fun getChoiceDataList(): List<ChoiceData> {
        LogUtils.d(TAG, settingModel?.configSpecId.toString())
        return when (settingModel?.configSpecId) {
            // Three spec ids load Wi-Fi networks and three load Bluetooth devices; any other id,
            // or a null model, gives an empty list.
            10004, 10020, 10003 -> loadWifiChoices()
            10006, 10021, 10005 -> loadBluetoothChoices()
            else -> emptyList()
        }
    }

    private fun addBluetoothDevices(list: MutableList<ChoiceData>, model: ListChoiceViewModel) {
        LogUtils.i("ListChoiceViewModel", "btConList, in runnable")
        val btDevices = IPCManager.getBluetoothDevices(BaseApplication.getContext())
        // The separator row is added only when at least one device came back, and null entries are
        // skipped.
        if (btDevices != null && !btDevices.isEmpty()) {
            list.add(ChoiceData(ChoiceData.TYPE_LINE))
            for (data in btDevices) {
                data ?: continue
                list.add(model.toChoiceData(data))
            }
        }
    }

    private fun saveBluetoothSettingValue() {
        val value = ConfigSettingValue.BlueToothSettingValue()
        value.names = choiceNames
        value.values = choiceValues
        value.itemValue = selectedValue
        value.type = 2
        ComponentViewManager.getInstance().applyConfigValue(value)
    }

    private fun saveSettingValue() {
        // A non-null selectedValue means a single-item save, and settingType picks the Wi-Fi or
        // Bluetooth class; with no selected value the picks are saved as a multiple choice.
        if (selectedValue != null) {
            if (settingType == TYPE_WLAN) {
                val value = ConfigSettingValue.WlanSettingValue()
                value.names = choiceNames
                value.values = choiceValues
                value.itemValue = selectedValue
                value.type = 2
                ComponentViewManager.getInstance().applyConfigValue(value)
                return
            }
            saveBluetoothSettingValue()
            return
        }
        val value = ConfigSettingValue.MultipleChoiceValue()
        value.names = choiceNames
        value.values = choiceValues
        ComponentViewManager.getInstance().applyConfigValue(value)
    }

    private fun fillChoices(list: List<ChoiceData>, values: List<String>?, isSelected: Boolean = true) {
        for (data in list) {
            val name = data.name
            val value = data.value
            // A pair is added only if both fields are non-null, the saved values contain it, it is
            // not already picked, and isSelected is true, so no value is added twice.
            if (name != null && value != null && values != null && values.contains(value) &&
                !choiceValues.contains(value) && isSelected
            ) {
                choiceNames.add(name)
                choiceValues.add(value)
            }
        }
    }

    private fun fillDefaultValue(list: List<ChoiceData>, isRecreate: Boolean) {
        LogUtils.d(TAG, "fillDefaultValue")
        // On recreate the in-memory picks are kept as they are, and nothing is restored or pruned.
        if (!isRecreate) {
            if (selectedValue != null) {
                if (settingType == TYPE_WLAN) {
                    val value = settingModel?.configSettingValue as? ConfigSettingValue.WlanSettingValue
                    if (value != null) {
                        // isSelected is true only when the saved itemValue equals selectedValue;
                        // the saved picks come back only when the same item is reopened.
                        fillChoices(list, value.values, value.itemValue == selectedValue)
                    }
                } else {
                    val value = settingModel?.configSettingValue as? ConfigSettingValue.BlueToothSettingValue
                    if (value != null) {
                        fillChoices(list, value.values, value.itemValue == selectedValue)
                    }
                }
            } else {
                val value = settingModel?.configSettingValue as? ConfigSettingValue.MultipleChoiceValue
                if (value != null) {
                    fillChoices(list, value.values)
                }
            }
            // Drops restored picks that no longer match any loaded item.
            pruneStaleValues(list)
        }
    }

    private fun loadBluetoothChoices(): List<ChoiceData> {
        val items = mutableListOf<ChoiceData>()
        title.postValue(ResourceUtil.getString(StringResources.trigger_name_bt_con))
        type.postValue(TYPE_BT)
        // The callback fills items under an 18000 ms limit; the list is returned with whatever
        // devices were added by then.
        ThreadUtils.executeWithTimeout("getConnectBluetooth", 18000L, TimeUnit.MILLISECONDS) {
            addBluetoothDevices(items, this)
        }
        return items
    }

    private fun loadWifiChoices(): List<ChoiceData> {
        val items = mutableListOf<ChoiceData>()
        title.postValue(ResourceUtil.getString(StringResources.activity_choose_wifi_title))
        type.postValue(TYPE_WLAN)
        val wifiConfigurations = IPCManager.getWifiConfigurations(BaseApplication.getContext())
        // The separator and tip rows come before the networks, and the null-name sort keeps them
        // first.
        if (!wifiConfigurations.isNullOrEmpty()) {
            // 线
            items.add(ChoiceData(ChoiceData.TYPE_LINE))
            // 提示
            items.add(ChoiceData(ChoiceData.TYPE_TIP))
            for (wifi in wifiConfigurations) {
                // The SSID with its quotes removed is used as both name and value, so picks are
                // matched by SSID.
                val wifiName = trimQuotes(wifi?.SSID)
                items.add(
                    ChoiceData(
                        name = wifiName,
                        value = wifiName,
                        icon = DrawableResources.ic_wifi,
                        isBigIcon = false
                    )
                )
            }
        }
        return items
    }

    class ChoiceData(
        val name: String? = null,
        val value: String? = null,
        val icon: Any? = null,
        val isBigIcon: Boolean = false,
    ) {

        companion object {
            /**
             * 表示这一项是普通选项
             */
            const val TYPE_NORMAL = 1

            /**
             * 表示这一项是分割线
             *
             * 与 [TYPE_TIP] 互斥
             */
            const val TYPE_LINE = 2

            /**
             * 表示这一项是提示文本
             *
             * 与 [TYPE_LINE] 互斥
             */
            const val TYPE_TIP = 3
        }

        /**
         * Set only through the one-argument constructor; normal rows keep TYPE_NORMAL.
         */
        @JvmField
        var itemType: Int = TYPE_NORMAL

        constructor(type: Int) : this() {
            itemType = type
        }

        /**
         * itemType is left out, so a separator row and a tip row, whose other fields are all
         * defaults, compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChoiceData) return false

            if (name != other.name) return false
            if (value != other.value) return false
            if (icon != other.icon) return false
            if (isBigIcon != other.isBigIcon) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (icon?.hashCode() ?: 0)
            result = 31 * result + isBigIcon.hashCode()
            return result
        }

        override fun toString(): String {
            return "ChoiceData(name=$name, value=$value, icon=$icon, isBigIcon=$isBigIcon)"
        }
    }

    fun initData(isRecreate: Boolean, selectedValue: String? = null) {
        this.selectedValue = selectedValue
        // The setting model is read again on each call, and selectedValue set here decides single
        // or multiple mode for fill and save.
        settingModel = ComponentViewManager.getInstance().uiModel
        LogUtils.d(TAG, "init mSettingModel:" + settingModel)
        loadData(isRecreate)
    }

    fun loadData(isRecreate: Boolean) {
        LogUtils.d(TAG, "loadData,isRecreate==$isRecreate")
        // Loading runs off the main thread, so results reach observers only through postValue.
        ThreadUtils.executeBackground {
            loadChoiceData(this@ListChoiceViewModel, isRecreate)
        }
    }

    private fun loadChoiceData(
        model: ListChoiceViewModel,
        isRecreate: Boolean
    ) {
        // Sorting must come before fillDefaultValue, and the list must be posted before
        // updateMenuState, so the menu state matches the restored picks.
        val choiceDataList = model.getChoiceDataList()
        model.sortChoiceDataList(choiceDataList)
        model.fillDefaultValue(choiceDataList, isRecreate)
        model.liveData.postValue(choiceDataList)
        model.updateMenuState()
    }

    private fun pruneStaleValues(list: List<ChoiceData>) {
        val nameIterator=choiceNames.iterator()
        val valueIterator=choiceValues.iterator()
        // Names and values are read in step, so one remove call on each iterator drops the same
        // pair from both lists.
        var hasNext = nameIterator.hasNext() && valueIterator.hasNext()
        while (hasNext) {
            val pairSecond:String =valueIterator.next()
            val pairFirst=nameIterator.next()
            var hasSame = false
            for (data in list) {
                // A pick survives only when some loaded item matches both its name and its value,
                // so a renamed device with the same address is dropped.
                if (data.value == pairSecond && data.name == pairFirst) {
                    hasSame = true
                    break
                }
            }
            if (!hasSame) {
                nameIterator.remove()
                valueIterator.remove()
            }
            hasNext = nameIterator.hasNext() && valueIterator.hasNext()
        }
    }

}
