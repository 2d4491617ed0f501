/*
 * Reads and writes system settings through the application's content resolver, turning any thrown
 * exception into a logged warning so callers never see a failure. Reads fall back to the caller's
 * default, and an app setting that is not stored also yields that default.
 */
package com.coloros.shortcuts.base.utils

import app.AppContext
import settings.SettingsCompat.AppSettings
import settings.SettingsCompat.SecureSettings

object AppSettingsUtils {

    @JvmStatic
    fun getSecureInt(key: String, default: Int): Int {
        return AppContext.instance.context.contentResolver
            .runCatching {
                SecureSettings.getInt(this, key, default)
            }.getOrElse {
                LogUtils.w("AppSettingsUtils", "get app secure fail: $it")
                default
            }
    }

    @JvmStatic
    fun getAppSetting(key: String, defaultValue: String): String {
        return AppContext.instance.context.contentResolver
            .runCatching {
                AppSettings.get(this, key) ?: defaultValue
            }.getOrElse {
                LogUtils.w("AppSettingsUtils", "getAppSettings fail: $it")
                defaultValue
            }
    }

    @JvmStatic
    fun putAppSetting(key: String, value: String) {
        AppContext.instance.context.contentResolver
            .runCatching {
                // A failed write is only logged; the caller gets no signal that the write did not
                // happen.
                AppSettings.put(this, key, value)
            }.getOrElse {
                LogUtils.w("AppSettingsUtils", "putAppSettings fail: $it")
            }
    }
}
