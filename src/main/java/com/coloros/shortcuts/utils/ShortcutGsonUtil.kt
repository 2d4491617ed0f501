/*
 * Null-tolerant readers for org.json objects and arrays, plus Gson conversion through one shared
 * instance that has custom deserializers for ConfigSetting and ConfigSettingValue. Each reader
 * returns its default or null for a null container or key. Any exception it catches is logged as a
 * warning instead of being passed on.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingDeserializer
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValueDeserializer
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

object ShortcutGsonUtil {
    /**
     * Built once with the object; toJson, fromJson and fromJsonType all pass this instance to
     * GsonUtil, so both config types go through their deserializers.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(ConfigSetting::class.java, ConfigSettingDeserializer())
        .registerTypeAdapter(ConfigSettingValue::class.java, ConfigSettingValueDeserializer())
        .create()

    @JvmStatic
    fun getInt(jsonObject: JSONObject?, key: String?, defaultValue: Int): Int {
        if (jsonObject == null || key == null) return defaultValue
        return runCatching {
            // optInt itself returns defaultValue for a missing key or a value that is not numeric.
            jsonObject.optInt(key, defaultValue)
        }.onFailure {
            LogUtils2.w("ShortcutGsonUtil", "getInt error: $it")
        }.getOrElse {
            defaultValue
        }
    }

    @JvmStatic
    fun getJSONArray(jsonObject: JSONObject?, key: String?): JSONArray? {
        if (jsonObject == null || key == null) return null
        return runCatching {
            jsonObject.optJSONArray(key)
        }.onFailure {
            LogUtils2.w("ShortcutGsonUtil", "getJSONArray error: $it")
        }.getOrNull()
    }

    @JvmStatic
    fun getArrayObject(array: JSONArray?, index: Int): JSONObject? {
        // Out-of-range indices return null before any lookup: for a length of 3, index 3 or -1
        // gives null. optJSONObject also gives null when the element is not an object.
        if (array == null || array.length() == 0 || index !in 0 until array.length()) return null
        return runCatching {
            array.optJSONObject(index)
        }.onFailure {
            LogUtils2.w("ShortcutGsonUtil", "getArrayObject error: $it")
        }.getOrNull()
    }

    @JvmStatic
    fun getJSONObject(jsonObject: JSONObject?, key: String?): JSONObject? {
        if (jsonObject == null || key == null) return null
        return runCatching {
            jsonObject.optJSONObject(key)
        }.onFailure {
            LogUtils2.w("ShortcutGsonUtil", "getJSONObject error: $it")
        }.getOrNull()
    }

    @JvmStatic
    fun getString(jsonObject: JSONObject?, key: String?): String? {
        if (jsonObject == null || key == null) return null
        return runCatching {
            // Unlike the opt readers, getString throws JSONException on a missing key, so an
            // absent key goes through onFailure, logs a warning and returns null.
            jsonObject.getString(key)
        }.onFailure {
            LogUtils2.w("ShortcutGsonUtil", "getString error: $it")
        }.getOrNull()
    }

    @JvmStatic
    fun toJson(data: Any?): String? = GsonUtil.toJsonWithGson(data, gson)

    @JvmStatic
    fun <T : Any> fromJson(data: String?, clazz: Class<T>): T? {
        return GsonUtil.fromJsonSafe(data, clazz, gson)
    }

    @JvmStatic
    fun <T> fromJsonType(data: String?, type: Type): T? {
        return GsonUtil.fromJsonType(data, type, gson)
    }
}

/**
 * The JSON helpers under the name some callers use for them.
 */
typealias JsonUtils = ShortcutGsonUtil
