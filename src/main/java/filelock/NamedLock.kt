/*
 * Serializes work per file name. Instances with the same filename share one ReentrantLock from the
 * LockFactory map, and when withFileLock is set, a FileLockHandle also locks the file across
 * processes.
 */
package filelock

import java.util.concurrent.locks.ReentrantLock

/**
 * 命名的锁
 *
 * @param filename 文件名
 * @param withFileLock 是否有文件锁
 */
class NamedLock(filename: String, withFileLock: Boolean) {
    private val lock = LockFactory.obtainLock(filename)

    /**
     * 文件锁
     */
    private val fileLock = if (withFileLock) LockFactory.createFileLock(filename) else null

    /**
     * 带锁的操作
     *
     * @param onLocked 已经上锁时的回调
     * @param onLockError 发生错误时的回调
     * @return onLocked 的返回值
     */
    fun <T> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T {
        // The in-process lock is taken first, then the file lock. The file lock is released before
        // unlock, and onLockError must throw, because it returns Nothing.
        lock.lock()
        var lockGot = false
        return try {
            fileLock?.acquire()
            lockGot = true
            try {
                onLocked()
            } finally {
                fileLock?.release()
            }
        } catch (e: Throwable) {
            // 文件锁取得之后的异常直接抛出，取得文件锁失败时交给 onLockError
            if (lockGot) throw e
            onLockError(e)
        } finally {
            lock.unlock()
        }
    }

    companion object LockFactory {
        private val locks = mutableMapOf<String, ReentrantLock>()

        private fun obtainLock(filename: String) :ReentrantLock {
            return synchronized(this) { locks.getOrPut(filename) { ReentrantLock() } }
        }

        private fun createFileLock(filename: String) = FileLockHandle(filename)
    }
}
