/*
 * Holds the editing state for a health shortcut's settings screen, exposing each value as
 * read-only LiveData over a private MutableLiveData. bindConfigSetting must run first: it sets the
 * health setting, loads the app label and icon, and fills the option lists. When sportMode is 1,
 * it uses run goal options and a secondary list that depends on the goal type; otherwise it uses
 * walk goals and fixed consumption options. Any saved HealthValue is restored, and saveSetting
 * later builds a new HealthValue from the caller's selections and passes it to
 * ComponentViewManager.
 */
package com.coloros.shortcuts.ui.component.type.health

import android.graphics.drawable.Drawable
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.helper.HealthAppHelper

class HealthViewModel : BaseViewModel() {

    companion object {
        /**
         * Sentinel meaning no goal value was chosen; updateGoalOptions swaps it for the default of
         * the current goal type.
         */
        const val SELECTED_INVALID_OPTION = -1
    }

    /**
     * Assigned only in bindConfigSetting, so calling saveSetting before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _healthSetting: ConfigSetting.Health
    private val sportModeLive: MutableLiveData<Int> = MutableLiveData(1)

    private val runModeLive: MutableLiveData<Int> = MutableLiveData(1)

    private val goalTypeLive: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Starts at the sentinel so that no goal value counts as selected until a binding or goal-type
     * change supplies one.
     */
    private val goalValueLive: MutableLiveData<Int> = MutableLiveData(SELECTED_INVALID_OPTION)

    private val primaryOptionsLive = MutableLiveData<Array<String>>()
    private val secondaryOptionsLive = MutableLiveData<Array<String>>()

    private val primarySelectedLive = MutableLiveData<Int>(0)
    /**
     * Each last-index field holds its option list's size minus one; for example, a list of 5
     * entries gives 4.
     */
    private val primaryLastIndexLive = MutableLiveData<Int>(0)
    private val secondarySelectedLive = MutableLiveData<Int>(0)
    private val secondaryLastIndexLive = MutableLiveData<Int>(0)

    private val appInfoLive: MutableLiveData<Pair<Drawable?, String?>> = MutableLiveData()

    private val sportModeData: LiveData<Int> = sportModeLive
    private val runModeData: LiveData<Int> = runModeLive
    private val goalTypeData: LiveData<Int> = goalTypeLive
    private val goalValueData: LiveData<Int> = goalValueLive
    private val primaryOptionsData: LiveData<Array<String>> = primaryOptionsLive
    private val secondaryOptionsData: LiveData<Array<String>> = secondaryOptionsLive
    private val primarySelectedData: LiveData<Int> = primarySelectedLive
    private val primaryLastIndexData: LiveData<Int> = primaryLastIndexLive
    private val secondarySelectedData: LiveData<Int> = secondarySelectedLive
    private val secondaryLastIndexData: LiveData<Int> = secondaryLastIndexLive
    private val appInfoData: LiveData<Pair<Drawable?, String?>> = appInfoLive

    /**
     * Emits true only when the sport mode is exactly 1; a null mode maps to false through
     * RunModeMatcher.
     */
    private val isSportModeData: LiveData<Boolean> = sportModeData.map(RunModeMatcher)

    val appInfo: LiveData<Pair<Drawable?, String?>>
        get() = appInfoData

    val primaryOptions: LiveData<Array<String>>
        get() = primaryOptionsData
    val goalType: LiveData<Int>
        get() = goalTypeData
    val primaryLastIndex: LiveData<Int>
        get() = primaryLastIndexData
    val primarySelected: LiveData<Int>
        get() = primarySelectedData
    val secondaryOptions: LiveData<Array<String>>
        get() = secondaryOptionsData

    val goalValue: LiveData<Int>
        get() = goalValueData
    val secondaryLastIndex: LiveData<Int>
        get() = secondaryLastIndexData

    val secondarySelected: LiveData<Int>
        get() = secondarySelectedData

    val runMode: LiveData<Int>
        get() = runModeData

    val sportMode: LiveData<Int>
        get() = sportModeData

    val isSportMode: LiveData<Boolean>
        get() = isSportModeData

    fun bindConfigSetting(configSettingUIModel: ConfigSettingUiModel<*>) {
        // The setting cast is hard and throws ClassCastException for other setting types, while
        // the value cast is soft, so a missing or foreign value leaves the defaults below in
        // place.
        _healthSetting = configSettingUIModel.configSetting as ConfigSetting.Health
        val value: ConfigSettingValue.HealthValue? = configSettingUIModel.configSettingValue as? ConfigSettingValue.HealthValue
        sportModeLive.value = _healthSetting.sportMode
        // The package name is taken from the target only when it is a ShortcutTask; otherwise null
        // is passed.
        appInfoLive.value = AppUtils.getAppInfoByResNames((configSettingUIModel.target as? ShortcutTask)?.spec?.packageName,
                _healthSetting.appNameResName, _healthSetting.appIconResName)

        if (1 == _healthSetting.sportMode) {
            HealthAppHelper.getRunGoalOptions().also { list ->
                primaryOptionsLive.value = list
                primarySelectedLive.value = 0
                primaryLastIndexLive.value = list.size - 1
            }
            // Defaults for a run setting with no saved value: goal type 0 and goal value 4, which
            // equals the value updateGoalOptions would pick for type 0.
            var goalType = 0
            var goalValue = 4
            value?.let {
                runModeLive.value = it.runMode
                goalType = it.goalType
                goalValue = it.goalValue
            }
            goalTypeLive.value = goalType
            // For run mode, the secondary list depends on the goal type, so it is rebuilt here
            // rather than filled with a fixed list.
            updateGoalOptions(goalType, goalValue)
        } else {
            HealthAppHelper.getWalkGoalOptions().also { list ->
                primaryOptionsLive.value = list
                primarySelectedLive.value = 0
                primaryLastIndexLive.value = list.size - 1
            }
            HealthAppHelper.getConsumeOptions().also { list ->
                secondaryOptionsLive.value = list
                secondarySelectedLive.value = 0
                secondaryLastIndexLive.value = list.size - 1
            }
            var goalType = 0
            // For walk mode, the secondary list is the fixed consumption list, so the goal value
            // is set directly with default 6.
            var goalValue = 6
            value?.let {
                goalType = it.goalType
                goalValue = it.goalValue
            }
            goalTypeLive.value = goalType
            goalValueLive.value = goalValue
        }
    }

    /**
     * For goal type 0, 1 or 2 this loads that type's options and resets the secondary selection.
     * For any other type, the list stays empty and the selected and last-index fields keep their
     * previous values.
     */
    fun updateGoalOptions(goalType: Int, goalValue: Int) {
        var options: Array<String> = emptyArray()
        // Set to null before the new array, so an active observer may receive null first and must
        // handle it.
        secondaryOptionsLive.value = null
        var initialSelectedValue: Int = 0
        when (goalType) {
            0 -> {
                options = HealthAppHelper.getGoalOptions(0)
                secondarySelectedLive.value = 0
                secondaryLastIndexLive.value = options.size - 1
                initialSelectedValue = 4
            }
            1 -> {
                options = HealthAppHelper.getGoalOptions(1)
                secondarySelectedLive.value = 0
                secondaryLastIndexLive.value = options.size - 1
                initialSelectedValue = 1
            }
            2 -> {
                options = HealthAppHelper.getGoalOptions(2)
                secondarySelectedLive.value = 0
                secondaryLastIndexLive.value = options.size - 1
                initialSelectedValue = 2
            }
        }
        secondaryOptionsLive.value = options
        // Example: goal type 1 with goalValue -1 yields 1, while goalValue 3 is kept unchanged; an
        // unknown goal type with -1 yields 0.
        goalValueLive.value = if (goalValue == SELECTED_INVALID_OPTION) initialSelectedValue else goalValue
    }

    /**
     * runMode is copied only for sport mode 1; for other modes it keeps the HealthValue default.
     */
    fun saveSetting(runMode: Int, goalType: Int, goalValue: Int) {
        with(ConfigSettingValue.HealthValue()) {
            if (_healthSetting.sportMode == 1) {
                this.runMode = runMode
            }
            sportMode = _healthSetting.sportMode
            this.goalType = goalType
            this.goalValue = goalValue
            ComponentViewManager.getInstance().applyConfigValue(this)
        }
    }

    /**
     * Mapping function for isSportMode, comparing the mode against 1.
     */
    private object RunModeMatcher : (Int?) -> Boolean {
        override fun invoke(mode: Int?): Boolean {
            return mode?.let {
                return@let (1 == it)
            } ?: false
        }

    }
}
