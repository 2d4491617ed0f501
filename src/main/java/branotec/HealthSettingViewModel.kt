/*
 * Holds the editable state of a health settings component for its screen. bindConfigSetting must
 * run first: it stores the ConfigSetting.Health, loads the app icon and name, and fills the option
 * arrays, picker indexes and current goal from the saved HealthValue or from defaults. Sport mode
 * 1 takes run goal options and gets its goal type options through updateGoalState, while any other
 * mode takes walk and consume options directly. Each MutableLiveData is exposed only through a
 * read-only LiveData getter, and saveHealthValue turns the screen's choices back into a
 * HealthValue for ComponentViewManager.
 */
package branotec

import android.graphics.drawable.Drawable
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.HealthAppHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel

class HealthSettingViewModel : BaseViewModel() {

    private val sportModeData = MutableLiveData(1)
    private val runModeData = MutableLiveData(1)
    private val goalTypeData = MutableLiveData(0)
    /**
     * -1 marks that no goal value has been chosen; updateGoalState replaces it with the default
     * for the goal type.
     */
    private val goalValueData = MutableLiveData(-1)
    /**
     * Set to the run goal options when sport mode is 1 and to the walk goal options otherwise.
     */
    private val runModeNames = MutableLiveData<Array<String>>()
    private val goalTypeNames = MutableLiveData<Array<String>>()
    private val sportModeIndex = MutableLiveData(0)
    /**
     * Picker maximums are the array size minus one, so an empty options array gives -1.
     */
    private val runModeMaxIndex = MutableLiveData(0)
    private val goalTypeIndex = MutableLiveData(0)
    private val goalTypeMaxIndex = MutableLiveData(0)
    private val appInfoData = MutableLiveData<Pair<Drawable?, String?>>()

    private val sportModeLive: LiveData<Int> = sportModeData
    private val runModeLive: LiveData<Int> = runModeData
    private val goalTypeLive: LiveData<Int> = goalTypeData
    private val goalValueLive: LiveData<Int> = goalValueData
    private val runModeNamesLive: LiveData<Array<String>> = runModeNames
    private val goalTypeNamesLive: LiveData<Array<String>> = goalTypeNames
    private val sportModeIndexLive: LiveData<Int> = sportModeIndex
    private val runModeMaxIndexLive: LiveData<Int> = runModeMaxIndex
    private val goalTypeIndexLive: LiveData<Int> = goalTypeIndex
    private val goalTypeMaxIndexLive: LiveData<Int> = goalTypeMaxIndex
    private val appInfoLive: LiveData<Pair<Drawable?, String?>> = appInfoData

    /**
     * Set only by bindConfigSetting; saveHealthValue checks isInitialized, so a save before
     * binding is logged and dropped.
     */
    private lateinit var _healthSetting: ConfigSetting.Health

    // 运动模式是否为跑步模式（1）
    val runModeEnabled: LiveData<Boolean> = sportModeLive.map { 1 == it }

    private val showList = MutableLiveData(true)

    /** Whether the goal list and its title show. */
    fun getShowList(): LiveData<Boolean> = showList

    fun getRunModeNames(): LiveData<Array<String>> {
        return runModeNamesLive
    }

    fun getGoalTypeNames(): LiveData<Array<String>> {
        return goalTypeNamesLive
    }

    fun getAppInfo(): LiveData<Pair<Drawable?, String?>> {
        return appInfoLive
    }

    fun getGoalType(): LiveData<Int> {
        return goalTypeLive
    }

    fun getGoalValue(): LiveData<Int> {
        return goalValueLive
    }

    // 获取跑步模式选择器 最大值
    fun getRunModeMaxIndex(): LiveData<Int> {
        return runModeMaxIndexLive
    }

    // 获取运动模式选择器 索引
    fun getSportModeIndex(): LiveData<Int> {
        return sportModeIndexLive
    }

    // 获取目标选择类型选择器 最大值
    fun getGoalTypeMaxIndex(): LiveData<Int> {
        return goalTypeMaxIndexLive
    }

    // 获取目标选择类型选择器 索引
    fun getGoalTypeIndex(): LiveData<Int> {
        return goalTypeIndexLive
    }

    // 获取跑步模式
    fun getRunMode(): LiveData<Int> {
        return runModeLive
    }

    // 获取运动模式
    fun getSportMode(): LiveData<Int> {
        return sportModeLive
    }

    fun bindConfigSetting(configSettingUIModel: ConfigSettingUiModel<*>) {
        // The setting is cast with as and throws if it is not ConfigSetting.Health, while the
        // value uses as?, so a missing or other-typed value becomes null and the defaults below
        // apply.
        _healthSetting = configSettingUIModel.configSetting as ConfigSetting.Health
        val configSettingValue = configSettingUIModel.configSettingValue as? ConfigSettingValue.HealthValue
        // 获取此组件对应的信息
        sportModeData.setValue(_healthSetting.sportMode)
        // icon and name
        val packageName = (configSettingUIModel.target as? ShortcutTask)?.spec?.packageName
        // packageName is null when the target is not a ShortcutTask; the resource names are still
        // passed to AppUtils.
        val appInfo = AppUtils.getAppInfoByResNames(
            packageName,
            _healthSetting.appNameResName,
            _healthSetting.appIconResName
        )
        appInfoData.setValue(appInfo)
        if (1 == _healthSetting.sportMode) {
            // run health mode
            val runGoalOptions = HealthAppHelper.getRunGoalOptions()
            runModeNames.setValue(runGoalOptions)
            sportModeIndex.setValue(0)
            runModeMaxIndex.setValue(runGoalOptions.size - 1)
            val goalType: Int
            val goalValue: Int
            // Without a saved value, runModeData keeps its earlier value (1 on a fresh view
            // model), and goal type 0 with goal value 4 is used.
            if (configSettingValue != null) {
                runModeData.setValue(configSettingValue.runMode)
                goalType = configSettingValue.goalType
                goalValue = configSettingValue.goalValue
            } else {
                goalType = 0
                goalValue = 4
            }
            goalTypeData.setValue(goalType)
            // In run mode the goal type options depend on the goal type, so updateGoalState fills
            // them and sets the goal value instead of goalValueData being set here.
            updateGoalState(goalType, goalValue)
        } else {
            // other sport modes
            val walkGoalOptions = HealthAppHelper.getWalkGoalOptions()
            runModeNames.setValue(walkGoalOptions)
            sportModeIndex.setValue(0)
            runModeMaxIndex.setValue(walkGoalOptions.size - 1)
            // Outside run mode the goal type options are the consume options and do not depend on
            // the goal type.
            val consumeOptions = HealthAppHelper.getConsumeOptions()
            goalTypeNames.setValue(consumeOptions)
            goalTypeIndex.setValue(0)
            goalTypeMaxIndex.setValue(consumeOptions.size - 1)
            val goalType: Int
            val goalValue: Int
            if (configSettingValue != null) {
                goalType = configSettingValue.goalType
                goalValue = configSettingValue.goalValue
            } else {
                goalType = 0
                goalValue = 6
            }
            goalTypeData.setValue(goalType)
            // A saved goal value of -1 is stored as is, because updateGoalState is not called on
            // this path.
            goalValueData.setValue(goalValue)
        }
    }

    /**
     * Loads the options for goalType and sets the goal value, turning -1 into the default for that
     * type: updateGoalState(1, -1) sets 1, while updateGoalState(1, 7) keeps 7.
     */
    fun updateGoalState(goalType: Int, goalValue: Int) {
        // Observers of the goal type names receive null before the new array, so each call emits
        // twice.
        goalTypeNames.setValue(null)
        val goalTypeOptions: Array<String>
        val value: Int
        when (goalType) {
            0 -> {
                goalTypeOptions = HealthAppHelper.getGoalOptions(0)
                goalTypeIndex.setValue(0)
                goalTypeMaxIndex.setValue(goalTypeOptions.size - 1)
                value = 4
            }
            1 -> {
                goalTypeOptions = HealthAppHelper.getGoalOptions(1)
                goalTypeIndex.setValue(0)
                goalTypeMaxIndex.setValue(goalTypeOptions.size - 1)
                value = 1
            }
            2 -> {
                goalTypeOptions = HealthAppHelper.getGoalOptions(2)
                goalTypeIndex.setValue(0)
                goalTypeMaxIndex.setValue(goalTypeOptions.size - 1)
                value = 2
            }
            else -> {
                goalTypeOptions = arrayOf()
                value = 0
            }
        }
        goalTypeNames.setValue(goalTypeOptions)
        goalValueData.setValue(if (goalValue == -1) value else goalValue)
    }

    /**
     * Builds a fresh HealthValue from the arguments. The sport mode comes from the bound setting,
     * and runMode is written only for sport mode 1; otherwise the HealthValue keeps its own
     * runMode.
     */
    fun saveHealthValue(runMode: Int, goalType: Int, goalValue: Int) {
        if (!this::_healthSetting.isInitialized) {
            LogUtils.i(TAG, "saveHealthValue: healthSetting is not initialized")
            return
        }
        ConfigSettingValue.HealthValue().let {
            if (_healthSetting.sportMode == 1) {
                it.runMode = runMode
            }
            it.sportMode = _healthSetting.sportMode
            it.goalType = goalType
            it.goalValue = goalValue
            ComponentViewManager.instance.applyConfigValue(it)
        }
    }

    companion object {
        private const val TAG = "HealthViewModel"
    }
}
