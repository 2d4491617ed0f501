package data.json

import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.ShortcutGsonUtil

/**
 * Converts one ConfigSettingValue to and from the JSON text kept in a TEXT column. Reading goes
 * through ShortcutGsonUtil, whose deserializer picks the subclass by "viewType". A place's
 * coordinates are kept encrypted (the "latitude"/"longitude" keys; the plain ones are not written).
 */
object ConfigSettingValueJson {

    @JvmStatic
    fun toJson(value: ConfigSettingValue?): String? {
        return value?.let { (it as? ConfigSettingValue.LocationValue)?.encryptLocation(); ShortcutGsonUtil.toJson(it) }
    }

    @JvmStatic
    fun fromJson(json: String?): ConfigSettingValue? {
        if (json.isNullOrEmpty()) return null
        return ShortcutGsonUtil.fromJson(json, ConfigSettingValue::class.java)
            .also { (it as? ConfigSettingValue.LocationValue)?.decryptLocation() }
    }

    @JvmStatic
    fun jsonToModel(json: String?): ConfigSettingValue? = fromJson(json)
}
