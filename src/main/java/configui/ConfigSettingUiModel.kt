/*
 * Defines the common contract for UI models that wrap a shortcut trigger or task as target,
 * exposing spec data, permissions and an editable config value. Implementations decide how
 * configSettingValue is stored.
 */
package configui

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import permission.PrivacyDialogConfig

interface ConfigSettingUiModel<out T : PrivacyDialogConfig> : PrivacyDialogConfig {

    override val shortcutPermissions: MutableList<String>

    var configSettingValue: ConfigSettingValue?

    val target: T

    val specId: Int

    val title: String

    val desc: String

    val name: String?

    val configSetting: ConfigSetting?

    val viewType: Int

    val iconRes: Int

    val extra: String
        get() = ""

    /**
     * False for the eight spec ids listed, for example 24008. Any other id, including 0, is
     * displayable.
     */
    val isDisplayable: Boolean
        get() = when (specId) {
            24007,
            24005,
            24002,
            24008,
            24009,
            30001,
            30006,
            24017,
            -> false
            else -> true
        }

    /**
     * The default only logs, and TriggerConfigUiModel overrides it.
     */
    fun updateScene(index: Int) {
        LogUtils2.logDebug("ConfigSettingUIModel", "updateScene:$index")
    }

    val configSpecId: Int
}
