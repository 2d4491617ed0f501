/*
 * Lazily creates one process-wide media3 SimpleCache in an "audio_cache" folder under the app's
 * cache directory, capped by an LRU evictor, and hands it to callers of getCache. The first caller
 * runs initCache inside the lock. Every later call returns the stored result through the volatile
 * flag without locking. If directory setup or cache construction fails, cache stays null but the
 * flag is still set, so later calls return null without retrying.
 */
package app.player.media

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import logging.Logger

/**
 * 音频缓存管理器
 * 负责管理 ExoPlayer 音频缓存的生命周期
 * 使用单例模式和线程安全的延迟初始化
 */
object AudioCacheManager {
    /**
     * Volatile so a thread that skips the lock sees the cache written by the thread that
     * initialized it.
     */
    @Volatile
    private var cache: SimpleCache? = null
    
    @Volatile
    private var initialized = false
    
    private val lock = Any()
    
    private var databaseProvider: StandaloneDatabaseProvider? = null
    
    /**
     * 获取或初始化缓存
     * 线程安全的延迟初始化
     */
    fun getCache(context: Context): SimpleCache? {
        // Fast path: once initialization has run, whether it succeeded or not, no locking happens.
        if (initialized) {
            return cache
        }
        
        synchronized(lock) {
            // Checked again under the lock so two threads racing past the fast path cannot build
            // two caches over the same directory.
            if (initialized) {
                return cache
            }
            
            initCache(context)
            // Set even when initCache left cache null, which makes a failed setup permanent for
            // the process and sends MediaSourceFactoryBuilder down its uncached path.
            initialized = true
            return cache
        }
    }
    
    private fun initCache(context: Context) {
        try {
            val audioCacheDir = File(context.cacheDir, "audio_cache")
            if (!audioCacheDir.exists()) {
                val created = audioCacheDir.mkdirs()
                Logger.debug("AudioCacheManager", "Cache directory created: $created, path: ${audioCacheDir.absolutePath}")
            }
            
            // mkdirs can fail without throwing, so existence and writability are checked again,
            // and returning here leaves cache null.
            if (!audioCacheDir.exists() || !audioCacheDir.canWrite()) {
                Logger.error("AudioCacheManager", "Cache directory is not writable: ${audioCacheDir.absolutePath}")
                return
            }
            
            // 最大缓存 256 MB
            val evictor = LeastRecentlyUsedCacheEvictor(268435456L)
            databaseProvider = StandaloneDatabaseProvider(context)
            
            cache = SimpleCache(audioCacheDir, evictor, databaseProvider!!)
            
            Logger.info("AudioCacheManager", "Cache initialized successfully - Path: ${audioCacheDir.absolutePath}")
        } catch (e: Throwable) {
            Logger.error("AudioCacheManager", "Failed to initialize cache: ${e.message}")
            cache = null
            databaseProvider = null
        }
    }
    
}
