/*
 * Caches rows of the key-value table in memory in two maps: location entries, whose keys contain
 * "home_address" or "company_address" and whose values are LocationValue objects stored as JSON,
 * and plain strings for every other key. The getters read only these maps, so stored data becomes
 * visible only after reloadCaches has run. The setters put the value in the map right away and
 * insert the row through a background task, and clearLocationCache empties the location map and
 * deletes the matching rows.
 */
package com.coloros.shortcuts.framework.db.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.KeyValueSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import app.db.proxy.KeyValueDao
import data.json.ConfigSettingValueJson

class KeyValueRepo private constructor() {
    private val keyValueDao: KeyValueDao = AppDbManager.getInstance().getKeyValueDao()
    private val mapCache: MutableMap<String, String> = HashMap()
    private val locationCache: MutableMap<String, ConfigSettingValue.LocationValue> = HashMap()

    /**
     * Runs its DAO reads and deletes on the calling thread and uses the same key test as
     * reloadCaches, so every row whose key contains either substring is deleted; mapCache is left
     * as it is.
     */
    fun clearLocationCache() {
        locationCache.clear()
        for (keyValueSetting in keyValueDao.getAll()) {
            if (keyValueSetting.key.contains("home_address") ||
                keyValueSetting.key.contains("company_address")
            ) {
                LogUtils2.logDebug(TAG, "update locationCache, key" + keyValueSetting.key)
                keyValueDao.delete(keyValueSetting)
            }
        }
        LogUtils2.logDebug(TAG, "clearAllPrivacy: end")
    }

    fun getLocationValue(key: String): ConfigSettingValue.LocationValue? {
        return locationCache[key]
    }

    /**
     * Never queries the database, so until reloadCaches or setMapValue fills the key, every lookup
     * yields defaultValue.
     */
    fun getMapValue(key: String, defaultValue: String): String {
        return mapCache.getOrDefault(key, defaultValue)
    }

    fun setLocationValue(key: String, value: ConfigSettingValue.LocationValue) {
        LogUtils2.logDebug(TAG, "setLocationValue, key:" + key)
        // The background task reads only its arguments, so the cache write below makes the value
        // readable at once, before the row is stored.
        ThreadUtils.executeBackground { persistLocationValue(key, value, this) }
        locationCache[key] = value
    }

    fun setMapValue(key: String, value: String) {
        LogUtils2.logDebug(TAG, "setMapValue, key: $key")
        ThreadUtils.executeBackground { persistMapValue(key, value, this) }
        mapCache[key] = value
    }

    fun reloadCaches() {
        mapCache.clear()
        locationCache.clear()
        for (keyValueSetting in keyValueDao.getAll()) {
            if (keyValueSetting.key.contains("home_address") || keyValueSetting.key.contains("company_address")) {
                LogUtils2.logDebug(TAG, "update locationCache, key" + keyValueSetting.key)
                // A location key such as "home_address_2" is cached only if its JSON parses to a
                // LocationValue, and otherwise the row is skipped. Non-location rows with a null
                // value are skipped too.
                ConfigSettingValueJson.fromJson(keyValueSetting.value).let { value ->
                    if (value is ConfigSettingValue.LocationValue) {
                        locationCache[keyValueSetting.key] = value
                    }
                }
            } else {
                LogUtils2.logDebug(TAG, "update defaultMapCache, key" + keyValueSetting.key)
                keyValueSetting.value?.let { value ->
                    mapCache[keyValueSetting.key] = value
                }
            }
        }
    }

    companion object {
        private const val TAG = "KeyValueRepo"

        fun getInstance(): KeyValueRepo = InstanceHolder.INSTANCE
    }

    private object InstanceHolder {
        val INSTANCE = KeyValueRepo()
    }

    private fun persistLocationValue(key: String, value: ConfigSettingValue.LocationValue, self: KeyValueRepo) {
        val keyValueSetting = KeyValueSetting().apply {
            this.key = key
            // Saved as JSON, the form that reloadCaches decodes with
            // ConfigSettingValueJson.fromJson.
            this.value = ConfigSettingValueJson.toJson(value)
        }
        self.keyValueDao.insert(keyValueSetting)
    }

    private fun persistMapValue(key: String, value: String, self: KeyValueRepo) {
        val keyValueSetting = KeyValueSetting().apply {
            this.key = key
            this.value = value
        }
        self.keyValueDao.insert(keyValueSetting)
    }
}
