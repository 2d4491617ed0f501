/*
 * Open base UI model for a ShortcutTrigger, reading spec values with 0, empty or null fallbacks.
 * Assigning configSettingValue always overwrites the trigger's value, null included, and then
 * posts the trigger on the default EventBus. updateScene turns an index into a scene id from the
 * spec's sceneIds list. RecoverableTriggerUiModel extends this class and replaces only desc.
 */
package configui

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue

open class TriggerConfigUiModel(override val target: ShortcutTrigger) : ConfigSettingUiModel<ShortcutTrigger> {

    companion object {
        private const val TAG = "TriggerConfigSettingUIModel"
    }

    override var configSettingValue: ConfigSettingValue?
        get() = target.configSettingValue
        set(value) {
            // Any value, including null, is stored on the trigger before the trigger is passed to
            // EventBus.
            target.configSettingValue = value
            // Runs after the assignment, so subscribers see the new value, or null.
            org.greenrobot.eventbus.EventBus.getDefault().post(target)
        }

    override val configSpecId: Int
        get() = specId

    override val viewType: Int
        get() = target.spec?.viewType ?: 0

    /**
     * Gives 0 when the trigger has no spec.
     */
    override val specId: Int
        get() = target.spec?.id ?: 0

    override val privacyDialogType: PrivacyDialogType
        get() = target.privacyDialogType

    override val registerAppPermissions: List<String>
        get() = target.registerAppPermissions

    override val shortcutPermissions: MutableList<String>
        get() = target.shortcutPermissions.toMutableList()

    override val title: String
        get() = target.getComponentTitle().orEmpty()

    override val desc: String
        get() = target.getComponentDesc().orEmpty()

    override val name: String?
        get() = target.spec?.name

    override val configSetting: ConfigSetting?
        get() = target.spec?.configSetting

    override val iconRes: Int
        get() = target.spec?.iconRes ?: 0

    open val grayIcon: Int
        get() = target.spec?.grayIconRes ?: 0

    /**
     * Defaults to the spec icon and is open so that subclasses can replace it.
     */
    open val configIcon: Int
        get() = iconRes

    override fun updateScene(index: Int) {
        LogUtils2.logDebug(TAG, "updateScene sceneIds: ${target.spec?.sceneIds} index:$index")
        // With no spec or no sceneIds, sceneId is left unchanged. An index out of range stores 0,
        // so with sceneIds [5, 7] index 1 gives 7 and index 2 gives 0.
        target.spec?.sceneIds?.let { sceneIds ->
            target.sceneId = sceneIds.getOrElse(index) { 0 }
        }
    }
}
