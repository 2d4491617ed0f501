/*
 * Persists a single value as a JSON file and restores it at most once per helper instance. save
 * serializes with the supplied Gson, or a fresh one when none was given, and writes through
 * FileUtils. read sets a one-shot flag and then parses the file with GsonTool, returning null when
 * the file text or the parsed value is null. The directory File is created lazily on first use and
 * shared by save, readFile and deleteCache.
 */
package com.oplus.shortcuts.lab.repo

import app.AppContext
import app.content.GsonTool
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps one value of T as JSON in a file under filesDir/PelbeTix; reading and saving both run on the
 * download dispatcher.
 */
class DiskCacheHelper<T : Any>(
    private val fileName: String,
    private val gson: Gson? = null
) {

    /**
     * Set by the first read and never cleared, so later reads skip the disk even after save or
     * deleteCache.
     */
    private val readStarted = AtomicBoolean(false)

    suspend fun read(clazz: Class<T>): T? = withContext(ShortcutsScope.downloadDispatcher) {
        // Only the first read goes to disk; later reads get null
        if (readStarted.get()) return@withContext null
        readStarted.set(true)
        readFile(clazz)
    }

    private fun createCacheDir() = File(AppContext.getContext().filesDir, "PelbeTix")

    suspend fun save(value: T): Boolean = withContext(ShortcutsScope.downloadDispatcher) {
        val json = (gson ?: Gson()).toJson(value)
        LogUtils2.logDebug("DiskCacheHelper", "save content to disk: $json")
        FileUtils.write2FilesSafely(cacheDir, fileName, json)
    }

    private fun readFile(clazz: Class<T>): T? {
        val txt = FileUtils.readFile(File(cacheDir, fileName))
        if (txt != null) {
            LogUtils2.logDebug("DiskCacheHelper", "read content from disk cache: $txt")
            val cached = GsonTool.fromJson(txt, clazz, gson)
            if (cached != null) return cached
        }

        LogUtils2.logDebug("DiskCacheHelper", "read content from disk cache, null content")
        return null
    }

    fun deleteCache() {
        // Any exception from delete is swallowed, so clearing the cache never throws here.
        runCatching { File(cacheDir, fileName).delete() }
    }

    private val cacheDir by lazy { createCacheDir() }
}
