/*
 * Stores HTTP response bodies on disk by id so they can be served again as OkHttp responses. Each
 * id maps to one DiskLruCache entry of three values: the body bytes, a Content-Type/ETag header
 * text, and JSON metadata with the write time and lifetime. put writes and commits all three,
 * while get checks the metadata, removes expired entries and rebuilds a Response tagged
 * X-Disk-Cache: HIT.
 */
package app.cache.http

import app.AppContext
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import kotlin.math.abs
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.buffer
import okio.sink
import okio.source

internal class HttpPostDiskCache(
    private val cacheSubDir: String,
    // 10 MB by default
    private val maxSize: Long = 10485760L,
) {
    companion object {
        private const val TAG = "HttpPostDiskCache"

        private const val ENTRY_HEADER = 1
        private const val ENTRY_BODY = 0
        private const val ENTRY_META_DATA = 2
    }

    private val diskCacheLazy: Lazy<DiskLruCache>

    init {
        // Opening waits for the first get, put or remove; if it throws, lazy stores nothing and
        // the next access retries, while the caller's catch reports the failure.
        diskCacheLazy = lazy { openDiskCache() }
    }

    private fun openDiskCache(): DiskLruCache {
        val cacheRoot = File(AppContext.context.cacheDir, cacheSubDir)
        return DiskLruCache.open(cacheRoot, 1, 3, maxSize)
    }

    /**
     * get and put both derive keys here, so an id written by put is found by get; remove takes an
     * already derived key.
     */
    private fun encryptKey(key: String): String {
        return EncryptionUtil.sha256Of(key)
    }

    private fun getDiskCache(): DiskLruCache {
        return diskCacheLazy.value
    }

    private val DiskLruCache.Snapshot.metaData: CacheMetaData?
        get() = getString(ENTRY_META_DATA)?.let { GsonUtil.fromJson(it, CacheMetaData::class.java) }

    private fun readHeaders(snapshot: DiskLruCache.Snapshot): Map<String, String> {
        val headersText = snapshot.getString(ENTRY_HEADER)
        if (headersText != null) {
            return headersText.split("\n")
                .filter { it.isNotEmpty() }
                .associate {
                    // limit = 2 keeps later colons in the value, so "ETag:a:b" yields a:b; a line
                    // with no colon throws, which get turns into a miss.
                    val split = it.split(":", limit = 2)
                    split[0] to split[1]
                }
        }
        return emptyMap()
    }

    private fun headersToString(headers: Headers): String {
        // Only Content-Type and ETag are kept, one name:value per line, which is the format
        // readHeaders parses.
        return headers.filter { header ->
            header.first.equals("Content-Type", ignoreCase = true) ||
                    header.first.equals("ETag", ignoreCase = true)
        }.joinToString("\n") { "${it.first}:${it.second}" }.trim()
    }

    private fun isExpired(metaData: CacheMetaData): Boolean {
        // abs counts a clock set backwards as elapsed time too. Example: written at 1,000 with a
        // 60,000 ms lifetime, read at 62,000 gives 61,000 > 60,000, so expired; exactly 60,000
        // stays fresh.
        val timeDifference = abs(System.currentTimeMillis() - metaData.updateTime)
        return timeDifference > metaData.expiredTimeMillis
    }

    /**
     * The builder must already hold request, protocol, code and message or OkHttp's build throws;
     * that and every other failure end as a null miss.
     */
    fun get(id: String, builder: Response.Builder): Response? {
        val entryKey = encryptKey(id)
        try {
            val diskCache = getDiskCache()
            val snapshot = diskCache.get(entryKey) ?: return null
            try {
                val metaData = snapshot.metaData
                if (metaData == null) {
                    LogUtils2.logError(TAG, "get($id) metaData is null")
                    return null
                }
                if (isExpired(metaData)) {
                    LogUtils2.logError(TAG, "get($id) expired")
                    // entryKey is passed because remove does not hash; if it throws, the outer
                    // catch still returns null.
                    remove(entryKey)
                    return null
                }

                val headers = readHeaders(snapshot).toHeaders()
                val contentType = headers["Content-Type"] ?: "application/json; charset=utf-8"

                val body = snapshot.getInputStream(ENTRY_BODY).source().buffer().use { sourceBuffer ->
                    sourceBuffer.readByteArray()
                }
                return builder.body(body.toResponseBody(contentType.toMediaTypeOrNull()))
                    .headers(headers)
                    .header("X-Disk-Cache", "HIT")
                    .build()
            } finally {
                snapshot.close()
            }
        } catch (throwable: Throwable) {
            LogUtils2.logWarning(TAG, "get($id) fail: ${throwable.message}")
            return null
        }
    }

    fun put(id: String, body: ByteArray, headers: Headers, expiredTimeSeconds: Int) {
        val entryKey = encryptKey(id)
        try {
            val diskCache = getDiskCache()
            val editor = diskCache.edit(entryKey)
            if (editor == null) {
                LogUtils2.logError(TAG, "put($id): editor == null")
                return
            }
            try {
                editor.newOutputStream(ENTRY_BODY).sink().buffer().use { bodySink ->
                    bodySink.write(body)
                }
                editor.set(ENTRY_HEADER, headersToString(headers))
                editor.set(
                    ENTRY_META_DATA,
                    GsonUtil.toJsonString(
                        CacheMetaData(
                            expiredTimeMillis = expiredTimeSeconds * 1000L,
                            updateTime = System.currentTimeMillis(),
                            contentLength = body.size
                        )
                    )
                )
                // The entry becomes visible only on commit, after all three values are written;
                // any earlier failure aborts and the previous entry stays.
                editor.commit()
                diskCache.flush()
            } catch (throwable: Throwable) {
                LogUtils2.logWarning(TAG, "write($id) fail: ${throwable.message}")
                editor.abort()
            }
        } catch (throwable: Throwable) {
            LogUtils2.logWarning(TAG, "put($id) fail: ${throwable.message}")
        }
    }

    @Throws(IOException::class)
    fun remove(key: String) {
        getDiskCache().remove(key)
    }

    private data class CacheMetaData(
        val expiredTimeMillis: Long,
        val updateTime: Long,
        val contentLength: Int
    )
}
