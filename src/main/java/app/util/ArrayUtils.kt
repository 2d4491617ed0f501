/*
 * Helpers for binary search over sorted int and long arrays and for rounding array capacities to
 * allocation-friendly sizes.
 */
package app.util

object ArrayUtils {

    val EMPTY_INT_ARRAY = IntArray(0)
    val EMPTY_LONG_ARRAY = LongArray(0)
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    /**
     * Searches only the first size elements, which must be sorted ascending. Returns a matching
     * index, or the bitwise inverse of the insertion point. For [1, 3, 5] and value 4, lo ends at
     * 2 and the result is -3; size 0 gives -1.
     */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            // ushr halves the sum as unsigned, so a sum of lo and hi past Int.MAX_VALUE still
            // gives the correct midpoint.
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }

        return lo.inv()
    }

    fun binarySearch(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }

        return lo.inv()
    }

    fun equal(first: Any?, second: Any?): Boolean {
        return first == second
    }

    /**
     * Rounds the byte size up to the next power of two minus 12 bytes of header.
     */
    fun idealSize(size: Int): Int {
        for (i in 4 until Int.SIZE_BITS) {
            if (size <= (1.shl(i) - 12)) {
                return 1.shl(i) - 12
            }
        }

        return size
    }

    /**
     * Converts to bytes and back with integer division: 6 ints are 24 bytes, which round to 52
     * bytes, giving 13.
     */
    fun idealIntArraySize(size: Int): Int {
        return idealSize(size * Int.SIZE_BYTES) / Int.SIZE_BYTES
    }

    fun idealLongArraySize(size: Int): Int {
        return idealSize(size * Long.SIZE_BYTES) / Long.SIZE_BYTES
    }
}
