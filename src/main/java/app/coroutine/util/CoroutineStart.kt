/*
 * Starts a receiver suspend block, or resumes a Unit continuation, through its interceptor with
 * cancellable dispatch; either path reports a start failure to the supplied continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.util

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

fun Continuation<Unit>.resumeWithUnit(continuation: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(continuation, e)
    }
}

private fun resumeWithException(
    continuation: Continuation<*>,
    e: Throwable
) {
    // The failure goes to the continuation first and is then rethrown, so callers of both start
    // functions also see the exception.
    continuation.resumeWith(Result.failure(e))
    throw e
}
