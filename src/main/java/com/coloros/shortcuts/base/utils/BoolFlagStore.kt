/*
 * Stores boolean flags as empty marker files under filesDir/.sp_like_flags/<namespace>; a flag
 * reads as true only while name.1 exists. setFlag moves the marker between name.0 and name.1 by
 * renaming, and creates the target when there is nothing to rename. hasFlag only checks for
 * name.1. Namespace directories are created on first use and cached.
 */
package com.coloros.shortcuts.base.utils

import app.AppContext
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object BoolFlagStore {

    private val dirCache = ConcurrentHashMap<String, File>()

    private val flagsDirLazy by lazy { createFlagsDir() }

    /**
     * 对外读取接口：检查当前标记文件 `name.1` 是否存在。
     */
    @JvmStatic
    fun hasFlag(namespace: String, name: String): Boolean {
        val dir = getNamespaceDir(namespace)
        val currFile = getCurrentFlagFile(dir, name)
        return currFile.exists()
    }

    private fun getCurrentFlagFile(dir: File, name: String): File = File(dir, "$name.1")
    private fun getLegacyFlagFile(dir: File, name: String): File = File(dir, "$name.0")

    private fun getFlagsDir(): File = flagsDirLazy

    private fun createFlagsDir(): File {
        return File(AppContext.context.filesDir, ".sp_like_flags")
    }

    private fun getNamespaceDir(namespace: String): File {
        // Two threads can build the same directory at once; putIfAbsent keeps the first stored
        // File and both callers get that one. mkdirs does no harm when the directory already
        // exists.
        return dirCache[namespace] ?: run {
            val dir = File(getFlagsDir(), namespace).apply { mkdirs() }
            dirCache.putIfAbsent(namespace, dir) ?: dir
        }
    }

    /**
     * 写入真值。
     *
     * 策略：
     *  - 设为 TRUE：优先把 `name.0` 重命名为 `name.1`；若重命名失败，则创建 `name.1` 空文件。
     *  - 设为 FALSE：优先把 `name.1` 重命名为 `name.0`；若重命名失败，则创建 `name.0` 空文件。
     */
    @JvmStatic
    fun setFlag(namespace: String, name: String, value: Boolean) {
        val dir = getNamespaceDir(namespace)
        val currFile = getCurrentFlagFile(dir, name)
        val legacyFile = getLegacyFlagFile(dir, name)

        val targetFile: File
        val fromFile: File

        when (value) {
            true -> {
                targetFile = currFile
                fromFile = legacyFile
            }
            false -> {
                targetFile = legacyFile
                fromFile = currFile
            }
        }

        try {
            // If fromFile is absent, the rename fails and an empty target is created. Setting
            // false this way leaves name.1 missing, which hasFlag reads as false.
            if (!fromFile.renameTo(targetFile)) {
                targetFile.createNewFile()
            }
            LogUtils2.logDebug(TAG, "put: $namespace/$name = $value")
        } catch (e: IOException) {
            LogUtils2.logInfo(TAG, "put failed: $namespace/$name = $value", e)
        }
    }

    private const val TAG = "BoolFlagStore"
}
