package player

/**
 * A load-more finished: the list as JSON and whether the server has more.
 */
fun interface PlaylistChangeCallback {
    fun onPlaylistChanged(data: String?, hasMore: Boolean?)
}
