/*
 * Parses JSON into an object or a list and writes any value back to JSON through one lazily built
 * Gson, which formats dates as yyyy-MM-dd HH:mm:ss and writes null fields. A Gson passed by the
 * caller replaces the shared one for that call. The two parse methods log any failure and return
 * null.
 */
package app.content

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import logging.Logger
import java.lang.reflect.Type

object GsonTool {

    private val gson by lazy {
        GsonBuilder()
            .apply {
                setDateFormat("yyyy-MM-dd HH:mm:ss")
                serializeNulls()
            }
            .create()
    }

    fun <T> fromJson(json: String, clazz: Class<T>, inGson: Gson? = null): T? {
        try {
            val gGson = inGson ?: gson
            return gGson.fromJson(json, clazz)
        } catch (e: Throwable) {
            Logger.warn("GsonTool", "fromJson failure:$e")
            return null
        }
    }

    fun <T> fromJsonList(json: String, clazz: Class<T>, inGson: Gson?): List<T>? {
        try {
            val gGson = inGson ?: gson
            // TypeToken builds List<clazz> at runtime, because a plain class literal would lose
            // the element type to erasure.
            val listType: Type = TypeToken.getParameterized(MutableList::class.java, clazz).type
            return gGson.fromJson<MutableList<T>>(json, listType)
        } catch (e: Throwable) {
            Logger.warn("GsonTool", "fromJsonList failure:$e")
            return null
        }
    }


    /**
     * Unlike the parsers, this does not catch anything, so serialization errors reach the caller.
     */
    fun Any.toJson(inGson: Gson? = null): String {
        val gGson = inGson ?: gson
        return gGson.toJson(this)
    }
}
