/*
 * Converts a stored config setting value into a ListOptionsValue that shows the opposite state,
 * with text from string resources. convertValue dispatches on the value's subtype:
 * ListOptionsValue needs the matching ConfigSetting, SingleChoiceValue needs the TaskSpec, and
 * everything else goes through convertSettingValue. convertSettingValue routes WLAN, Bluetooth,
 * battery, app-control and action-list values to their own converters. When a resource array lacks
 * the expected size, the Bluetooth and WLAN converters fall back to convertActionListOptions,
 * while the battery converter leaves the result's text unset. Each returned ListOptionsValue is
 * new, except in convertSingleChoiceValue, which returns its input and may change the given
 * TaskSpec's tag.
 */
@file:JvmName("ConfigSettingUtils")

package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue

/**
 * taskSpec defaults to null, so SingleChoiceValue inputs are returned untouched unless a caller
 * passes the spec.
 */
fun convertValue(value: ConfigSettingValue?, setting: ConfigSetting?, taskSpec: TaskSpec? = null): ConfigSettingValue? {
    return when (value) {
        is ConfigSettingValue.ListOptionsValue -> convertListOptionsValue(value, setting)
        is ConfigSettingValue.SingleChoiceValue -> convertSingleChoiceValue(value, taskSpec)
        else -> convertSettingValue(value)
    }
}

/**
 * Types with no case here, including null, are returned as the same object.
 */
fun convertSettingValue(value: ConfigSettingValue?): ConfigSettingValue? {
    return when (value) {
        is ConfigSettingValue.WlanSettingValue -> convertWlanValue(value)
        is ConfigSettingValue.BlueToothSettingValue -> convertBluetoothValue(value)
        is ConfigSettingValue.BatteryValue -> convertBatteryValue(value)
        is ConfigSettingValue.ControlAppChoiceValue -> convertControlAppValue(value)
        is ConfigSettingValue.ActionListOptionsValue -> convertActionListOptions(value)
        else -> value
    }
}

fun convertActionListOptions(value: ConfigSettingValue?): ConfigSettingValue? {
    // Anything other than an ActionListOptionsValue passes through unchanged, including the WLAN
    // and Bluetooth values that reach this as a fallback.
    if (value !is ConfigSettingValue.ActionListOptionsValue) return value
    val optionsValue = ConfigSettingValue.ListOptionsValue()
    val triggerLeaveHomeOptions =
        ResourceUtil.getStringArrayById(ArrayRes.trigger_type_options_arrive_home_new)

    // The swap only applies when the array has exactly three entries; otherwise the original value
    // is returned unconverted.
    if (triggerLeaveHomeOptions.size == 3) {
        // 下标为0或1时显示最后一项，否则显示第一项
        val changedIndex = when(value.index) {
            // Example: index 0 or 1 becomes index 2 with the third array string, and index 2 or
            // any other index becomes index 0 with the first string.
            0, 1-> triggerLeaveHomeOptions.size - 1
            else -> 0
        }
        optionsValue.index = changedIndex
        optionsValue.value = triggerLeaveHomeOptions[optionsValue.index]
        optionsValue.viewType = 9
        return optionsValue
    }
    return value
}

private fun convertBatteryValue(value: ConfigSettingValue.BatteryValue): ConfigSettingValue {
    val optionsValue = ConfigSettingValue.ListOptionsValue()
    // A value without desResName is shown from the two-entry power-status array; one with
    // desResName is rebuilt as swapped text plus the progress percentage.
    if (value.desResName.isNullOrEmpty()) {
        val triggerBatteryOptions =
            ResourceUtil.getStringArrayById(ArrayRes.trigger_type_options_power_status)

        if (triggerBatteryOptions.size == 2) {
            // "enable" maps to entry 1 and anything else, including null, to entry 0; an array of
            // another size leaves the value unset.
            if (value.value == "enable") {
                optionsValue.value = triggerBatteryOptions[1]
                optionsValue.index = 1
            } else {
                optionsValue.value = triggerBatteryOptions[0]
                optionsValue.index = 0
            }
        }
    } else {
        // desResName is compared with the resolved strings, so it must hold the display text, not
        // a resource name.
        optionsValue.index = 0
        when (value.desResName) {
            ResourceUtil.getStringFromAny(StringResources.power_to) -> {
                // Example: desResName equal to the power_to text with progress 30 yields the
                // power_consume_to text followed by "30%"; a desResName matching neither string
                // leaves the value unset.
                optionsValue.value = ResourceUtil.getStringFromAny(StringResources.power_consume_to) + value.progress + "%"
            }
            ResourceUtil.getStringFromAny(StringResources.power_consume_to) -> {
                optionsValue.value = ResourceUtil.getStringFromAny(StringResources.power_to) + value.progress + "%"
            }
        }
    }
    // viewType 18 is set on every path, including those where the value stayed unset.
    optionsValue.viewType = 18
    return optionsValue
}

private fun convertBluetoothValue(value: ConfigSettingValue.BlueToothSettingValue): ConfigSettingValue? {
    val optionsValue = ConfigSettingValue.ListOptionsValue()
    when {
        // Any type other than 1 uses the special-device strings, and the meaning is inverted:
        // "enable" yields the disconnect text.
        value.type != 1 -> {
            optionsValue.value = if (value.itemValue == "enable") {
                ResourceUtil.getStringFromAny(StringResources.disconnect_special_bluetooth)
            } else {
                ResourceUtil.getStringFromAny(StringResources.connect_special_bluetooth)
            }
            optionsValue.index = 0
            optionsValue.viewType = 20
            return optionsValue
        }
        else -> {
            val triggerBlueToothOptions =
                ResourceUtil.getStringArrayById(ArrayRes.trigger_type_options_bt)

            // Type 1 needs the two-entry Bluetooth array, with "enable" picking entry 1; otherwise
            // the fallback usually returns the input as it is.
            if (triggerBlueToothOptions.size == 2) {
                if (value.itemValue == "enable") {
                    optionsValue.value = triggerBlueToothOptions[1]
                    optionsValue.index = 1
                } else {
                    optionsValue.value = triggerBlueToothOptions[0]
                    optionsValue.index = 0
                }
                optionsValue.viewType = 20
                return optionsValue
            }

            return convertActionListOptions(value)
        }
    }
}

private fun convertControlAppValue(value: ConfigSettingValue.ControlAppChoiceValue): ConfigSettingValue {
    val optionsValue = ConfigSettingValue.ListOptionsValue()
    // Index follows only the "enable" switch, while the text combines it with isNewTypeControlApp
    // across four cases.
    val executeSwitch = value.type == "enable"
    val isOpen = value.isNewTypeControlApp
    // Example: type "enable" with isNewTypeControlApp false gives the exit_every_time text and
    // index 1.
    optionsValue.value = if (executeSwitch && isOpen) {
        ResourceUtil.getStringFromAny(StringResources.exit_completely)
    } else if (executeSwitch) {
        ResourceUtil.getStringFromAny(StringResources.exit_every_time)
    } else if (isOpen) {
        ResourceUtil.getStringFromAny(StringResources.open_first)
    } else {
        ResourceUtil.getStringFromAny(StringResources.open_every_time)
    }
    optionsValue.index = if (executeSwitch) {
        1
    } else {
        0
    }
    optionsValue.viewType = 21
    return optionsValue
}

private fun convertWlanValue(value: ConfigSettingValue.WlanSettingValue): ConfigSettingValue? {
    val optionsValue = ConfigSettingValue.ListOptionsValue()
    when {
        // Same scheme as Bluetooth, with viewType 19: type other than 1 inverts to the disconnect
        // or connect text, and type 1 reads the two-entry WLAN array.
        value.type != 1 -> {
            optionsValue.value = if (value.itemValue == "enable") {
                ResourceUtil.getStringFromAny(StringResources.disconnect_special_wlan)
            } else {
                ResourceUtil.getStringFromAny(StringResources.connect_special_wlan)
            }
            optionsValue.index = 0
            optionsValue.viewType = 19
            return optionsValue
        }
        else -> {
            val wlanOptions =
                ResourceUtil.getStringArrayById(ArrayRes.trigger_type_options_wifi)

            if (wlanOptions.size == 2) {
                if (value.itemValue == "enable") {
                    optionsValue.value = wlanOptions[1]
                    optionsValue.index = 1
                } else {
                    optionsValue.value = wlanOptions[0]
                    optionsValue.index = 0
                }
                optionsValue.viewType = 19
                return optionsValue
            }

            return convertActionListOptions(value)
        }
    }
}

private fun convertListOptionsValue(
    value: ConfigSettingValue.ListOptionsValue,
    setting: ConfigSetting?
): ConfigSettingValue? {
    // A mismatched setting type is only logged; the value goes back unchanged.
    if (setting !is ConfigSetting.ListOptions) {
        LogUtils2.logWarn(TAG, "CONFIG_SETTING_VALUE ERROR!!!")
        return value
    }

    val result = ConfigSettingValue.ListOptionsValue()
    setting.values?.also {
        // With two options, the result takes the option not selected. Example: values ["A","B"]
        // and index 0 give value "B" and index 1.
        if (it.size == 2) {
            val remainingValues = mutableListOf<String>()
            it.forEachIndexed { index, s ->
                if (index != value.index) {
                    remainingValues.add(s)
                }
            }
            result.value = remainingValues[0]
            result.index = if (value.index == 1) {
                0
            } else {
                1
            }
        } else {
            // The early return inside also skips the final return result, so settings without two
            // values fall back to generic conversion.
            return convertSettingValue(value)
        }
    } ?: return convertSettingValue(value)
    return result
}

private fun convertSingleChoiceValue(
    value: ConfigSettingValue.SingleChoiceValue,
    taskSpec: TaskSpec?
): ConfigSettingValue? {
    // Only spec 23002 is handled; every other spec, or a null one, gets the value back unchanged.
    if (taskSpec == null || taskSpec.id != 23002) {
        return value
    }

    if (ShortcutVersionUtils.isAndroidUOrLater()) {
        return when (value.type) {
            // On Android U or later, type 4 or null tags the passed TaskSpec "close_app" as a side
            // effect; the value itself is returned unmodified in all cases.
            4, null -> value.apply {
                taskSpec.tag = "close_app"
            }
            else -> value
        }
    }

    return value
}

private const val TAG = "ConfigSettingUtils"
