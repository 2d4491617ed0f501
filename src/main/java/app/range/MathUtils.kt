package app.range

object MathUtils {

    /**
     * Keeps value within 0..max.
     */
    @JvmStatic
    fun limit(value: Int, max: Int): Int = value.coerceIn(0, max)
}
