package strings

/**
 * String checks shared by the card entities.
 */
object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
