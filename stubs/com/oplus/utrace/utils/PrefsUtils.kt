// Stand-in for the UTrace SDK's com.oplus.utrace.utils.PrefsUtils: the SDK's own small store of
// values kept across restarts (SharedPreferences "utrace_sdk").
package com.oplus.utrace.utils

import android.content.Context
import android.content.SharedPreferences

object PrefsUtils {
    private const val NAME = "utrace_sdk"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
