/*
 * Presents a ShortcutTask as a ConfigSettingUiModel, reading most values from the task's spec and
 * falling back to 0, an empty string or null when the spec is absent. Assigning configSettingValue
 * updates the task and posts it on the default EventBus so that subscribers see the change.
 * configSpecId reduces the spec id to one of two ids, and displayTitle can replace the component
 * title for view type 21.
 */
package configui

import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.getTaskTitle

class TaskConfigUiModel(override val target: ShortcutTask) : ConfigSettingUiModel<ShortcutTask> {

    override var configSettingValue: ConfigSettingValue?
        get() = target.configSettingValues
        set(value) {
            // A null value keeps the stored values, but the task is still posted on the EventBus.
            value?.let {
                target.configSettingValues = it
            }
            // Posting happens after the assignment, so subscribers receive the already updated
            // task.
            org.greenrobot.eventbus.EventBus.getDefault().post(target)
        }

    override val extra: String
        get() = target.spec?.extra.orEmpty()

    override val configSpecId: Int
        get() = if (specId == 24008) {
            10017
        } else {
            10018
        }

    override val viewType: Int
        get() = target.spec?.viewType ?: 0

    /**
     * Gives 0 when the task has no spec, which also sends configSpecId to 10018.
     */
    override val specId: Int
        get() = target.spec?.id ?: 0

    override val privacyDialogType: PrivacyDialogType
        get() = target.privacyDialogType

    override val registerAppPermissions: List<String>
        get() = target.registerAppPermissions

    override val shortcutPermissions: MutableList<String>
        get() = target.shortcutPermissions

    override val title: String
        get() = target.componentTitle.orEmpty()

    override val desc: String
        get() = target.componentDesc.orEmpty()

    override val name: String?
        get() = target.spec?.name

    override val configSetting: ConfigSetting?
        get() = target.spec?.configSettings

    override val iconRes: Int
        get() = target.spec?.icon ?: 0

    val grayIcon: Int
        get() = target.spec?.grayIcon ?: 0

    /**
     * Read from the task itself, not from its spec, unlike iconRes and grayIcon.
     */
    val configIcon: Int
        get() = target.configIcon

    val displayTitle: String?
        get() {
            // Unlike title, this keeps a null component title instead of turning it into an empty
            // string.
            val title = target.componentTitle
            // 视图类型为21时优先使用修改后的任务标题
            return if (viewType == 21) {
                // A null result from getTaskTitle falls back to the component title, which can
                // itself be null.
                getTaskTitle(target) ?: title
            } else {
                title
            }
        }
}
