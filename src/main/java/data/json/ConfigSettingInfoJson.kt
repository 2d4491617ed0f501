package data.json

import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo
import com.coloros.shortcuts.utils.ShortcutGsonUtil

/**
 * Converts one ConfigSettingInfo to and from the JSON text kept in a TEXT column.
 */
object ConfigSettingInfoJson {

    @JvmStatic
    fun toJson(value: ConfigSettingInfo?): String? {
        return value?.let { ShortcutGsonUtil.toJson(it) }
    }

    @JvmStatic
    fun fromJson(json: String?): ConfigSettingInfo? {
        if (json.isNullOrEmpty()) return null
        return ShortcutGsonUtil.fromJson(json, ConfigSettingInfo::class.java)
    }
}
