/*
 * Lets the user pick apps from the device's launcher activities for a shortcut setting and writes
 * the pick back to the shared ComponentViewManager. init reads the current ui model, decides
 * single or multiple choice, and loads the app list on a background thread. That thread filters
 * the list by the ROM update config, sorts it by label, restores the saved picks into choiceValue
 * and choiceName, and posts it to liveData. Single choice saves on each pick, while multiple
 * choice only enables the save menu until saveChoice is called.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.text.SpannableString
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppContext
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.romupdate.ControlAppFilterKind
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue.ControlAppChoiceValue
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue.MultipleChoiceValue
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue.SingleChoiceValue
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * ViewModel
 *
 */
class SearchAppViewModel : BaseViewModel() {
    /**
     * Index-aligned with choiceName: entry i of both lists describes the same app, and every add
     * and remove in this class touches both lists together.
     */
    val choiceValue  // 存储所选的应用包名
            : MutableList<String> = ArrayList()
    val choiceName  // 存储所选的应用名称
            : MutableList<String> = ArrayList()
    /**
     * Drives the save menu button: INVISIBILITY in single choice, otherwise DISABLE until at least
     * one app is chosen.
     */
    private val menuSaveState = MutableLiveData<MenuItemSate>()
    /**
     * Receives the sorted app list from the background load through postValue.
     */
    val liveData = MutableLiveData<MutableList<AppItem>>()
    val title = MutableLiveData<String>()
    val type = MutableLiveData<Int>()

    private var singleChoice = false // 是否为单选模式
    private var currentItem: ConfigSettingUiModel<*>? = null
    var dataType: String? = null  //数据类型
    /**
     * Setting type passed to init; getAppFilterKind uses it only when it is in
     * SUPPORTED_SETTING_TYPES.
     */
    private var settingType: Int? = null

    // save enabled
    private val saveEnabled = MutableLiveData<Boolean>()
    var fromType = 3

    var queryText: String? = null

    val menuSaveStateLiveData: LiveData<MenuItemSate>
        get() = menuSaveState

    val saveEnabledLiveData: MutableLiveData<Boolean>
        get() = saveEnabled

    fun isSingleChoice(): Boolean {
        return singleChoice
    }

    /**
     * A null name or value is ignored. In single choice the lists are replaced by this one pair
     * and saved at once. In multiple choice isAdd picks add or remove, and only the menu state is
     * refreshed, so the save waits for an explicit saveChoice.
     */
    fun updateChoice(name: String?, value: String?, isAdd: Boolean, choiceType: Int? = null) {
        if (name == null || value == null) {
            return
        }
        if (singleChoice) { // 单选模式
            choiceValue.clear() // 先清空
            choiceName.clear()
            choiceValue.add(0, value)
            choiceName.add(0, name)
            saveChoice(choiceType)
        } else { // 多选模式
            if (isAdd) { // 添加
                choiceValue.add(value)
                choiceName.add(name)
            } else { // 删除
                // The pair at the value's index leaves both lists, so names and values stay paired.
                val index = choiceValue.indexOf(value)
                if (index >= 0) {
                    choiceValue.removeAt(index)
                    choiceName.removeAt(index)
                }
            }
            updateSaveState()
        }
    }

    /**
     * Call this before the lists are used, because it sets settingType, currentItem and
     * singleChoice, which the background load, getAppFilterKind and every save read. Spec id 23013
     * or 23002 forces single choice whatever the view type. The load then runs off the main
     * thread, so its results arrive later through liveData and a posted menu state.
     */
    fun init(isDefaultValue: Boolean, type: Int? = null) {
        LogUtils.logDebug(TAG, "init")
        settingType = type
        currentItem = ComponentViewManager.getInstance().uiModel
        // 单选视图类型，或启动/退出应用的配置项
        singleChoice = currentItem?.viewType == 5
                || currentItem?.specId == 23013 || currentItem?.specId == 23002
        // the open-app task saves its pick as OPEN; other callers keep fromType or set their own
        if (currentItem?.specId == 23002) fromType = TYPE_ACTION_LAUNCH_APP
        menuSaveState.value =
            if (singleChoice) MenuItemSate.INVISIBILITY else MenuItemSate.DISABLE //设置菜单按钮状态
        LogUtils.logDebug(TAG, "isSingleChoice " + singleChoice)
        ThreadUtils.executeBackground(Runnable { this.loadChoiceData(isDefaultValue, type) })
    }

    /**
     * Each list is searched on its own, so the two matches need not sit at the same index.
     */
    fun containsChoice(value: String?, name: String?): Boolean {
        return choiceValue.contains(value) && choiceName.contains(name)
    }

    /**
     * Writes the current choice to ComponentViewManager and then sets saveEnabled to true,
     * whichever branch ran. In single choice it reads index 0 of both lists, so at least one
     * choice must exist.
     */
    fun saveChoice(type: Int? = null) {
        if (singleChoice) {
            saveSingleChoiceValue()
        } else {
            saveChoiceValue(type)
        }
        saveEnabled.value = true
    }

    /**
     * A non-null type wraps the lists in a ControlAppChoiceValue whose type string and new-type
     * flag encode the trigger. OPEN_EVERY gives enable, EXIT_EVERY gives disable, OPEN_FIRST gives
     * enable with the flag, and EXIT_COMPLETELY gives disable with the flag. Any other type leaves
     * both unset, and a null type saves a plain MultipleChoiceValue instead.
     */
    private fun saveChoiceValue(type: Int?) {
        if (type != null) {
            val controlAppChoiceValue = ControlAppChoiceValue()
            controlAppChoiceValue.names = (choiceName)
            controlAppChoiceValue.values = (choiceValue)
            if (type == TYPE_TRIGGER_OPEN_EVERY) {
                controlAppChoiceValue.type = ("enable")
            } else if (type == TYPE_TRIGGER_EXIT_EVERY) {
                controlAppChoiceValue.type = ("disable")
            } else if (type == TYPE_TRIGGER_OPEN_FIRST) {
                controlAppChoiceValue.type = ("enable")
                controlAppChoiceValue.isNewTypeControlApp = true
            } else if (type == TYPE_TRIGGER_EXIT_COMPLETELY) {
                controlAppChoiceValue.type = ("disable")
                controlAppChoiceValue.isNewTypeControlApp = true
            }
            val manger = ComponentViewManager.getInstance()
            manger.applyConfigValue(controlAppChoiceValue)
        } else {
            val multipleChoiceValue = MultipleChoiceValue()
            multipleChoiceValue.names = (choiceName)
            multipleChoiceValue.values = (choiceValue)
            val manger = ComponentViewManager.getInstance()
            manger.applyConfigValue(multipleChoiceValue)
        }
    }

    private fun saveSingleChoiceValue() {
        val singleChoiceValue = SingleChoiceValue()
        singleChoiceValue.name = (choiceName[0])
        singleChoiceValue.value = (choiceValue[0])
        singleChoiceValue.type = fromType
        val manger = ComponentViewManager.getInstance()
        manger.applyConfigValue(singleChoiceValue)
    }

    private fun updateSaveState() {
        if (choiceValue.isEmpty()) {
            LogUtils.logDebug(TAG, "mChoiceValue isEmpty,setSaveState(MenuItemSate.DISABLE)")
            setSaveState(MenuItemSate.DISABLE)
        } else {
            LogUtils.logDebug(TAG, "mChoiceValue isNotEmpty,setSaveState(MenuItemSate.ENABLE)")
            setSaveState(MenuItemSate.ENABLE)
        }
    }

    /**
     * 加载数据
     *
     * @param isDefaultValue 为 true 时不回填已保存的选中项
     */
    private fun loadChoiceData(isDefaultValue: Boolean, type: Int?) {
        // The steps run in this order so that the saved picks are already in choiceValue and
        // choiceName before observers receive the list. Only multiple choice refreshes the menu,
        // since single choice keeps it hidden.
        val choiseData = getChoiceDataList()
        sortChoiceData(choiseData)
        fillDefaultValue(choiseData, isDefaultValue, type)
        liveData.postValue(choiseData)
        if (!singleChoice) updateSaveState()
    }

    private fun getChoiceDataList(): MutableList<AppItem> {
        // Only these spec ids load apps; any other spec yields an empty list.
        val filter: MutableList<AppItem> = when (currentItem?.specId) {
            10013, 10022, 10026, 23002, 23013 -> {
                getAppList()
            }

            else -> {
                ArrayList()
            }
        }
        LogUtils.logDebug(TAG, "getChoiceDataList, size: " + filter.size)
        return filter
    }

    private fun getAppList(): MutableList<AppItem> {
        LogUtils.logDebug(TAG, "get appList")
        // If the config list or its result is null, no app is skipped; otherwise each launcher
        // activity whose package appears in the list for the current filter kind is left out.
        val supportedApps = RomUpdateManager.getShortcutConfigList()
            ?.getAppsForKind(getAppFilterKind())
        val appItems = ArrayList<AppItem>()
        // Posted rather than set because this runs on the background thread.
        title.postValue(ResourceUtil.getStringFromAny(StringResources.activity_choose_app_title))
        type.postValue(3)
        // Any exception ends the scan, and the apps gathered so far are returned.
        try {
                val packageManager = AppContext.context.packageManager
                val infoList = AppHelper.launcherActivities
                for (info in infoList) {
                    val packageName = info.activityInfo.applicationInfo.packageName
                    if (supportedApps != null && supportedApps.contains(packageName)) {
                        continue
                    }
                    val appLable = info.loadLabel(packageManager)
                    // Items start enabled and are visible only in single choice; extra stays null.
                    appItems.add(
                        AppItem(
                            appLable.toString(),
                            packageName,
                            null,
                            true,
                            singleChoice
                        )
                    )
                }

        } catch (e: Exception) {
            LogUtils.logError(TAG, "get app list failed. " + e.message)
        }
        LogUtils.logDebug(TAG, "getAppList, size: " + appItems.size)
        return appItems
    }

    private fun sortChoiceData(data: MutableList<AppItem>) {
        LogUtils.logDebug(TAG, "sortChoiceDataList")
        val collator = Collator.getInstance(Locale.getDefault())
        Collections.sort(data) { left: AppItem, right: AppItem ->
            compareByName(
                collator,
                left,
                right
            )
        }
    }

    /**
     * A null name on the left always sorts first; a null on the right sorts last only when the
     * left name is non-null.
     */
    private fun compareByName(collator: Collator, data: AppItem, other: AppItem): Int {
        if (data.name == null) {
            return -1
        }
        return if (other.name == null) 1 else collator.compare(data.name, other.name)
    }

    private fun fillDefaultValue(appItems: MutableList<AppItem>, isDefaultValue: Boolean, type: Int?) {
        if (isDefaultValue) {
            return
        }

        // With a saved value, its packages and names are collected first, and then each listed app
        // whose package and label both match is added to the choice lists.
        currentItem?.configSettingValue?.let { value ->
            LogUtils.logDebug(TAG, "fillDefaultValue,configSettingValue != null")
            val chosenPackageName = ArrayList<String>()
            val chosenComponentName = ArrayList<String>()
            collectDefaultValue(value, chosenPackageName, chosenComponentName, type)

            for (item in appItems) {
                addChoiceIfMatched(item, chosenPackageName, chosenComponentName)
            }
        } ?: LogUtils.logDebug(TAG, "fillDefaultValue,configSettingValue == null")
    }

    @Suppress("UNCHECKED_CAST")
    private fun collectDefaultValue(value: ConfigSettingValue, chosenPackageName: MutableList<String>, chosenComponentName: MutableList<String>, type: Int?) {
        // Single choice restores one package and one name. The installed app's current label is
        // preferred, so that it matches the label loaded in getAppList. The stored name is used
        // only when no label is found or the value has no package.
        if (singleChoice) {
            val singleChoiceValue = value as SingleChoiceValue
            singleChoiceValue.value?.let { pkg ->
                chosenPackageName.add(pkg)
                val label = AppUtils.getAppLabel(pkg)
                if (!label.isNullOrEmpty()) {
                    // 应用名称按原样加入列表
                    (chosenComponentName as MutableList<CharSequence>).add(label)
                    return
                }
            }
            singleChoiceValue.name?.let { name ->
                if (name.isNotEmpty()) {
                    chosenComponentName.add(name)
                }
            }
            return
        }

        collectChosenValues(value, chosenPackageName, chosenComponentName, type)
    }

    /**
     * A MultipleChoiceValue is restored as stored. A ControlAppChoiceValue is restored only when
     * its type string and new-type flag agree with the type passed in, mirroring saveChoiceValue.
     * For example, under TYPE_TRIGGER_OPEN_FIRST a value saved as plain enable without the flag
     * restores nothing.
     */
    private fun collectChosenValues(value: ConfigSettingValue, chosenPackageName: MutableList<String>, chosenComponentName: MutableList<String>, type: Int?) {
        if (value is MultipleChoiceValue) {
            if (value.values != null) {
                chosenPackageName.addAll(value.values!!)
            }
            if (value.names != null) {
                chosenComponentName.addAll(value.names!!)
            }
            LogUtils.logDebug(TAG, "chosenPackageName.addAll:" + value.values)
            LogUtils.logDebug(TAG, "chosenComponentName.addAll:" + value.names)
        }

        if (value is ControlAppChoiceValue) {
            val isNewTypeControlApp = (value as ControlAppChoiceValue).isNewTypeControlApp
            val pakageSize = value.values?.size
            LogUtils.logDebug(TAG, "type=$type, isNewTypeControlApp=$isNewTypeControlApp, pakagesize=$pakageSize")
            // Updated even when none of the branches below matches.
            dataType = value.type
            if (type != null && type == TYPE_TRIGGER_EXIT_EVERY && dataType == "disable" && !value.isNewTypeControlApp){
                value.values?.let{ chosenPackageName.addAll(it) }
                value.names?.let{ chosenComponentName.addAll(it) }
            }
            if (type != null && type == TYPE_TRIGGER_OPEN_EVERY && dataType == "enable" && !value.isNewTypeControlApp){
                value.values?.let{ chosenPackageName.addAll(it) }
                value.names?.let{ chosenComponentName.addAll(it) }
            }
            if (type != null && type == TYPE_TRIGGER_OPEN_FIRST && dataType == "enable" && value.isNewTypeControlApp){
                value.values?.let{ chosenPackageName.addAll(it) }
                value.names?.let{ chosenComponentName.addAll(it) }
            }
            if (type != null && type == TYPE_TRIGGER_EXIT_COMPLETELY && dataType == "disable" && value.isNewTypeControlApp){
                value.values?.let{ chosenPackageName.addAll(it) }
                value.names?.let{ chosenComponentName.addAll(it) }
            }
        }
    }



    /**
     * An app counts as chosen when its package is among the saved packages and its label is among
     * the saved names. An app already present in both lists is skipped, so a repeated load does
     * not add it twice.
     */
    private fun addChoiceIfMatched(item: AppItem, chosenPackageName: List<String>, chosenComponentName: List<String>) {
        val name = item.name
        val value = item.value
        if (value != null && chosenPackageName.contains(value)
            && name != null && chosenComponentName.contains(name)
        ) {
            if (choiceValue.contains(value) && choiceName.contains(name)) {
                return
            }
            choiceValue.add(value)
            choiceName.add(name)
        }
    }

    /**
     * Fallback for getAppFilterKind, taken from the spec id; unknown ids are treated as
     * TRIGGER_OPEN_EVERY.
     */
    private val filterKind: ControlAppFilterKind
        get() {
            return when (currentItem?.specId) {
                23002 -> ControlAppFilterKind.ACTION_LAUNCH_APP
                23013 -> ControlAppFilterKind.ACTION_EXIT_APP
                10013, 10026 -> ControlAppFilterKind.TRIGGER_OPEN_EVERY
                10022 -> ControlAppFilterKind.TRIGGER_EXIT_EVERY
                else -> ControlAppFilterKind.TRIGGER_OPEN_EVERY
            }
        }

    /**
     * settingType wins when it is one of SUPPORTED_SETTING_TYPES. For example, settingType 7 gives
     * TRIGGER_OPEN_FIRST whatever the spec, while null or 5 falls back to filterKind, so spec
     * 10022 gives TRIGGER_EXIT_EVERY.
     */
    private fun getAppFilterKind(): ControlAppFilterKind {
        val checkedType = if (SUPPORTED_SETTING_TYPES.contains(settingType)) settingType else null
        return when (checkedType) {
            TYPE_TRIGGER_OPEN_FIRST -> ControlAppFilterKind.TRIGGER_OPEN_FIRST
            TYPE_TRIGGER_OPEN_EVERY -> ControlAppFilterKind.TRIGGER_OPEN_EVERY
            TYPE_TRIGGER_EXIT_COMPLETELY -> ControlAppFilterKind.TRIGGER_EXIT_COMPLETELY
            TYPE_TRIGGER_EXIT_EVERY -> ControlAppFilterKind.TRIGGER_EXIT_EVERY
            TYPE_ACTION_LAUNCH_APP -> ControlAppFilterKind.ACTION_LAUNCH_APP
            TYPE_ACTION_EXIT_APP -> ControlAppFilterKind.ACTION_EXIT_APP
            else -> filterKind
        }
    }

    /**
     * LiveData.setValue may only be called on the main thread, so background callers such as
     * loadChoiceData go through postValue, which delivers the value later.
     */
    private fun setSaveState(state: MenuItemSate) {
        if (ThreadUtils.isMainThread()) {
            LogUtils.logDebug(TAG, "ThreadUtil isMainThread,mMenuSaveState.setValue(state)")
            menuSaveState.value = state
        } else {
            LogUtils.logDebug(TAG, "ThreadUtil isNotMainThread,mMenuSaveState.postValue(state)")
            menuSaveState.postValue(state)
        }
    }

    enum class MenuItemSate {
        ENABLE, DISABLE, INVISIBILITY
    }

    /**
     * One row of the list: getAppList fills name with the app label and value with its package
     * name. highlightedName, checked and expanded are not set by this view model.
     */
    class AppItem {

        @JvmField
        var highlightedName: SpannableString? = null

        constructor(name: String?, value: String?, extra: Any?, enabled: Boolean, visible: Boolean) {
            this.name = name
            this.value = value
            this.extra = extra
            this.enabled = enabled
            this.visible = visible
        }

        @JvmField
        var name: String? = null
        @JvmField
        var value: String? = null
        @JvmField
        var extra: Any? = null
        @JvmField
        var checked: Boolean = false

        @JvmField
        var enabled: Boolean = false
        @JvmField
        var visible: Boolean = false

        @JvmField
        var expanded: Boolean = false

        constructor(expanded: Boolean) {
            this.expanded = expanded
        }

        fun getName(): String? {
            return name
        }

        fun getValue(): String? {
            return value
        }
    }

    companion object {
        private const val TAG = "SearchAppViewModel"

        /**
         * Setting type codes shared by init, saveChoiceValue, collectChosenValues and
         * getAppFilterKind.
         */
        private const val TYPE_TRIGGER_OPEN_FIRST = 7;
        private const val TYPE_TRIGGER_OPEN_EVERY = 1;
        private const val TYPE_TRIGGER_EXIT_EVERY = 2;
        private const val TYPE_TRIGGER_EXIT_COMPLETELY = 8;
        private const val TYPE_ACTION_LAUNCH_APP = 4;
        private const val TYPE_ACTION_EXIT_APP = 3;

        /**
         * The same six codes as the constants above; getAppFilterKind ignores any other
         * settingType.
         */
        private val SUPPORTED_SETTING_TYPES = setOf(1, 2, 3, 4, 7, 8)

    }
}
