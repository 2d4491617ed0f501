package data.json

import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Reads the list of config infos that tasks stored before schema version 9.
 */
object ConfigSettingInfoListJson {

    @JvmStatic
    fun fromJson(json: String?): List<ConfigSettingInfo>? {
        if (json.isNullOrEmpty()) return null
        return ShortcutGsonUtil.fromJsonType(json, object : TypeToken<List<ConfigSettingInfo>>() {}.type)
    }
}
