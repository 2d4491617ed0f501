/*
 * Computes an artificial frame and two class names once at load, each name falling back to a fixed
 * string if the reflective lookup throws; recoverStackTrace hands back the same exception it
 * receives.
 */
package app.coroutines.core

import java.lang.invoke.MethodHandles
import stackframes.ArtificialStackFrameFactory

private val ARTIFICIAL_FRAME = ArtificialStackFrameFactory().create()

private val baseContinuationImplClassName = runCatching {
    Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
}.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

// Canonical name of this file's own class
private val stackTraceRecoveryClassName = runCatching {
    MethodHandles.lookup().lookupClass().canonicalName
}.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

@PublishedApi
internal fun <E : Throwable> recoverStackTrace(exception: E): E = exception
