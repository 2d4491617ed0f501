package unnamed

import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.fusion.AppStatusFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.AppStatusFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.ArriveHomeOrCompanyFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.BluetoothConnectFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.BreenoSkillTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.MapToDesMusicFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.PhoneFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.PlayLocalMusicFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.PlayMusicFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.PowerProgressFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.RunTargetFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.SmsFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.SwitchFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.SwitchFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.TimeFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.fusion.TimerFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.TipFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.VolumeFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.WalkingFusionTaskEntity
import com.coloros.shortcuts.framework.db.entity.fusion.WlanConnectFusionTriggerEntity
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import data.json.ConfigSettingValueJson
import java.util.UUID

/**
 * A shortcut handed in as JSON by another app (provider calls addManualShortcut, addAutoShortcut and
 * verifyShortcut, the highlight detail and the edit pages): its triggers and tasks by spec id, each
 * with an extra that holds the settings in the keys of the spec's ConfigSettingValue.
 */
data class FusionShortcutEntity(
    val triggers: List<FusionTrigger>? = null,
    val tasks: List<FusionTask>? = null
) {

    /**
     * Builds an unsaved shortcut of the given type (1: one-key, 2: automation). Each task and
     * trigger gets its spec, the settings read from its extra, and paramIsValid from the fusion
     * entity that checks that kind of setting. A spec without settings has nothing to check.
     */
    fun toShortCut(type: Int): Shortcut {
        val shortcut = Shortcut()
        shortcut.type = type
        // A one-key shortcut is run by its tag (execManualShortcut); the in-app add paths give each
        // a random one.
        if (type == 1) {
            shortcut.tag = "user:${UUID.randomUUID()}"
        }
        val shortcutTasks = mutableListOf<ShortcutTask>()
        tasks.orEmpty().forEachIndexed { index, fusionTask ->
            val task = ShortcutTask()
            task.specId = fusionTask.taskId
            task.index = index
            task.spec = TaskSpecRepo.getInstance().getTaskSpecById(fusionTask.taskId)
            val viewType = task.spec?.configSettings?.viewType
            task.configSettingValues = toConfigSettingValue(fusionTask.extra, viewType)
            task.paramIsValid = viewType == null ||
                taskEntityClass(viewType, fusionTask.extra)?.let {
                    ShortcutGsonUtil.fromJson(fusionTask.extra, it)?.checkParamIsValid()
                } == true
            shortcutTasks.add(task)
        }
        shortcut.tasks = shortcutTasks
        val shortcutTriggers = mutableListOf<ShortcutTrigger>()
        triggers.orEmpty().forEach { fusionTrigger ->
            val trigger = ShortcutTrigger()
            trigger.specId = fusionTrigger.triggerId
            trigger.spec = TriggerSpecRepository.getInstance().findById(fusionTrigger.triggerId)
            val viewType = trigger.spec?.configSetting?.viewType
            trigger.configSettingValue = toConfigSettingValue(fusionTrigger.extra, viewType)
            trigger.paramIsValid = viewType == null ||
                triggerEntityClass(viewType, fusionTrigger.triggerId)?.let {
                    ShortcutGsonUtil.fromJson(fusionTrigger.extra, it)?.checkParamIsValid()
                } == true
            shortcutTriggers.add(trigger)
        }
        shortcut.triggers = shortcutTriggers
        return shortcut
    }

    /**
     * The extra carries the value's keys; the spec's view type is added when the extra has none,
     * so the deserializer picks the right ConfigSettingValue. A spec without settings, or an extra
     * that is not a JSON object, gives null.
     */
    private fun toConfigSettingValue(extra: String?, viewType: Int?): ConfigSettingValue? {
        if (viewType == null || extra.isNullOrEmpty()) {
            return null
        }
        val json = runCatching { JsonParser.parseString(extra) }.getOrNull()
        if (json == null || !json.isJsonObject) {
            return null
        }
        val jsonObject: JsonObject = json.asJsonObject
        if (!jsonObject.has("viewType")) {
            jsonObject.addProperty("viewType", viewType)
        }
        return ConfigSettingValueJson.fromJson(jsonObject.toString())
    }

    private fun taskEntityClass(viewType: Int, extra: String?) = when (viewType) {
        1, 5 -> SwitchFusionTaskEntity::class.java
        3 -> MapToDesMusicFusionTaskEntity::class.java
        4 -> VolumeFusionTaskEntity::class.java
        7 -> TipFusionTaskEntity::class.java
        10 -> TimerFusionTaskEntity::class.java
        // A running goal carries its run mode; a walking goal has only the goal value.
        11 -> if (extra?.contains("\"runMode\"") == true) {
            RunTargetFusionTaskEntity::class.java
        } else {
            WalkingFusionTaskEntity::class.java
        }
        12 -> PlayMusicFusionTaskEntity::class.java
        14 -> AppStatusFusionTaskEntity::class.java
        15 -> PlayLocalMusicFusionTaskEntity::class.java
        16 -> BreenoSkillTaskEntity::class.java
        else -> null
    }

    private fun triggerEntityClass(viewType: Int, triggerId: Int) = when (viewType) {
        // 10015 is the call trigger; the other option lists are on/off states.
        1 -> if (triggerId == 10015) {
            PhoneFusionTriggerEntity::class.java
        } else {
            SwitchFusionTriggerEntity::class.java
        }
        2 -> TimeFusionTriggerEntity::class.java
        4, 18 -> PowerProgressFusionTriggerEntity::class.java
        7 -> SmsFusionTriggerEntity::class.java
        9 -> ArriveHomeOrCompanyFusionTriggerEntity::class.java
        19 -> WlanConnectFusionTriggerEntity::class.java
        20 -> BluetoothConnectFusionTriggerEntity::class.java
        21 -> AppStatusFusionTriggerEntity::class.java
        else -> null
    }
}
