package setting

import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue

/**
 * Takes a setting value that a setting page hands over when it opens. Pages look one up through
 * Koin and skip the call when none is bound.
 */
interface SettingValueHandler {
    fun handle(value: ConfigSettingValue)
}
