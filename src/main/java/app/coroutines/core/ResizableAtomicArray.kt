/*
 * A growable array of atomic slots: readers take one snapshot of the volatile backing array, and
 * set swaps in a larger copy when the index is past the end.
 */
package app.coroutines.core

import java.util.concurrent.atomic.AtomicReferenceArray

internal class ResizableAtomicArray<T : Any>(initialLength: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T?>

    init {
        array = AtomicReferenceArray(initialLength)
    }

    fun size(): Int = array.length()

    fun getOrNull(index: Int): T? {
        val currentArray = array
        // An index past the end reads as null, not an exception.
        return if (index < currentArray.length()) currentArray.get(index) else null
    }

    fun set(index: Int, value: T) {
        val currentArray: AtomicReferenceArray<T?>
        val currentSize: Int
        currentArray = array
        currentSize = currentArray.length()
        if (index < currentSize) {
            currentArray.set(index, value)
            return
        }
        // Grows to index + 1 or double the length, whichever is larger: length 4 with index 5
        // gives 8, and with index 9 gives 10.
        val newArray = AtomicReferenceArray<T?>((index + 1).coerceAtLeast(currentSize * 2))
        for (i in 0..<currentSize) newArray.set(i, currentArray.get(i))
        newArray.set(index, value)
        array = newArray
    }
}
