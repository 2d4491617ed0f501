package com.coloros.shortcuts.base.utils

import android.os.Environment
import android.os.StatFs

/**
 * Provides storage related actions.
 *
 */
object StorageUtils {

    private const val TAG = "StorageUtils"

    private val totalBytes: Long by lazy(::queryTotalBytes)
    /**
     * Queries the data partition on every read; the value is not cached.
     */
    val availableBytes: Long
        get() {
            val statFs = StatFs(Environment.getDataDirectory().absolutePath)
            return statFs.availableBytes
        }

    private fun queryTotalBytes(): Long {
        val statFs = StatFs(Environment.getDataDirectory().absolutePath)
        return statFs.totalBytes
    }

    /**
     * Whether the system has low internal available storage.
     */
    @JvmStatic
    fun isLowStorage(): Boolean {
        return isLowStorageBytes(availableBytes)
    }

    /**
     * Whether the given available storage is low (200 MB or less).
     *
     * @return true is low storage.
     */
    @JvmStatic
    fun isLowStorageBytes(availableBytes: Long): Boolean {
        logVerbose(TAG, "isLowStorage:$availableBytes")
        // The threshold is 200 * 1024 * 1024 = 209715200 bytes, and exactly that amount still
        // counts as low.
        return availableBytes.compareTo(209715200L) <= 0
    }
}
