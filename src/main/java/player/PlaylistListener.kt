package player

import com.oplus.shortcuts.player.data.PlayList

/**
 * The list now playing changed (or was read back from the play service).
 */
fun interface PlaylistListener {
    fun onPlaylistChanged(playlist: PlayList?)
}
