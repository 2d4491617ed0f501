package app.disk

import com.bumptech.glide.load.engine.cache.DiskCache
import com.coloros.shortcuts.base.utils.LogUtils
import java.io.File

/**
 * 磁盘写入器
 *
 * @property byteArray 要写入文件的字节
 */
class DiskWriter(private val byteArray: ByteArray) : DiskCache.Writer {
    /**
     * Returns false instead of throwing, so saveBytes skips commit() on any write exception.
     */
    override fun write(file: File): Boolean {
        return try {
            file.writeBytes(byteArray)
            true
        } catch (e: Exception) {
            LogUtils.e(TAG_NAME, "saveImageToFile error", e)
            false
        }
    }

    companion object {
        private const val TAG_NAME = "DiskCacheWrite"
    }
}
