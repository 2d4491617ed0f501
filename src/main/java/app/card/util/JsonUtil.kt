/*
 * Wraps the GsonUtil helpers around one shared Gson instance, so writing and parsing here use the
 * same CardOption deserializer.
 */
package app.card.util

import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOptionDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * JSON 工具类
 */
object JsonUtil {

    /**
     * Built once, when the object is first used; the registration sends every value declared as
     * CardOption through CardOptionDeserializer.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(CardOption::class.java, CardOptionDeserializer())
        .create()

    @JvmStatic
    fun toJson(`object`: Any?): String? {
        return GsonUtil.toJsonWithGson(`object`, gson)
    }

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>?): T? {
        return GsonUtil.fromJsonSafe(json, cls, gson)
    }

    @JvmStatic
    fun<T> fromJsonType(json: String?, type: Type?): T? {
        return GsonUtil.fromJsonType(json, type, gson)
    }
}
