/*
 * Closes a nullable resource, and when an earlier error exists, any close failure is added to it
 * as suppressed.
 */
package app.io

import java.io.Closeable

internal fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
