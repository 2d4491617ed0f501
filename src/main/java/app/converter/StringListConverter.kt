/*
 * Converts string lists to and from JSON through JsonUtil. Missing or unparsable input becomes an
 * empty list, and a null serialization becomes "".
 */
package app.converter

import app.card.util.JsonUtil
import com.google.gson.reflect.TypeToken

object StringListConverter {
    @JvmStatic
    fun fromJson(jsonString: String?): List<String> {
        // The TypeToken carries the generic List<String> type to the parser.
        val list: List<String>? = JsonUtil.fromJsonType(jsonString, object : TypeToken<List<String>>() {
        }.type)
        return list ?: emptyList()
    }

    @JvmStatic
    fun toJson(value: List<String>): String {
        return JsonUtil.toJson(value) ?: ""
    }
}
