/*
 * Adapts a plain continuation into a coroutine: its final state goes through c0_2.a and back to
 * that continuation. The continuation is also exposed as the caller frame for stack walking.
 */
package app.coroutines.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.c0_2

@PublishedApi
internal open class ContinuationCoroutine<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    final override fun j0(): Boolean = true

    override fun X0(state: Any?) {
        continuation.resumeWith(c0_2.a(state, continuation))
    }

    /**
     * Unlike X0, this resumes through the intercepted continuation via resumeCancellableWith
     * instead of calling resumeWith directly.
     */
    override fun y(state: Any?) {
        resumeCancellableWith(continuation.intercepted(), c0_2.a(state, continuation))
    }
}
