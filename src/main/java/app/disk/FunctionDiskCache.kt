/*
 * Disk LRU cache for function icons, opened at construction in the function icon directory and
 * read through a getter that logs every access.
 */
package app.disk

import com.bumptech.glide.disklrucache.DiskLruCache
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils
import java.io.File

/**
 * Function 磁盘缓存
 */
class FunctionDiskCache : DiskCacheBase() {

    override val diskLruCache: DiskLruCache
        get() {
            LogUtils.d(TAG, "getDiskLruCache")
            return mDiskLruCache
        }

    /**
     * Opened with app version 1, a single value per key and a size cap of 10,485,760 bytes (10
     * MiB).
     */
    private val mDiskLruCache =
        DiskLruCache.open(
            File(
                FileUtils.getFilesAbsolutePath(
                    FileUtils.getFunctionIconDirPath()
                )
            ),
            1,
            1,
            10 * 1024 * 1024L
        )
    companion object {
        private const val TAG = "FunctionLruCache"
    }
}
