/*
 * When cyclic, steps the index back by one, with 0 going to itemsSize - 1 and itemsSize + 1 to 0;
 * otherwise it returns the index unchanged.
 */
package app.math

object CyclicIndex {
    @JvmStatic
    fun nextIndex(
        cyclic: Boolean,
        nowIndex: Int,
        itemsSize: Int
    ): Int {
        if (!cyclic) return nowIndex
        if (nowIndex == 0) return itemsSize - 1
        if (nowIndex == itemsSize + 1) return 0
        return nowIndex - 1
    }
}
