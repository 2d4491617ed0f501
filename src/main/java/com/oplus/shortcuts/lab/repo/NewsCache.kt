/*
 * Caches one expirable value in memory and on disk, and holds back new values while playback is
 * active. update writes each changed value to disk, but during playback, unless forced, it parks
 * the value in pendingCache. getValidMemoryCache promotes that pending value once playback has
 * stopped, if it has not expired. loadCache tries memory first and then disk, and a valid disk
 * value refills memoryCache.
 */
package com.oplus.shortcuts.lab.repo

import app.cache.expiry.Expirable
import app.feature.isNewsCacheEnabled
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.shortcuts.player.impl.PlayStation
import java.util.concurrent.atomic.AtomicReference

class NewsCache<T : Expirable>(private val valueClass: Class<T>, private val cacheName: String) {

    private val tag = "NewsCache_$cacheName"

    private val memoryCache = AtomicReference<T?>()
    private val pendingCache = AtomicReference<T?>()

    private val diskCache = DiskCacheHelper<T>(cacheName)

    fun isEnabled() = isNewsCacheEnabled()

    fun clearCache() {
        memoryCache.set(null)
        pendingCache.set(null)
        diskCache.deleteCache()
    }

    fun getValidMemoryCache(): T? {
        // While playing, the current memory value is returned with no expiry check and no pending
        // promotion.
        if (PlayStation.instance.isPlaying()) {
            return memoryCache.get()
        }
        LogUtils2.logDebug(tag, "getMemCache ${pendingCache.get()?.isNotExpired()}")
        // 优先去pending处读
        val pending = pendingCache.get()
        if (pending != null && pending.isNotExpired()) {
            memoryCache.set(pendingCache.get())
            pendingCache.set(null)
            return memoryCache.get()
        }
        val cur = memoryCache.get()
        if (cur != null && cur.isNotExpired()) {
            return memoryCache.get()
        }
        // 表示均已经过期
        memoryCache.set(null)
        return null
    }

    fun getMemoryCache() = memoryCache.get()

    suspend fun loadCache(): T? {
        LogUtils2.logDebug("NewsCache", "loadCache")
        val memVal = getValidMemoryCache()
        if (memVal != null && memVal.isNotExpired()) {
            LogUtils2.logDebug("NewsCache", "load, backup Cache valid")
            return memVal
        }

        val diskBean = loadDiskCache()
        if (diskBean != null && diskBean.isNotExpired()) {
            LogUtils2.logDebug("NewsCache", "load, disk Cache valid")
            return diskBean
        }
        return null
    }

    suspend fun loadDiskCache(): T? {
        // DiskCacheHelper.read reaches disk only on its first call, so later calls here get null
        // even when a file exists.
        val diskCacheValue = diskCache.read(valueClass)
        if (diskCacheValue != null && diskCacheValue.isNotExpired()) {
            memoryCache.set(diskCacheValue)
            return diskCacheValue
        }
        return null
    }

    /**
     * @param forceMemory 强制更新内存
     * @return Boolean true表示更新了当前内存
     */
    suspend fun update(value: T, forceMemory: Boolean): Boolean {
        // A value equal to the current memory value is neither stored nor saved, and false is
        // returned.
        if (memoryCache.get() == value) return false
        var updateCurrent = true

        if (!forceMemory && PlayStation.instance
                .isPlaying()
        ) {
            pendingCache.set(value)
            updateCurrent = false
        } else {
            memoryCache.set(value)
        }
        diskCache.save(value)
        return updateCurrent
    }

}
