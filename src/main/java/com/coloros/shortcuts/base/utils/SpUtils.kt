/*
 * Wraps named SharedPreferences files owned by the app context. Reads and writes dispatch on the
 * runtime type of the value: Int, String, Long, Float or Boolean. nextNotificationId keeps a
 * rolling counter in the "shortcut" file. putValue writes with apply, while putValueAsync commits
 * on a background thread.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.content.SharedPreferences
import app.AppContext

/**
 * SharedPreferences操作辅助工具
 *
 */
object SpUtils {

    private const val SHORTCUT_PREF_NAME = "shortcut"
    private const val KEY_LAST_NOTIFICATION_ID = "last_notification_id"

    /** 生成通知栏id，需要保证唯一  */
    @JvmStatic
    @Synchronized
    fun nextNotificationId(): Int {
        // The stored value is the last ID handed out. When the key is absent, the first ID
        // returned is 1.
        var lastId = getInt(SHORTCUT_PREF_NAME, KEY_LAST_NOTIFICATION_ID, 0)
        ++lastId
        // Wraps before overflowing. Example: a stored value of Int.MAX_VALUE-1 becomes
        // Int.MAX_VALUE, which resets to 0, so IDs stay in 0..Int.MAX_VALUE-1.
        if (lastId == Int.MAX_VALUE) {
            lastId = 0
        }
        // The new ID is visible to readers at once; it is written to disk in the background.
        putValue(SHORTCUT_PREF_NAME, KEY_LAST_NOTIFICATION_ID, lastId)
        return lastId
    }

    @JvmStatic
    fun getBoolean(preferenceName: String, key: String, def: Boolean): Boolean =
        getValue(preferenceName, key, def)

    @JvmStatic
    fun getInt(preferenceName: String, key: String, def: Int): Int = getValue(preferenceName, key, def)

    @JvmStatic
    fun getLong(preferenceName: String, key: String, def: Long): Long = getValue(preferenceName, key, def)

    private fun getSharedPreferences2(
        name: String,
        mode: Int
    ): SharedPreferences? {
        return AppContext.instance.context.getSharedPreferences(name, mode)
    }

    @JvmStatic
    fun getString(preferenceName: String, key: String, defValue: String): String =
        getValue(preferenceName, key, defValue)

    private fun <T> getValue(name: String, key: String, defaultValue: T): T {
        logDebug("PrefUtil", "getValueBase: key:${key}")
        val prefs = getSharedPreferences2(name, Context.MODE_PRIVATE) ?: return defaultValue
        // The branch follows the default's runtime type, so the default must have the stored
        // value's type. Unsupported types, such as Double, always return the default without
        // reading.
        return when (defaultValue) {
            is Int -> prefs.getInt(key, defaultValue) as T
            is String -> prefs.getString(key, defaultValue) as T
            is Long -> prefs.getLong(key, defaultValue) as T
            is Float -> prefs.getFloat(key, defaultValue) as T
            is Boolean -> prefs.getBoolean(key, defaultValue) as T
            else -> defaultValue
        }
    }

    private fun putToEditor(
        editor: SharedPreferences.Editor,
        key: String,
        value: Any?
    ) {
        // Null and unsupported types are silently not written, yet apply or commit still runs.
        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
        }
    }

    @JvmStatic
    fun putValue(
        preferenceName: String,
        key: String,
        value: Any?
    ) {
        getSharedPreferences2(preferenceName, Context.MODE_PRIVATE)?.edit()?.apply {
            putToEditor(this, key, value)
            // apply() makes the value visible to readers at once and writes it to disk in the
            // background.
            apply()
        }
    }

    /**
     * 提供异步的putValue操作，主要用于非主线程操作以及不需要实时更新值，值更新有延迟的情况
     */
    @JvmStatic
    fun putValueAsync(preferenceName: String, key: String, value: Any?) {
        getSharedPreferences2(preferenceName, Context.MODE_PRIVATE)?.edit()?.apply {
            putToEditor(this, key, value)
            // Unlike putValue, nothing is visible to readers until the background commit runs, so
            // a read right after this call may return the old value.
            ThreadUtils.runOffMainThread { this.commitEditor() }
        }
    }

    private fun SharedPreferences.Editor.commitEditor() = commit()
}
