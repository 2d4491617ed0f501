/*
 * Converts objects to and from JSON with one shared default Gson, and most entry points accept
 * another Gson instance instead. Most helpers catch failures, log them and return null or a
 * partial list, so callers must handle null results. toJsonString is the exception and lets Gson
 * errors propagate.
 */
package com.coloros.shortcuts.base.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonUtil {

    private val gson = GsonBuilder().create()

    @JvmStatic
    fun toJsonWithGson(obj: Any?, gson: Gson = this.gson): String? {
        return if (obj != null) {
            try {
                gson.toJson(obj)
            } catch (e: Exception) {
                LogUtils2.logTrace("BaseGsonUtil", "beanToJsonStr error:$e")
                null
            }
        } else {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Throwable) {
            LogUtils2.logNotice("BaseGsonUtil", "fromJson failure:$e")
            null
        }
    }

    @JvmStatic
    fun <T> jsonArrayToList(jsonArray: String?, c: Class<T>?, gson: Gson = this.gson): MutableList<T?> {
        val list = mutableListOf<T?>()
        try {
            // The array is parsed into JsonObject elements first, and then each element is
            // converted with c. If one element fails, the elements already converted are kept and
            // the rest are dropped. A null jsonArray makes Gson return null, and the forEach on it
            // throws and is caught, which gives an empty list.
            val lsType = object : TypeToken<MutableList<JsonObject>>() {}.type
            val jsonObjectList = gson.fromJson<MutableList<JsonObject>>(jsonArray, lsType)
            jsonObjectList.forEach {
                val item = gson.fromJson(it, c)
                list.add(item)
            }
        } catch (e: Exception) {
            LogUtils2.logError("BaseGsonUtil", "jsonArrayToArrayList error ", e)
        }
        return list
    }

    @JvmStatic
    fun <T> fromJsonSafe(json: String?, classOfT: Class<T>?, gson: Gson = this.gson): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            LogUtils2.logException("BaseGsonUtil", "fromJson error ${e.message}")
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonType(jsonStr: String?, type: Type?, gson: Gson = this.gson): T? {
        try {
            return gson.fromJson<T>(jsonStr, type)
        } catch (e: Exception) {
            LogUtils2.logError("BaseGsonUtil", "jsonStrToBean error", e)
        }
        return null
    }

    @JvmStatic
    fun toJsonString(obj: Any): String {
        return gson.toJson(obj)
    }

    @JvmName("toJsonStringOf")
    fun Any.toJsonString(): String = toJsonString(this)

    @JvmStatic
    fun toJson(obj: Any?): String? = toJsonWithGson(obj)
}
