/*
 * Stores small UTF-8 text values as named files in a ".br_restore" folder under the app's files
 * directory. Every public call runs inside withLock, which holds this object's monitor for threads
 * in this process and an exclusive lock on a per-name ".lock" file for other processes. Because of
 * this, the read and write in updateText cannot interleave with another writer. Writing null
 * deletes the value, and reads return null when the file is absent or unreadable.
 */
package com.coloros.shortcuts.carddata

import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * File-backed restore store with cross-process lock. Writes go through a temp file that replaces the old one.
 */
object RestoreFileStore {
    private const val TAG = "BrRestoreFileStore"
    private fun getStoreDir(): File =
        File(AppContext.context .filesDir, ".br_restore").also {
            if (!it.exists()) it.mkdirs()
        }

    /**
     * The monitor is taken first because FileChannel.lock throws OverlappingFileLockException,
     * rather than waiting, when the same JVM already holds the lock.
     */
    private inline fun <T> withLock(fileName: String, block: () -> T): T {
        val lockFile = File(getStoreDir(), "$fileName.lock")
        return synchronized(this) {
            RandomAccessFile(lockFile, "rw").use { raf ->
                val lock = raf.channel.lock()
                try {
                    block()
                } finally {
                    lock.release()
                }
            }
        }
    }

    /**
     * Callers hold withLock. The whole temp file is written before the main file is replaced, so a
     * failed write leaves the previous value in place.
     */
    private fun writeText(fileName: String, text: String?) {
        val dir = getStoreDir()
        val mainFile = File(dir, fileName)
        val tmpFile = File(dir, "$fileName.tmp")

        if (text == null) {
            mainFile.delete()
            tmpFile.delete()
            return
        }

        try {
            tmpFile.writeText(text, Charsets.UTF_8)
            if (mainFile.exists()) {
                if (!mainFile.delete()) {
                    LogUtils2.logWarning(TAG, "writeText delete old failed file=$fileName")
                }
            }
            // If the rename fails, the temp file is copied over the main file and then removed.
            if (!tmpFile.renameTo(mainFile)) {
                tmpFile.copyTo(mainFile, true)
                tmpFile.delete()
            }
        } catch (e: IOException) {
            LogUtils2.logInfo(TAG, "writeText failed file=$fileName", e)
        }
    }

    private fun readText(fileName: String): String? {
        val mainFile = File(getStoreDir(), fileName)

        if (!mainFile.exists()) {
            return null
        }
        return try {
            mainFile.readText(Charsets.UTF_8)
        } catch (e: IOException) {
            LogUtils2.logInfo(TAG, "readText failed file=$fileName", e)
            null
        }
    }

    fun writeFile(fileName: String, content: String?) {
        withLock(fileName) { writeText(fileName, content) }
    }

    fun readFileContent(fileName: String): String? {
        return withLock(fileName) { readText(fileName) }
    }

    /**
     * If parse throws, it is called again with null. That second call is not caught, so parse has
     * to accept null.
     */
    fun <T> readParsed(fileName: String, parse: (String?) -> T): T = withLock(fileName) {
        val raw = readText(fileName)
        runCatching { parse(raw) }.getOrElse { e ->
            LogUtils2.logInfo(TAG, "readSnapshot parse failed file=$fileName", e)
            parse(null)
        }
    }

    /**
     * Holding one lock across the read and the write makes the transform atomic. If transform
     * returns null, the file is deleted.
     */
    fun updateText(fileName: String, transform: (String?) -> String?) {
        withLock(fileName) {
            val old = readText(fileName)
            writeText(fileName, transform(old))
        }
    }
}
