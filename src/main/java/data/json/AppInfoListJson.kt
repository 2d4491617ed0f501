/*
 * Serializes through ShortcutGsonUtil. A null list gives null, and null or empty text reads back
 * as null.
 */
package data.json

import com.coloros.shortcuts.framework.db.entity.spec_app_info.AppInfo
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Converts a spec's list of AppInfo to and from JSON.
 */
object AppInfoListJson {

    @JvmStatic
    fun toJson(value: List<AppInfo>?): String? {
        return value?.let { ShortcutGsonUtil.toJson(it) }
    }

    @JvmStatic
    fun fromJson(json: String?): List<AppInfo>? {
        if (json.isNullOrEmpty()) return null
        // The anonymous TypeToken keeps the List<AppInfo> element type for Gson at runtime.
        return ShortcutGsonUtil.fromJsonType(json, object : TypeToken<List<AppInfo>>() {}.type)
    }
}
