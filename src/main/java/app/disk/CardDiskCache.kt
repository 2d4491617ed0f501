/*
 * Disk LRU cache for card source files, opened at construction. DiskCacheBase reaches it through
 * the diskLruCache getter, which logs every access.
 */
package app.disk

import com.bumptech.glide.disklrucache.DiskLruCache
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils
import java.io.File

class CardDiskCache : DiskCacheBase() {

    override val diskLruCache: DiskLruCache
        get() {
            LogUtils.d(TAG, "getDiskLruCache")
            return mDiskLruCache
        }

    /**
     * Opened with app version 1, one value per key (read as index 0) and a size cap of 10 * 1024 *
     * 1024 = 10,485,760 bytes.
     */
    private val mDiskLruCache =
        DiskLruCache.open(
            File(
                FileUtils.getFilesAbsolutePath(
                    FileUtils.getCardSrcDirPath()
                )
            ),
            1,
            1,
            10 * 1024 * 1024L
        )
    companion object {
        private const val TAG = "CardSrcDiskLruCache"
    }
}
