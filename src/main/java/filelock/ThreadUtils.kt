package filelock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as threadContextElement

/**
 * 将 ThreadLocal 包装为协程上下文元素
 * @receiver ThreadLocal<T>
 * @param value T
 * @return CoroutineContext.Element
 */
public fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    threadContextElement(value)

// 当前线程号
internal fun currentThreadId(): Long = Thread.currentThread().id
