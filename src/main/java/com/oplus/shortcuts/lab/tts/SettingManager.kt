/*
 * Keeps a cached speech voice configuration read from the secure setting
 * "key_speech_assist_timbre_info". loadConfig parses it on a background coroutine and replaces the
 * cache, and getCachedConfig returns whatever value is cached at that moment. A change to the
 * setting that reaches the observer is only logged, so the cache changes only when loadConfig runs
 * again.
 */
package com.oplus.shortcuts.lab.tts

import android.database.ContentObserver
import android.provider.Settings
import app.AppContext
import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SettingManager {

    private const val TAG = "SettingManager"

    /**
     * Has no Handler, so onChange is delivered on a binder thread, and it only logs.
     */
    private class SettingObserver: ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            LogUtils2.logDebug(TAG, "onChange, selfChange: $selfChange")
            notifyChange()
        }
    }

    private val observer = SettingObserver()

    /**
     * Holds the defaults until the first loadConfig finishes, so a read before that returns
     * SettingConfig().
     */
    private var config = SettingConfig()

    fun getCachedConfig(): SettingConfig = config

    /**
     * Returns at once, and the cache is updated later on Dispatchers.Default.
     */
    fun loadConfig() {
        ShortcutsScope.launch(Dispatchers.Default) {
            try {
                val configJson = Settings.Secure.getString(AppContext.application.contentResolver, "key_speech_assist_timbre_info")
                LogUtils2.logDebug(TAG, "parseConfig, configJson = $configJson")
                val settingConfigTemp = GsonUtil.fromJsonSafe(configJson, SettingConfig::class.java)
                LogUtils2.logDebug(TAG, "parseConfig, settingConfigTemp = $settingConfigTemp")
                // A roleType of "USER_TIMBRE" or JSON that cannot be parsed both reset the cache
                // to the defaults.
                config = settingConfigTemp?.let {
                    if (it.roleType == "USER_TIMBRE") SettingConfig() else it
                } ?: run {
                    SettingConfig()
                }

            } catch (t: Throwable) {
                // When the read throws, the previous cached value is kept.
                LogUtils2.logError(TAG, "parseConfig, get settings value exception ${t.message}")
            }
            LogUtils2.logDebug(TAG, "parseConfig, settingConfigCache = $config")
        }
    }

    private fun notifyChange() {
        logUnsupportedRole()
    }

    private fun logUnsupportedRole() {
        LogUtils2.logDebug(TAG, "not support modify role")
    }
}
