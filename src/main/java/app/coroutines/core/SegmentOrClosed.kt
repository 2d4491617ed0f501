/*
 * Wraps either a segment or the Closed marker; reading segment in the Closed case throws
 * IllegalStateException.
 */
package app.coroutines.core

@JvmInline
internal value class SegmentOrClosed<S : ConcurrentSegment<S>>(private val value: Any?) {
    val isClosed: Boolean
        get() = value === Closed

    @Suppress("UNCHECKED_CAST")
    val segment: S
        get() = if (value === Closed) throw IllegalStateException("Does not contain segment") else value as S
}
