package app.range

import java.util.NoSuchElementException

import kotlin.collections.IntIterator

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val last: Int
    private var hasMore: Boolean
    private var next: Int
    override fun hasNext(): Boolean = hasMore
    override fun nextInt(): Int {
        val value = next
        // Stopping at last instead of stepping past it avoids overflow near the Int bounds.
        if (value == last) {
            // Any call after the final value throws.
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }
    init {
        this.last = last
        // The iterator is empty when first lies beyond last in the step's direction.
        hasMore = if (step > 0) first <= last else first >= last
        next = if (hasMore) first else last
    }
}
