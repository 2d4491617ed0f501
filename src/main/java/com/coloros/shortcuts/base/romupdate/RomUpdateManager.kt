/*
 * Loads named configs on IO coroutines, one at a time under a shared mutex. For each name it tries
 * three sources in order: the string from the provider, the cached XML under filesDir/rus_configs,
 * then the bundled asset. It keeps the first source that works in a concurrent map and calls
 * notifyUpdate on it. The provider and cached sources must pass isVersionSatisfied, but the asset
 * is taken without a version check. A remote config that passes is written to the cache file, and
 * a cached file that fails is deleted. Getters only read the map, so they return the previous
 * entry, or null, until a load finishes.
 */
package com.coloros.shortcuts.base.romupdate

import android.content.Context
import app.AppContext
import app.KoinComponentHelper as Injector
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object RomUpdateManager {
    private const val TAG = "RomUpdateManager"

    /**
     * Lazy, so the application context is fetched on first file or asset access rather than when
     * the object is created.
     */
    private val context by lazy { createContext() }
    /**
     * CopyOnWriteArrayList lets initData iterate over a snapshot while registerConfig adds names
     * from other threads, without a ConcurrentModificationException.
     */
    private val configNames: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Holds the last accepted instance per name. Entries are replaced on later loads but never
     * removed.
     */
    private val configCache: MutableMap<String, RomConfig> = ConcurrentHashMap()
    /**
     * One mutex for all names, so provider reads, cache writes and deletes from overlapping loads
     * never interleave.
     */
    private val loadMutex = Mutex()

    private fun createContext(): Context = AppContext.getContext()

    /**
     * 加载本地assets文件
     */
    private fun loadAssetFile(configName: String): RomConfig? {
        LogUtils2.logDebug(TAG, "loadAssetFile configName = $configName")
        // Each load asks the injector for a new instance by name, and a null result is treated as
        // an unknown config name.
        val configInstance: RomConfig? = Injector.injectFactoryByName<RomConfig>(configName)
        if (configInstance == null) {
            LogUtils2.logError(TAG, "loadAssetFile($configName): unknown config")
            return null
        }
        // If the asset cannot be opened, the instance is still returned, just unparsed. `use`
        // closes the stream after parsing.
        openAssetsFile("${configName}.xml")?.use { configInstance.parseStream(it) }
        return configInstance
    }

    /**
     * 加载本地文件
     */
    private fun loadCachedFile(configName: String): RomConfig? {
        // The trailing slash matters here. For example, app_shortcut_config_list resolves to
        // filesDir/rus_configs/app_shortcut_config_list.xml, the same file that writeConfigXml
        // produces.
        val path = context.filesDir.absolutePath + "/rus_configs/"
        LogUtils2.logDebug(TAG, "loadCachedFile, path:$path")
        val configInstance: RomConfig? = Injector.injectFactoryByName<RomConfig>(configName)
        if (configInstance == null) {
            LogUtils2.logError(TAG, "loadCachedFile($configName): unknown config")
            return null
        }
        openCachedFile("${path}${configName}.xml")?.use { configInstance.parseStream(it) }
        return configInstance
    }

    /**
     * 加载在线传递的String类型数据
     */
    private fun loadRemoteStr(configName: String, configData: String?): RomConfig? {
        // Null or empty provider data returns before any instance is created, so loadRusConfig
        // falls through to the cached file.
        if (configData.isNullOrEmpty()) {
            return null
        }
        LogUtils2.logDebug(TAG, "loadRemoteStr, str.length:${configData.length}")
        val configInstance: RomConfig? = Injector.injectFactoryByName<RomConfig>(configName)
        if (configInstance == null) {
            LogUtils2.logError(TAG, "loadRemoteStr($configName): unknown config")
            return null
        }
        openStrInput(configData)?.use { configInstance.parseStream(it) }
        return configInstance
    }

    /**
     * 打开assets文件
     */
    private fun openAssetsFile(assetName: String): InputStream? {
        return try {
            context.assets.open(assetName)
        } catch (e: Throwable) {
            LogUtils2.logError(TAG, "openAssetsFile failure:${e.message}")
            null
        }
    }

    /**
     * 打开缓存文件
     */
    private fun openCachedFile(assetName: String): InputStream? {
        return try {
            val assetFile = File(assetName)
            // A missing file is a normal case and is only logged at debug level. The return inside
            // try leaves the function directly.
            if (!assetFile.exists()) {
                LogUtils2.logDebug(TAG, "openCachedFile, file not exist:$assetFile")
                return null
            }
            FileInputStream(assetFile)
        } catch (e: Throwable) {
            LogUtils2.logError(TAG, "openCachedFile failure:${e.message}")
            null
        }
    }

    /**
     * 将配置写入缓存文件
     */
    private fun writeConfigXml(configName: String, configData: String?) {
        // Empty input writes nothing, so any existing cached file stays in place.
        if (configName.isEmpty() || configData == null || configData.isEmpty()) {
            LogUtils2.logError(TAG, "updateConfigCache, empty content")
            return
        }
        try {
            val path = File(context.filesDir, "rus_configs")
            if (!path.exists() && !path.mkdirs()) {
                throw IOException("RUS Config Directory creation failed")
            }
            val dataFile = File(path, "${configName}.xml")
            // The old file is removed before the rename so renameTo does not meet an existing
            // target.
            if (dataFile.exists()) {
                dataFile.delete()
            }
            // The data goes to a .temp file first and is then renamed, so the final name only
            // appears once the text is fully written.
            val dataTempFile = File(path, "${configName}.xml.temp")
            if (dataTempFile.exists()) {
                dataTempFile.delete()
            }
            dataTempFile.writeText(configData)
            dataTempFile.renameTo(dataFile)
        } catch (e: Throwable) {
            LogUtils2.logError(TAG, "writeDataXml failed:${e.message}")
        }
    }

    /**
     * 将String 转换为 InputStream
     */
    private fun openStrInput(configData: String?): InputStream? {
        if (configData.isNullOrEmpty()) {
            return null
        }
        return try {
            ByteArrayInputStream(configData.toByteArray(Charsets.UTF_8))
        } catch (e: Throwable) {
            LogUtils2.logWarning(TAG, "openStrInput failure: ${e.message}")
            null
        }
    }

    /**
     * 删除缓存文件
     */
    private fun deleteCachedFile(configName: String) {
        LogUtils2.logDebug(TAG, "deleteCachedFile configName = $configName")
        val path = File(context.filesDir, "rus_configs")
        // This is the same path that writeConfigXml writes and loadCachedFile reads.
        val dataFile = File(path, "${configName}.xml")
        if (dataFile.exists()) {
            dataFile.delete()
        }
    }

    /**
     * 从Provider获取配置数据
     */
    private fun getDataFromProvider(configName: String): String? {
        val xmlStr = RomUpdateProviderHelper.queryXml(configName)
        LogUtils2.logDebug(TAG, "getDataFromProvider filterName = $configName")
        return xmlStr
    }

    /**
     * 分别自远端或者本地加载配置
     */
    private suspend fun loadRusConfig(configName: String) {
        withContext(Dispatchers.IO) { loadMutex.withLock {
            val configData = getDataFromProvider(configName)
            val remoteRc = loadRemoteStr(configName, configData)
            // A remote config is accepted only if its parsed version meets the required one. For
            // example, current 5 with required 3 is accepted, while current 2 with required 3
            // falls back to the cached file.
            if (remoteRc?.isVersionSatisfied() == true) {
                LogUtils2.logDebug(TAG, "loadRusConfig, remote success")
                configCache[configName] = remoteRc
                // The config is persisted after caching, so a later load with no provider data can
                // still reach it through the cached file.
                writeConfigXml(configName, configData)
            } else {
                val localRc = loadCachedFile(configName)
                if (localRc?.isVersionSatisfied() == true) {
                    LogUtils2.logDebug(TAG, "loadRusConfig, local success")
                    configCache[configName] = localRc
                } else {
                    LogUtils2.logDebug(TAG, "loadRusConfig, local failed")
                    // The cached file is removed when it is missing or fails the version check,
                    // leaving only the asset.
                    deleteCachedFile(configName)
                    loadAssetFile(configName)?.let {
                        LogUtils2.logDebug(TAG, "loadRusConfig, assets success")
                        configCache[configName] = it
                    } ?: LogUtils2.logError(TAG, "loadRusConfig, assets failed")
                }
            }
            // This notifies whatever the map holds. If every source failed on this load, that is
            // the entry from an earlier load.
            configCache[configName]?.notifyUpdate()
            LogUtils2.logDebug(TAG, "loadRusConfig over, notify update:${configCache[configName]}")
        } }
    }

    /**
     * Duplicate names are ignored. The first registration starts a load right away.
     */
    fun registerConfig(configName: String) {
        if (!configNames.contains(configName)) {
            configNames.add(configName)
            updateConfig(configName)
        }
    }

    fun initData() {
        LogUtils2.logDebug(TAG, "initData")
        // This makes sure the default shortcut list is always loaded, even if nothing registered
        // it.
        if (!configNames.contains("app_shortcut_config_list")) {
            configNames.add("app_shortcut_config_list")
        }
        // One coroutine loads the names one after another. Each load still takes the mutex, so it
        // also waits for any updateConfig loads already running.
        ShortcutsScope.launch(Dispatchers.IO) {
            for (key in configNames) {
                loadRusConfig(key)
            }
        }
    }

    fun updateConfig(configName: String) {
        // Returns before loading finishes, so getConfig can still return the older entry right
        // after this call.
        ShortcutsScope.launch(Dispatchers.IO) {
            loadRusConfig(configName)
        }
    }

    fun getShortcutConfigList(): AppListConfig? {
        // Null until the first load for this name succeeds, or if the cached instance is not an
        // AppListConfig.
        return configCache["app_shortcut_config_list"] as? AppListConfig
    }

    fun getConfig(configName: String): RomConfig? = configCache[configName]
}
