/*
 * Times a block with NanoClock and returns its result with the elapsed milliseconds;
 * measureSeconds divides those by 1e3.
 */
package app.timing

import app.clock.NanoClock

fun measureSeconds(code: () -> Unit): Double = measureTimed(code).second / 1e3

fun <T : Any> measureWithResult(code: () -> T): Pair<T, Double> = measureTimed(code)

private fun <T : Any> measureTimed(code: () -> T): Pair<T,Double> {
    // If code throws, no time is returned and the exception passes through.
    val start = NanoClock.nanoTime()
    val result = code()
    val end = NanoClock.nanoTime()
    val diff = end - start
    // Divides the nanosecond difference by 1e6; for example, 2,500,000 becomes 2.5.
    val milliseconds = diff / 1e6
    return result to milliseconds
}
