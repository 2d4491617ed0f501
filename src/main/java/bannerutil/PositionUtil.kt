package bannerutil

/**
 * Maps an adapter position of the carousel to an index of its data list.
 */
object PositionUtil {
    /**
     * In loop mode the adapter has one extra page before the first item and one after the last,
     * so position 0 shows the last item, 1 the first, and realCount + 1 the first again. Without
     * the loop the position is the index itself.
     */
    fun calculatePosition(isLoop: Boolean, position: Int, realCount: Int): Int {
        if (!isLoop || realCount == 0) {
            return if (realCount == 0) 0 else position
        }
        val realPosition = (position - 1) % realCount
        return if (realPosition < 0) realPosition + realCount else realPosition
    }
}
