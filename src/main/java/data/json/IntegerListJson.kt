package data.json

import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Converts a list of ids to and from a JSON array such as [24001,24006].
 */
object IntegerListJson {

    @JvmStatic
    fun toJson(value: List<Int>?): String? {
        return value?.let { ShortcutGsonUtil.toJson(it) }
    }

    @JvmStatic
    fun fromJson(json: String?): List<Int>? {
        if (json.isNullOrEmpty()) return null
        return ShortcutGsonUtil.fromJsonType(json, object : TypeToken<List<Int>>() {}.type)
    }
}
