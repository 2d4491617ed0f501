package data.json

import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Converts a spec's list of ConfigSetting to and from JSON. Elements are read through the
 * ConfigSetting deserializer of ShortcutGsonUtil.
 */
object ConfigSettingListJson {

    @JvmStatic
    fun toJson(value: List<ConfigSetting>?): String? {
        return value?.let { ShortcutGsonUtil.toJson(it) }
    }

    @JvmStatic
    fun fromJson(json: String?): List<ConfigSetting>? {
        if (json.isNullOrEmpty()) return null
        return ShortcutGsonUtil.fromJsonType(json, object : TypeToken<List<ConfigSetting>>() {}.type)
    }
}
