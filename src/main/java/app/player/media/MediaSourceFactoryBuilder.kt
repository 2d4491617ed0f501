/*
 * Builds the MediaSource.Factory used for playback: a cache-backed one when a SimpleCache is
 * given, otherwise one that reads straight from DefaultDataSource. Two separate DefaultDataSource
 * factories are made, one for upstream reads and one for reading cached data. When logging is on,
 * each is wrapped in LoggingDataSourceFactory with its own tag, so the two kinds of request can be
 * told apart in the log. createDefaultMediaSourceFactory takes its cache from AudioCacheManager,
 * so a failed cache setup there yields the uncached variant.
 */
package app.player.media

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import logging.Logger

/**
 * MediaSource 工厂构建器
 * 负责创建和配置 MediaSource.Factory
 * 用于根据不同的需求构建不同配置的 MediaSource.Factory
 */
object MediaSourceFactoryBuilder {

    /**
     * 创建 MediaSourceFactory
     * 
     * @param context Context
     * @param cache 缓存实例，如果为 null 则不使用缓存
     * @param cacheFlags 缓存标志，默认为 FLAG_IGNORE_CACHE_ON_ERROR
     * @param enableLogging 是否启用 DataSource 日志包装器，默认取 Logger.isDebugEnabled()
     * @return MediaSource.Factory
     */
    fun createMediaSourceFactory(
        context: Context,
        cache: SimpleCache?,
        cacheFlags: Int = CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
        enableLogging: Boolean = Logger.isDebugEnabled()
    ): MediaSource.Factory {
        // 上游数据源工厂
        val baseHttpFactory = DefaultDataSource.Factory(context)
        // The logging choice is fixed when the factory is built; the default argument is read from
        // Logger at each call to this method.
        val upstreamFactory = if (enableLogging) {
            LoggingDataSourceFactory(baseHttpFactory, "Upstream")
        } else {
            baseHttpFactory
        }

        // 缓存读取数据源工厂
        val baseCacheFactory = DefaultDataSource.Factory(context)
        // Tagged "Cache" so reads served from cached data log separately from "Upstream" reads.
        val cacheDataSourceFactory = if (enableLogging) {
            LoggingDataSourceFactory(baseCacheFactory, "Cache")
        } else {
            baseCacheFactory
        }

        // 创建 MediaSourceFactory
        return if (cache != null) {
            // The cached path needs both the upstream and cache-read factories; the uncached path
            // uses only upstream.
            createCachedFactory(
                context,
                upstreamFactory,
                cacheDataSourceFactory,
                cache,
                cacheFlags
            )
        } else {
            createUncachedFactory(context, upstreamFactory)
        }
    }

    /**
     * 创建默认的 MediaSourceFactory
     * 使用默认缓存和日志配置
     * 
     * @param context Context
     * @param enableLogging 是否启用 DataSource 日志包装器，默认取 Logger.isDebugEnabled()
     * @return MediaSource.Factory
     */
    fun createDefaultMediaSourceFactory(context: Context, enableLogging: Boolean = Logger.isDebugEnabled()): MediaSource.Factory {
        // Can be null when cache setup failed or was skipped, in which case the uncached factory
        // is returned.
        val cache = AudioCacheManager.getCache(context)
        return createMediaSourceFactory(context, cache, enableLogging = enableLogging)
    }

    /**
     * CacheDataSource serves ranges already in the cache through the cache-read factory and
     * fetches the rest through upstream, writing that data into the cache. The default
     * FLAG_IGNORE_CACHE_ON_ERROR makes it bypass the cache after a cache error instead of failing
     * playback.
     */
    private fun createCachedFactory(
        context: Context,
        upstreamFactory: DataSource.Factory,
        cacheDataSourceFactory: DataSource.Factory,
        cache: SimpleCache,
        cacheFlags: Int
    ): MediaSource.Factory {
        // 构建 CacheDataSource Factory
        // upstream: 负责下载数据的数据源（用于下载新文件）
        // cacheRead: 负责读取已缓存文件的数据源（用于播放缓存文件）
        val cacheFactory = CacheDataSource.Factory()
            .setCacheReadDataSourceFactory(cacheDataSourceFactory)  // 缓存读取数据源
            .setUpstreamDataSourceFactory(upstreamFactory)          // 上游下载数据源
            .setFlags(cacheFlags)
            .setCache(cache)

        Logger.debug("MediaSourceFactoryBuilder", "MediaSourceFactory created with cache enabled: $cacheFlags")

        // Only this cached path sets a DRM session manager provider explicitly.
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(cacheFactory)
            .setDrmSessionManagerProvider(DefaultDrmSessionManagerProvider())
    }

    private fun createUncachedFactory(
        context: Context,
        upstreamFactory: DataSource.Factory
    ): MediaSource.Factory {
        // Logged at warn level because reaching here means no cache was available.
        Logger.warn("MediaSourceFactoryBuilder", "MediaSourceFactory created without cache (fallback mode)")

        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(upstreamFactory)
    }

}
