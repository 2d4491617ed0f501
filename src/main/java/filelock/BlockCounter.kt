/*
 * Counts outstanding block() calls, with both methods synchronized on the instance. block()
 * increments the count and returns true while the counter is not closed; once it is closed, it
 * returns false without counting. unblock() decrements the count.
 */
package filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 辅助类
 *
 * @param closeAction 关闭操作
 */
internal class BlockCounter(private val closeAction: () -> Unit) {
    private val blockCount = AtomicInteger(0)
    private val closed = AtomicBoolean(false)

    private val isClosed: Boolean get() = closed.get()

    /**
     * 阻塞
     */
    fun block() = synchronized(this) {
        if (!isClosed) {
            blockCount.incrementAndGet()
            true
        } else {
            false
        }
    }

    /**
     * 解除阻塞，调用次数多于 block() 时抛出异常
     */
    fun unblock() {
        synchronized(this) {
            blockCount.decrementAndGet()
            if (blockCount.get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }
}
