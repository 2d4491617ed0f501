/*
 * Runs suspend blocks at once on the calling thread instead of going through a dispatcher.
 * startUndispatched installs the coroutine's thread context, starts the block, restores the
 * context, and forwards a direct result or thrown exception to the completion; a block that
 * suspends completes it later by itself. The two OrReturn variants start the block against a
 * ScopeCoroutine and feed any direct result into makeCompletingOnce. They return
 * COROUTINE_SUSPENDED while that state is still waiting, and otherwise return the unboxed value or
 * throw the cause. The Timeout variant differs only in how it treats a timeout raised by that same
 * coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 开始协程而不更改其调度程序。
 */
fun <R, T> (suspend R.() -> T).startUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = actualCompletion.context
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // Restored in finally so the thread context is reset even when the block throws before
            // its first suspension.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(result as T)
    }
}

/**
 * 开始协程, 并直接返回结果<br>
 * 如果挂起, 则返回 [COROUTINE_SUSPENDED], 如果失败, 则抛出协程的异常
 */
internal fun <T, R> startUndispatchedOrReturn(
    cont: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, cont)
    } catch (e: Throwable) {
        // A thrown exception is wrapped instead of rethrown, so makeCompletingOnce records it as
        // the scope's final state.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = cont.makeCompletingOnce(result)
    return if (state === COMPLETING_WAITING) COROUTINE_SUSPENDED
    else {
        if (state is CompletedExceptionally) {
            throw (state as CompletedExceptionally).cause
        } else
            state.unboxState()
    }
}

/**
 * 与 [startUndispatchedOrReturn] 相同, 不同点:<br>
 * 1. 忽略由本协程自身超时引发的 [TimeoutCancellationException]<br>
 * 2. 此时如果代码块本身以异常结束, 则抛出该异常, 否则返回代码块的结果.
 *
 * @return 协程 结果 或 [COROUTINE_SUSPENDED]
 */
internal fun <T, R> startUndispatchedOrReturnTimeout(
    cont: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    var result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, cont)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = cont.makeCompletingOnce(result)
    when {
        state === COMPLETING_WAITING -> result = COROUTINE_SUSPENDED
        state is CompletedExceptionally -> {
            val cause = state.cause
            when {
                // When the scope's own timeout cancelled it, the block's outcome wins: a block
                // that threw rethrows its own exception, while a normal result is left in result
                // unchanged and returned.
                cause is TimeoutCancellationException && cause.coroutine === cont -> {
                    if (result is CompletedExceptionally) throw (result as CompletedExceptionally).cause
                }
                else -> throw cause
            }
        }
        else -> result = state.unboxState()
    }
    return result
}
