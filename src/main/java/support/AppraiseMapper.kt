package support

/**
 * The appraise state a client shows for a topic: liked (1), disliked (-1) or neither (0); a
 * cancelled like (-2) or dislike (-3) shows as neither.
 */
object AppraiseMapper {

    private const val LIKE = 1
    private const val DISLIKE = -1
    private const val NONE = 0

    fun map(appraiseState: Int): Int {
        return when (appraiseState) {
            LIKE -> LIKE
            DISLIKE -> DISLIKE
            else -> NONE
        }
    }
}
