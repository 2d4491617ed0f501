/*
 * Converts integer lists to and from JSON through JsonUtil, giving non-null results both ways so
 * callers never handle null.
 */
package app.converter

import app.card.util.JsonUtil
import com.google.gson.reflect.TypeToken

object IntListConverter {

    @JvmStatic
    fun toJson(value: List<Int>?): String {
        return JsonUtil.toJson(value) ?: ""
    }

    /**
     * 将 JSON 字符串转换为 List<Integer>
     *
     * @param jsonString JSON 字符串
     * @return List<Integer>，结果为空时返回空列表
     */
    @JvmStatic
    fun fromJson(jsonString: String?): List<Int> {
        // An anonymous TypeToken subclass keeps the List<Int> element type at runtime, which a
        // plain class literal would lose.
        val list: List<Int>? = JsonUtil.fromJsonType(jsonString, object : TypeToken<List<Int>>() {
        }.type)
        return list ?: emptyList()
    }
}
