/*
 * Configures Glide for the app. Its log level follows the app's log switch, and the memory cache
 * and bitmap pool get fixed LRU sizes. GlideUrl loads go through an OkHttp client whose
 * interceptor fails fast when there is no network. Glide calls applyOptions and registerComponents
 * during its own setup, and manifest parsing stays enabled so modules declared in manifests are
 * applied as well.
 */
package com.coloros.shortcuts

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import java.io.IOException
import java.io.InputStream
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

// Glide module that sets the log level and memory cache sizes and loads GlideUrl through OkHttp.
class ShortcutGlideModule : AppGlideModule() {

    companion object {
        private const val TAG = "ShortcutGlideModule"
        /**
         * 100 × 1024 × 1024 = 104,857,600 bytes for decoded resources kept in memory.
         */
        private const val MAX_CACHE_SIZE = 100L * 1024L * 1024L
        /**
         * 50 × 1024 × 1024 = 52,428,800 bytes for reusable bitmaps.
         */
        private const val MAX_BITMAP_POOL_SIZE = 50L * 1024L * 1024L
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val severity = if (LogUtils2.isLoggable()) Log.DEBUG else Log.ERROR
        // 按日志开关设置 Glide 日志级别
        builder.setLogLevel(severity)
        configureMemoryCache(builder)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return true
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder()
            .addInterceptor(NetworkCheckInterceptor())
            .build()

        // Uses replace rather than append, so every GlideUrl to InputStream load goes through this
        // client instead of the default loader.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }

    private fun configureMemoryCache(builder: GlideBuilder) {
        builder.setMemoryCache(LruResourceCache(MAX_CACHE_SIZE))
        builder.setBitmapPool(LruBitmapPool(MAX_BITMAP_POOL_SIZE))
    }

    // 联网前先判断网络是否可用，不可用时记录日志并抛出 IOException。
    class NetworkCheckInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Throwing here fails the request before it is sent, so Glide reports the load as
            // failed instead of waiting on a dead connection.
            if (!NetUtils.isNetworkAvailable()) {
                LogUtils2.error(TAG, "No network connection")
                throw IOException("No network connection")
            }

            return chain.proceed(chain.request())
        }
    }
}
