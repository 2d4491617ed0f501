package data.json

import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Reads the list of config values that tasks stored before schema version 9.
 */
object ConfigSettingValueListJson {

    @JvmStatic
    fun fromJson(json: String?): List<ConfigSettingValue>? {
        if (json.isNullOrEmpty()) return null
        return ShortcutGsonUtil.fromJsonType(json, object : TypeToken<List<ConfigSettingValue>>() {}.type)
    }
}
