/*
 * Adds file get and put on top of the DiskLruCache a subclass supplies. getFile returns value 0 of
 * an entry, or null. putFile hands saveBytes to SafeRunner; saveBytes opens an editor, writes
 * through DiskWriter and commits only after a successful write.
 */
package app.disk

import com.bumptech.glide.disklrucache.DiskLruCache
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.SafeRunner
import java.io.File

/**
 * 磁盘缓存基类
 */
abstract class DiskCacheBase {

    abstract val diskLruCache: DiskLruCache
    companion object {
        private const val TAG = "BaseDiskLruCacheApi"
    }

    open fun getFile(fileName: String): File? {
        return try {
            // Index 0 is the only value because both subclasses open the cache with one value per
            // key. A missing entry ends in the catch and yields null.
            diskLruCache.get(fileName).getFile(0)
        } catch (e: Exception) {
            LogUtils.e(TAG, "getFile error", e)
            null
        }
    }

    open fun putFile(fileName: String, byteArray: ByteArray) {
        SafeRunner.runSafely(TAG, "putFile error") {
            saveBytes(fileName, byteArray)
        }
    }

    private fun saveBytes(fileName: String, byteArray: ByteArray) {
        val editor = diskLruCache.edit(fileName)
        // edit returns null while another edit of the same key is open, so nothing is written in
        // that case.
        if (editor == null) {
            LogUtils.w(TAG, "重复保存文件:$fileName")
            return
        }
        try {
            val filesAbsolutePath = editor.getFile(0)
            val result = DiskWriter(byteArray).write(filesAbsolutePath)
            if (result) {
                editor.commit()
            }
        } finally {
            // Runs even if writing throws; commit() is reached only when DiskWriter returns true.
            editor.abortUnlessCommitted()
        }
    }

}
