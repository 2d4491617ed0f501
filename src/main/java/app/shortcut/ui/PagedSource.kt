package app.shortcut.ui

/**
 * Bounds are plain properties; the count needs a coroutine because loadCount suspends.
 */
interface PagedSource {

    val start: Int

    val end: Int

    suspend fun loadCount(): Int

}
