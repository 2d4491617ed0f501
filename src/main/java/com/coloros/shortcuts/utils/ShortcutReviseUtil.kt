/*
 * Brings stored shortcut triggers and tasks into line with the config values they hold: spec ids,
 * resource ids, display names, revocable flags and, for older value types, the value class itself.
 * The two trigger entry points run only when FeatureUtils.getSupportTriggerIntermediate() is true,
 * and each runs a fixed sequence of passes over shortcut.triggers. Every pass edits the trigger
 * and spec objects in place on the calling thread and then hands them to a background write:
 * either lists collected and saved in one ShortcutsScope coroutine on Dispatchers.IO, or one spec
 * per trigger through ThreadUtils.executeBackground. Those background writes get the same objects
 * that later passes keep editing. The task functions set task spec ids and tags and choose task
 * titles, and they write nothing to a repository.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Looks only at triggers whose specId is 10013. Triggers holding a ControlAppChoiceValue get their
 * resource and default name fixed, and those holding a MultipleChoiceValue are converted to a
 * ControlAppChoiceValue. Both go into two local lists, which are saved together once the loop
 * ends. Any other value type is left untouched and is not saved.
 */
fun checkAppTrigger(shortcut: Shortcut) {
    val updateTriggers = ArrayList<ShortcutTrigger>()
    val updateSpecs = ArrayList<TriggerSpec>()
    for (trigger in shortcut.triggers) {
        if (trigger.specId == 10013) {
            val value = trigger.configSettingValue
            if (value is ConfigSettingValue.ControlAppChoiceValue) {
                // A trigger whose spec is null is neither fixed nor queued, so its trigger row is
                // not saved either.
                trigger.spec?.let {
                    collectControlAppTrigger(trigger, it, updateTriggers, updateSpecs)
                }
            } else if (value is ConfigSettingValue.MultipleChoiceValue) {
                trigger.spec?.let {
                    convertToControlAppTrigger(trigger, it, updateTriggers, updateSpecs)
                }
            }
        }
    }
    // The coroutine is launched even when nothing was collected. The emptiness checks only keep
    // empty lists away from the repositories. Nothing in this function touches the lists after the
    // launch.
    ShortcutsScope.launch(Dispatchers.IO) {
        if (updateTriggers.isNotEmpty()) {
            ShortcutTriggerRepo.getInstance().update(updateTriggers)
        }
        if (updateSpecs.isNotEmpty()) {
            TriggerSpecRepository.getInstance().updateList(updateSpecs)
        }
    }
}

/**
 * The cast is unchecked, so callers must pass only triggers that hold a BatteryValue;
 * checkBatteryTrigger checks this first. The three spec id checks run in order, and a later match
 * overwrites an earlier one. Example: a name equal to options[0] gives 10009, and a desResName
 * equal to the power_to text then changes it to 10023.
 */
private fun collectBatteryTrigger(
    trigger: ShortcutTrigger,
    updateTriggers: MutableList<ShortcutTrigger>,
    updateSpecs: MutableList<TriggerSpec>,
) {
    val value = trigger.configSettingValue as ConfigSettingValue.BatteryValue
    val desResName = value.desResName
    // An empty or null desResName selects the power-status resource, and any other text selects
    // the battery resource.
    if (desResName.isNullOrEmpty()) {
        setPowerStatusResource(trigger)
    } else {
        setBatteryResource(trigger)
    }
    // Indexes 0 and 1 are read, so the array resource needs at least two entries or this throws
    // IndexOutOfBoundsException.
    val powerStatusOptions = ResourceUtil.getStringArrayById(ArrayRes.trigger_type_options_power_status)
    if (value.name == powerStatusOptions[0] || value.name == powerStatusOptions[1]) {
        trigger.specId = 10009
        trigger.spec?.id = 10009
    }
    val powerTo = ResourceUtil.getStringFromAny(StringResources.power_to)
    val consumeTo = ResourceUtil.getStringFromAny(StringResources.power_consume_to)
    // When desResName is null or empty, neither comparison matches, so only the name check can
    // change the spec id.
    if (desResName == powerTo) {
        trigger.specId = 10023
        trigger.spec?.id = 10023
    }
    if (desResName == consumeTo) {
        trigger.specId = 10012
        trigger.spec?.id = 10012
    }
    updateTriggers.add(trigger)
    // The trigger is already queued at this point, so a null spec still gets its trigger row
    // saved, and only the spec is skipped.
    updateSpecs.add(trigger.spec ?: return)
}

/**
 * Works like checkAppTrigger, but for specId 10012. BatteryValue triggers are fixed in place, and
 * SeekBarValue triggers are rebuilt as BatteryValue. collectBatteryTrigger may move a trigger off
 * 10012 during the loop, but the check has already passed by then.
 */
private fun checkBatteryTrigger(shortcut: Shortcut) {
    val updateTriggers = ArrayList<ShortcutTrigger>()
    val updateSpecs = ArrayList<TriggerSpec>()
    for (trigger in shortcut.triggers) {
        if (trigger.specId == 10012) {
            val value = trigger.configSettingValue
            if (value is ConfigSettingValue.BatteryValue) {
                collectBatteryTrigger(trigger, updateTriggers, updateSpecs)
            } else if (value is ConfigSettingValue.SeekBarValue) {
                convertSeekBarToBattery(trigger, updateTriggers, updateSpecs)
            }
        }
    }
    ShortcutsScope.launch(Dispatchers.IO) {
        if (updateTriggers.isNotEmpty()) {
            ShortcutTriggerRepo.getInstance().update(updateTriggers)
        }
        if (updateSpecs.isNotEmpty()) {
            TriggerSpecRepository.getInstance().updateList(updateSpecs)
        }
    }
}

/**
 * The string type picks the spec id: "enable" gives 10013 and "disable" gives 10022. Both also set
 * the spec revocable. Any other type, or any other value class, leaves the trigger unchanged.
 * trigger.specId and spec.id are set together so they match; with a null spec only the trigger
 * changes.
 */
private fun updateControlAppSpecId(trigger: ShortcutTrigger) {
    when (val value = trigger.configSettingValue) {
        is ConfigSettingValue.ControlAppChoiceValue -> {
            when (value.type) {
                "enable" -> {
                    trigger.specId = 10013
                    trigger.spec?.id = 10013
                    trigger.spec?.revocable = true
                }

                "disable" -> {
                    trigger.specId = 10022
                    trigger.spec?.id = 10022
                    trigger.spec?.revocable = true
                }
            }
        }
    }
}

// Refreshes the spec id from the config value and saves the spec in the background
private fun reviseTrigger(trigger: ShortcutTrigger) {
    // Each of these calls changes the trigger only when the config value is of its own class, so
    // their order matters only if a value matched more than one of them.
    updateControlAppSpecId(trigger)
    updateWlanSpecId(trigger)
    updateBatterySpecId(trigger)
    updateBluetoothSpecId(trigger)
    ThreadUtils.executeBackground {
        // Only the spec is written here; the trigger row itself is not saved by this call. The
        // lambda reads trigger.spec when it runs, not when it is queued.
        TriggerSpecRepository.getInstance().updateList(listOf(trigger.spec!!))
    }
}

/**
 * Handles every ControlAppChoiceValue trigger, whatever its spec id, then passes it to
 * reviseTrigger, which also sets the spec id and revocable. An unknown type keeps its resource id
 * but is still saved.
 */
private fun reviseControlAppTriggers(shortcut: Shortcut) {
    for (trigger in shortcut.triggers) {
        when (val value = trigger.configSettingValue) {
            is ConfigSettingValue.ControlAppChoiceValue -> {
                when (value.type) {
                    "enable" -> {
                        trigger.spec?.resourceId = 10109
                        trigger.spec?.appInfos?.let { infos ->
                            if (infos.isNotEmpty()) {
                                // The default name is filled in only when the first entry's name
                                // is null or empty, so a name already stored is kept. A null first
                                // entry is skipped through the safe calls.
                                if (infos[0]?.name.isNullOrEmpty()) {
                                    infos[0]?.name = ResourceUtil.getResNameById(StringResources.spec_name_open_app)
                                }
                            }
                        }
                    }

                    "disable" -> {
                        trigger.spec?.resourceId = 10207
                        trigger.spec?.appInfos?.let { infos ->
                            if (infos.isNotEmpty()) {
                                if (infos[0]?.name.isNullOrEmpty()) {
                                    infos[0]?.name = ResourceUtil.getResNameById(StringResources.spec_close_app)
                                }
                            }
                        }
                    }
                }
                reviseTrigger(trigger)
            }
        }
    }
}

/**
 * Type 1 gives 10003 and type 2 gives 10004. Any other type leaves the ids as they are.
 */
private fun updateWlanSpecId(trigger: ShortcutTrigger) {
    when (val value = trigger.configSettingValue) {
        is ConfigSettingValue.WlanSettingValue -> {
            when (value.type) {
                1 -> {
                    trigger.specId = 10003
                    trigger.spec?.id = 10003
                }

                2 -> {
                    trigger.specId = 10004
                    trigger.spec?.id = 10004
                }
            }
        }
    }
}


/**
 * Type 1 gives 10005 and type 2 gives 10006. Any other type leaves the ids as they are.
 */
private fun updateBluetoothSpecId(trigger: ShortcutTrigger) {
    when (val value = trigger.configSettingValue) {
        is ConfigSettingValue.BlueToothSettingValue -> {
            when (value.type) {
                1 -> {
                    trigger.specId = 10005
                    trigger.spec?.id = 10005
                }

                2 -> {
                    trigger.specId = 10006
                    trigger.spec?.id = 10006
                }
            }
        }
    }
}

/**
 * Uses the same three ordered checks as collectBatteryTrigger, so the last match wins. Example:
 * desResName equal to the power_consume_to text sets 10012 even when the name matched an option
 * first.
 */
private fun updateBatterySpecId(trigger: ShortcutTrigger) {
    when (val value = trigger.configSettingValue) {
        is ConfigSettingValue.BatteryValue -> {
            // At least two entries are needed, because indexes 0 and 1 are compared.
            val options = ResourceUtil.getStringArrayById(ArrayRes.trigger_type_options_power_status)
            val powerTo = ResourceUtil.getStringFromAny(StringResources.power_to)
            val consumeTo = ResourceUtil.getStringFromAny(StringResources.power_consume_to)

            if (value.name == options[0] || value.name == options[1]) {
                trigger.specId = 10009
                trigger.spec?.id = 10009
            }

            if (value.desResName == powerTo) {
                trigger.specId = 10023
                trigger.spec?.id = 10023
            }

            if (value.desResName == consumeTo) {
                trigger.specId = 10012
                trigger.spec?.id = 10012
            }
        }
    }
}

/**
 * Handles every BatteryValue trigger, whatever its spec id. SeekBarValue triggers are not
 * converted here, and only specs are saved, through reviseTrigger.
 */
private fun updateBatteryTriggers(shortcut: Shortcut) {
    for (trigger in shortcut.triggers) {
        val value = trigger.configSettingValue
        when (value) {
            is ConfigSettingValue.BatteryValue -> {
                val desRes = value.desResName
                if (desRes.isNullOrEmpty()) {
                    setPowerStatusResource(trigger)
                } else {
                    setBatteryResource(trigger)
                }
                reviseTrigger(trigger)
            }
        }
    }
}

/**
 * Runs in two steps for each trigger. First, a MultipleChoiceValue on specId 10004 is replaced
 * with a WlanSettingValue. Then every WlanSettingValue gets its resource id, revocable flag and
 * first app name. The replacement comes first so that a newly converted trigger is revised in the
 * same pass.
 */
private fun reviseWlanTriggers(shortcut: Shortcut) {
    for (trigger in shortcut.triggers) {
        if (trigger.specId == 10004 && trigger.configSettingValue is ConfigSettingValue.MultipleChoiceValue
                && FeatureUtils.getSupportTriggerIntermediate()) {
            val value = trigger.configSettingValue as ConfigSettingValue.MultipleChoiceValue
            trigger.configSettingValue = ConfigSettingValue.WlanSettingValue.mapToWlanSettingValue(value)
            // Only the in-memory shortcut is flagged here; no write of the shortcut happens in
            // this file.
            shortcut.isShowRecoveredNotification = true
        }
        when (val value = trigger.configSettingValue) {
            is ConfigSettingValue.WlanSettingValue -> {
                when (value.type) {
                    1 -> {
                        trigger.spec?.resourceId = 10114
                        trigger.spec?.revocable = true
                        trigger.spec?.appInfos?.let {
                            if (it.isNotEmpty()) {
                                // This overwrites the first name even when it is already set,
                                // unlike the control-app passes, which fill only blanks.
                                it[0]?.name = ResourceUtil.getStringFromAny(StringResources.spec_name_wifi_status)
                            }
                        }
                    }

                    2 -> {
                        trigger.spec?.resourceId = 10107
                        trigger.spec?.revocable = true
                        trigger.spec?.appInfos?.let {
                            if (it.isNotEmpty()) {
                                it[0]?.name = ResourceUtil.getStringFromAny(StringResources.activity_choose_wifi_title)
                            }
                        }
                    }
                }
                // A type other than 1 or 2 keeps its resource id but is still passed on, and its
                // spec is saved.
                reviseTrigger(trigger)
            }
        }
    }
}

/**
 * Same two steps as reviseWlanTriggers, for specId 10006 and BlueToothSettingValue. Type 1 gives
 * resource 10100 and type 2 gives 10108, and the first app name is overwritten in both cases.
 */
private fun reviseBluetoothTriggers(shortcut: Shortcut) {
    for (trigger in shortcut.triggers) {
        if (trigger.specId == 10006 && trigger.configSettingValue is ConfigSettingValue.MultipleChoiceValue
                && FeatureUtils.getSupportTriggerIntermediate()) {
            val value = trigger.configSettingValue as ConfigSettingValue.MultipleChoiceValue
            trigger.configSettingValue = ConfigSettingValue.BlueToothSettingValue.mapToBluetoothSettingValue(value)
            shortcut.isShowRecoveredNotification = true
        }
        when (val value = trigger.configSettingValue) {
            is ConfigSettingValue.BlueToothSettingValue -> {
                when (value.type) {
                    1 -> {
                        trigger.spec?.resourceId = 10100
                        trigger.spec?.appInfos?.let {
                            if (it.isNotEmpty()) {
                                it[0]?.name = ResourceUtil.getStringFromAny(StringResources.spec_name_bt_status)
                            }
                        }
                        trigger.spec?.revocable = true
                    }

                    2 -> {
                        trigger.spec?.resourceId = 10108
                        trigger.spec?.appInfos?.let {
                            if (it.isNotEmpty()) {
                                it[0]?.name = ResourceUtil.getStringFromAny(StringResources.trigger_name_bt_con)
                            }
                        }
                        trigger.spec?.revocable = true
                    }
                }
                // A type other than 1 or 2 is still saved, with its ids unchanged.
                reviseTrigger(trigger)
            }
        }
    }
}

/**
 * Scene ids come in pairs: 30033 and 30035 both give 10017, and 30034 and 30036 both give 10018.
 * Only 30037 and 30038 have their own ids. Any other scene id changes nothing, but the spec is
 * still queued for saving.
 */
private fun reviseActionListTriggers(shortcut: Shortcut) {
    for (trigger in shortcut.triggers) {
        if (trigger.configSettingValue is ConfigSettingValue.ActionListOptionsValue) {
            when (trigger.sceneId) {
                // Each scene id maps to a trigger spec id
                30033 -> {
                    trigger.specId = 10017
                    trigger.spec?.id = 10017
                    trigger.spec?.revocable = true
                }

                30034 -> {
                    trigger.specId = 10018
                    trigger.spec?.id = 10018
                    trigger.spec?.revocable = true
                }

                30035 -> {
                    trigger.specId = 10017
                    trigger.spec?.id = 10017
                    trigger.spec?.revocable = true
                }

                30036 -> {
                    trigger.specId = 10018
                    trigger.spec?.id = 10018
                    trigger.spec?.revocable = true
                }

                30037 -> {
                    trigger.specId = 10024
                    trigger.spec?.id = 10024
                    trigger.spec?.revocable = true
                }

                30038 -> {
                    trigger.specId = 10025
                    trigger.spec?.id = 10025
                    trigger.spec?.revocable = true
                }
            }
            ThreadUtils.executeBackground {
                // The spec is asserted non-null when the background task runs. Only the spec is
                // written here.
                TriggerSpecRepository.getInstance().updateList(listOf(trigger.spec!!))
            }
        }
    }
}

/**
 * The first app name is always overwritten. A null or empty appInfos list, or a null first entry,
 * leaves the names alone.
 */
private fun setBatteryResource(trigger: ShortcutTrigger) {
    trigger.spec?.resourceId = 10106
    trigger.spec?.revocable = true
    trigger.spec?.appInfos?.let {
        if (it.isNotEmpty()) {
            it[0]?.name = ResourceUtil.getStringFromAny(StringResources.battery)
        }
    }
}

/**
 * Sets the same fields as setBatteryResource, but uses resource 10103 and the power-status name.
 */
private fun setPowerStatusResource(trigger: ShortcutTrigger) {
    trigger.spec?.revocable = true
    trigger.spec?.resourceId = 10103
    trigger.spec?.appInfos?.let {
        if (it.isNotEmpty()) {
            it[0]?.name = ResourceUtil.getStringFromAny(StringResources.trigger_name_power_status)
        }
    }
}

/**
 * The caller passes the trigger's non-null spec. Unlike reviseControlAppTriggers, the spec id is
 * not changed here. Because updateSpecs is an ArrayList, the returned add result is always true,
 * and checkAppTrigger ignores it.
 */
private fun collectControlAppTrigger(
    trigger: ShortcutTrigger,
    spec: TriggerSpec,
    updateTriggers: MutableList<ShortcutTrigger>,
    updateSpecs: MutableList<TriggerSpec>,
): Boolean {
    val value = trigger.configSettingValue as ConfigSettingValue.ControlAppChoiceValue
    when (value.type) {
        "enable" -> {
            spec.resourceId = 10109
            spec.appInfos?.let { infos ->
                if (infos.isNotEmpty()) {
                    if (infos[0]?.name.isNullOrEmpty()) {
                        infos[0]?.name = ResourceUtil.getResNameById(StringResources.spec_name_open_app)
                    }
                }
            }
            spec.revocable = true
        }

        "disable" -> {
            spec.resourceId = 10207
            spec.appInfos?.let { infos ->
                if (infos.isNotEmpty()) {
                    if (infos[0]?.name.isNullOrEmpty()) {
                        infos[0]?.name = ResourceUtil.getResNameById(StringResources.spec_close_app)
                    }
                }
            }
        }
    }
    updateTriggers.add(trigger)
    return updateSpecs.add(spec)
}

/**
 * Replaces a multiple-choice value with a control-app value that always has type "enable". The
 * names and values are taken from the old value. The spec's config setting list is replaced by a
 * single ConfigSetting(21) to match viewType 21. The spec id is not touched, so trigger.specId
 * stays 10013, the only id checkAppTrigger sends here.
 */
private fun convertToControlAppTrigger(
    trigger: ShortcutTrigger,
    spec: TriggerSpec,
    updateTriggers: MutableList<ShortcutTrigger>,
    updateSpecs: MutableList<TriggerSpec>,
): Boolean {
    val configSettingValue = ConfigSettingValue.ControlAppChoiceValue()
    val multipleValue = trigger.configSettingValue as ConfigSettingValue.MultipleChoiceValue
    configSettingValue.names = multipleValue.names
    configSettingValue.values = multipleValue.values
    configSettingValue.type = "enable"
    trigger.configSettingValue = configSettingValue
    spec.viewType = 21
    // This is the same flag that reviseShortcutTriggersLegacy checks before it calls
    // checkAppTrigger.
    spec.revocable = FeatureUtils.getSupportTriggerIntermediate()
    spec.configSettingList = mutableListOf(ConfigSetting(21))
    updateTriggers.add(trigger)
    return updateSpecs.add(spec)
}

/**
 * Returns null when the feature flag is off, when the value is neither class, or when the type is
 * not recognised. Both classes map onto the same two strings. Example: a SingleChoiceValue of type
 * 3 gives the spec_close_app text, and type 4 gives the open-app text.
 */
fun getTaskTitle(task: ShortcutTask): String? {
    var taskTitle: String? = null
    if (FeatureUtils.getSupportTriggerIntermediate()) {
        val value = task.configSettingValues
        if (value is ConfigSettingValue.ControlAppChoiceValue) {
            taskTitle = when (value.type) {
                "enable" -> {
                    ResourceUtil.getStringFromAny(StringResources.spec_name_open_app)
                }

                "disable" -> {
                    ResourceUtil.getStringFromAny(StringResources.spec_close_app)
                }

                else -> null
            }
        } else if (value is ConfigSettingValue.SingleChoiceValue) {
            taskTitle = when (value.type) {
                4 -> {
                    ResourceUtil.getStringFromAny(StringResources.spec_name_open_app)
                }

                3 -> {
                    ResourceUtil.getStringFromAny(StringResources.spec_close_app)
                }

                else -> null
            }
        }
    }
    return taskTitle
}

/**
 * The resource is chosen from the SeekBarValue's desResName before that value is replaced. The new
 * BatteryValue keeps the progress, and its desResName and name depend on trigger.id. Example: id
 * 10012 gives the power_consume_to text and "disable"; any other id gives the power_to text and
 * "enable". No spec id is changed here.
 */
private fun convertSeekBarToBattery(
    trigger: ShortcutTrigger,
    updateTriggers: MutableList<ShortcutTrigger>,
    updateSpecs: MutableList<TriggerSpec>,
) {
    val value = trigger.configSettingValue as ConfigSettingValue.SeekBarValue
    val desResName = value.desResName
    if (desResName.isNullOrEmpty()) {
        setPowerStatusResource(trigger)
    } else {
        setBatteryResource(trigger)
    }
    val batteryConfig = ConfigSettingValue.BatteryValue()
    batteryConfig.progress = value.progress
    batteryConfig.desResName =
        if (trigger.id == 10012) ResourceUtil.getStringFromAny(StringResources.power_consume_to) else ResourceUtil.getStringFromAny(
            StringResources.power_to
        )
    batteryConfig.name = if (trigger.id == 10012) "disable" else "enable"
    trigger.configSettingValue = batteryConfig
    updateTriggers.add(trigger)
    // The trigger is queued even when its spec is null; only the spec is skipped.
    updateSpecs.add(trigger.spec ?: return)
}

/**
 * All five passes pick triggers by value class, and the control-app and battery passes ignore spec
 * ids. Every pass queues its spec writes one trigger at a time, and trigger rows are not saved.
 */
fun reviseShortcutTriggers(shortcut: Shortcut) {
    if (FeatureUtils.getSupportTriggerIntermediate()) {
        reviseControlAppTriggers(shortcut)
        reviseWlanTriggers(shortcut)
        updateBatteryTriggers(shortcut)
        reviseBluetoothTriggers(shortcut)
        reviseActionListTriggers(shortcut)
    }
}

/**
 * checkAppTrigger and checkBatteryTrigger choose triggers by spec id. They also convert
 * MultipleChoiceValue and SeekBarValue triggers and save trigger rows along with specs, each in
 * its own coroutine. Unlike reviseShortcutTriggers, this path has no separate pass for all
 * ControlAppChoiceValue or BatteryValue triggers.
 */
fun reviseShortcutTriggersLegacy(shortcut: Shortcut) {
    if (FeatureUtils.getSupportTriggerIntermediate()) {
        checkAppTrigger(shortcut)
        checkBatteryTrigger(shortcut)
        reviseWlanTriggers(shortcut)
        reviseBluetoothTriggers(shortcut)
        reviseActionListTriggers(shortcut)
    }
}

/**
 * Does nothing unless FeatureUtils.isAndroidUOrLater() is true. Type 4 gives 23002 with tag
 * "launch_app", and type 3 gives 23013 with tag "close_app". Other types and value classes stay as
 * they are. No repository write happens here.
 */
fun reviseTaskSpecs(tasks: List<ShortcutTask>) {
    if (FeatureUtils.isAndroidUOrLater()) {
        tasks.forEach { task ->
            val value = task.configSettingValues
            if (value is ConfigSettingValue.SingleChoiceValue) {
                when (value.type) {
                    4 -> {
                        // This is true only when both getOplusOs30Plus() and
                        // getSupportTriggerIntermediate() return true. The type 3 branch sets
                        // revocable to false in every case.
                        task.spec?.revocable = FeatureUtils.getOplusOs30Plus() && FeatureUtils.getSupportTriggerIntermediate()
                        task.spec?.id = 23002
                        task.specId = 23002
                        task.spec?.tag = "launch_app"
                    }

                    3 -> {
                        task.spec?.revocable = false
                        task.spec?.id = 23013
                        task.specId = 23013
                        task.spec?.tag = "close_app"
                    }
                }
            }
        }
    }
}
