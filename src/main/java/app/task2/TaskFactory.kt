/*
 * Builds the executable task for one step of a shortcut. createTask picks a BaseTask subclass by
 * the step's spec.tag and copies spec fields, the shortcut id and the step's config value onto it.
 * Each tag decides which of taskType, taskName, errorCode, configValue, configSetting, title and
 * taskId get set, so the returned tasks are not filled uniformly. A null spec, or a tag with no
 * branch, yields null, which callers must handle. getDisplayName picks the label for tasks whose
 * name depends on the chosen config value.
 */
package app.task2

import android.content.Context
import android.text.TextUtils
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue

object TaskFactory {
    private const val TAG = "TaskFactory"

    /**
     * @param context 上下文
     * @param shortcut 捷径实体
     * @param shortcutTaskParam 任务实体
     * @param taskType 任务类型
     * @param useOriginValue 是否使用原始的值, 这里只考虑音量和亮度的的值
     */
    @JvmStatic
    fun createTask(
        context: Context,
        shortcut: Shortcut,
        shortcutTaskParam: ShortcutTask,
        taskType: Int,
        useOriginValue: Boolean = false,
    ): BaseTask? {
        val spec = shortcutTaskParam.spec
        // task stays null unless a branch below matches.
        var task: BaseTask?
        if (null == spec?.tag) {
            LogUtils2.logDebug(TAG, "getTask Param <shortTask> is no valid.")
        }
        if (null != spec) {
            LogUtils2.logDebug(TAG, "spec.tag=${spec.tag}")
            // Every branch except takeaway_mode sets the taskType property to spec.id after
            // construction. After the apply block, those tasks hold spec.id rather than the
            // taskType argument.
            task = when (spec.tag) {
                "play_local_music" -> {
                    PlayLocalMusicTask(context, taskType).apply {
                        this.taskType = spec.id
                        // The label comes straight from the spec's name resource. Branches using
                        // getDisplayName instead vary it with the step's config value.
                        this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                        // errorCode is set to the owning shortcut's id, and only in some branches.
                        // The other branches leave it at whatever BaseTask holds.
                        this.errorCode = shortcut.id
                        this.configValue = shortcutTaskParam.configSettingValues
                    }
                }
                "launch_app" -> LaunchAppTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "close_app" -> ExitAppTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "cleanup_acceleration" -> PhoneCleanupTask(context,
                    taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                }

                // Oassist接口的Task
                "takeaway_mode" -> SupportTaskDrasaRia(context,
                    taskType,
                    useOriginValue).apply {
                    this.configValue = shortcutTaskParam.configSettingValues
                    // takeaway_mode keeps the constructor's taskType and gets the tag in drasaRiaTaskName
                    // instead of a taskName.
                    setDrasaRiaTaskName(spec.tag)
                }

                "flashlight" -> FlashlightTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "clock" -> ClockTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "reminder" -> ReminderTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "arrived_where_reminder" -> ArrivedRemindTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    // setScene receives spec.id, the same value just stored in taskType.
                    setScene(spec.id)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "drive_mode" -> SmartDriveModeTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "focus_mode" -> FocusModeTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "media_volume" -> MediaVolumeTask(context, taskType, useOriginValue).apply {
                    // useOriginValue is passed through so the volume can be restored from its
                    // stored original value.
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "breeno_speech" -> SpeechTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                    // title holds the spec's package name. HealthTask in the same way treats title
                    // as the package to check and launch.
                    this.title = spec.packageName
                }

                // IPC接口的Task
                "do_not_disturb",
                "ringing_volume",
                "mobile_data",
                "airplane",
                "ultra_visual",
                "night_mode",
                "rotation",
                "nfc",
                "wifi",
                "auto_brightness",
                "power_save",
                "brightness",
                "eye_protect",
                "hotspot",
                "location",
                "bluetooth",
                -> SettingIpcTask(context, taskType, useOriginValue).apply {
                    // All sixteen setting tags share SettingIpcTask, and buildBundle has a
                    // matching branch for each of them.
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    this.configValue = shortcutTaskParam.configSettingValues
                    // Without this key, SettingIpcTask.executeTask only logs and changes nothing.
                    setSettingKey(spec.tag)
                }

                // 高亮Task
                "breeno_meal",
                "breeno_pursue_stars",
                "breeno_video_course",
                "breeno_clock_on",
                -> HighlightTask(context, taskType).apply {
                    this.taskType = spec.id
                    // HighlightTask reads its execute id from this configSetting.
                    // spec.configSettings must therefore be a ConfigSetting.Highlight with an
                    // executeId, or the task ends without acting.
                    this.configSetting = spec.configSettings
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    this.configValue = shortcutTaskParam.configSettingValues
                }

                "health" -> HealthTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.configValue = shortcutTaskParam.configSettingValues
                    this.title = spec.packageName
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    // taskId feeds HealthTask's version checks. A null spec.version gives 0.
                    this.taskId = spec.version?.toInt() ?: 0
                }
                "taxi" -> TaxiTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    this.configValue = shortcutTaskParam.configSettingValues
                }

                "screen_shot" -> ScreenshotTask(context, taskType).apply {
                    // screen_shot receives neither configValue nor errorCode.
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                }
                "nearby" -> NearbyTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                "navigation" -> {
                    NavigationTask(context, taskType).apply {
                        this.taskType = spec.id
                        this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                        this.errorCode = shortcut.id
                        this.configValue = shortcutTaskParam.configSettingValues
                    }
                }


                "common_execute_app" -> CommonExecuteAppTask(context, taskType).apply {
                    // common_execute_app gets configSetting and title but no configValue.
                    this.taskType = spec.id
                    this.configSetting = spec.configSettings
                    this.taskName = ResourceUtil.getStringByResName(spec.nameResName)
                    this.errorCode = shortcut.id
                    this.title = spec.packageName
                }
                "clear_horn" -> ClearHornTask(context, taskType).apply {
                    this.taskType = spec.id
                    this.taskName = getDisplayName(spec, shortcutTaskParam.configSettingValues)
                    // clear_horn is the only branch that also receives the whole ShortcutTask,
                    // besides its spec's configSettings.
                    this.shortcutTask = shortcutTaskParam
                    this.configSetting = spec.configSettings
                    this.configValue = shortcutTaskParam.configSettingValues
                }
                else -> null
            }
        } else {
            task = null
        }
        return task
    }

    /**
     * Combines ShortcutTask's description and title lookups for this spec and value. The
     * description wins only when it is non-empty and viewType is 1; otherwise the title is used.
     * Example: viewType 2 with a non-empty description still shows the title.
     */
    private fun getDisplayName(spec: TaskSpec, value: ConfigSettingValue?): String {
        var displayName = ShortcutTask.getComponentDesc(spec, value)
        val title = ShortcutTask.getComponentTitle(spec, value)
        if (TextUtils.isEmpty(displayName) || spec.viewType != 1) {
            // 描述为空或viewType不为1时, 显示动作标题
            displayName = title
        }
        // A null from the chosen lookup falls back to the spec's name resource. Example: viewType
        // 1 with an empty description and a null title returns the name resource.
        return displayName ?: ResourceUtil.getStringByResName(spec.nameResName)
    }
}
