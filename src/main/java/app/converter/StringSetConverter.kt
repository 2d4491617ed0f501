/*
 * Converts string sets to and from JSON through JsonUtil. A null parse result becomes a fresh
 * empty LinkedHashSet, and a null serialization becomes "".
 */
package app.converter

import app.card.util.JsonUtil
import com.google.gson.reflect.TypeToken

object StringSetConverter {

    @JvmStatic
    fun fromJson(jsonString: String?): Set<String> {
        val set: Set<String>? = JsonUtil.fromJsonType(jsonString, object : TypeToken<Set<String>>() {
        }.type)
        // Each fallback is a new mutable set, so callers do not share one instance.
        return set ?: LinkedHashSet()
    }

    @JvmStatic
    fun toJson(value: Set<String>): String {
        return JsonUtil.toJson(value) ?: ""
    }
}
