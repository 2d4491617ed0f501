/*
 * Builds "file -> other: reason", leaving out each optional part that is null.
 */
package app.io

import java.io.File

internal fun createMessage(
    file: File,
    other: File?,
    reason: String?
): String = buildString {
    append(file)
    if (other != null) {
        append(" -> ")
        append(other)
    }
    if (reason != null) {
        append(": ")
        append(reason)
    }
}
