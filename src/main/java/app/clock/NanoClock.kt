package app.clock

/**
 * The monotonic clock that timings are measured against, in nanoseconds.
 */
object NanoClock {
    fun nanoTime(): Long = System.nanoTime()
}
