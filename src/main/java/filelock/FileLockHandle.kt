/*
 * Holds an exclusive lock on filename plus .lck for as long as its FileChannel stays open.
 * acquire() does nothing if a channel is already held; otherwise it creates the parent directories
 * and waits in lock(). On failure it closes the channel and throws IllegalStateException.
 * release() closes the channel, which frees the lock, and clears the field even if close throws.
 */
package filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

/**
 * 文件锁的处理
 */
class FileLockHandle(filename: String) {
    private val lockPath: String = "$filename.lck"
    private var channel: FileChannel? = null

    /**
     * 锁取得
     */
    fun acquire() {
        if (channel != null) return
        try {
            File(lockPath).let {
                it.parentFile?.mkdirs()
                channel = FileOutputStream(it).channel
                channel?.lock()
            }
        } catch (e: Throwable) {
            channel?.close()
            channel = null

            throw IllegalStateException("Unable to lock file: '$lockPath'.", e)
        }
    }

    /**
     * 释放锁
     */
    fun release() {
        val channel = this.channel ?: return
        try {
            channel.close()
        } finally {
            this.channel = null
        }
    }
}
