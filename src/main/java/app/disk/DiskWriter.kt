package app.disk

import com.coloros.shortcuts.base.utils.LogUtils
import java.io.File

/**
 * 磁盘写入器
 *
 * @property byteArray 要写入文件的字节
 */
class DiskWriter(private val byteArray: ByteArray) : k4.a_2.b_2 {
    /**
     * Returns false instead of throwing, so saveBytes skips e() on any write exception.
     */
    override fun a(file: File): Boolean {
        return try {
            cm.f_2.e(file, byteArray)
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
