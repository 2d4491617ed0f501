/*
 * Declares list playback inside the service: load a list at a start index, step through it, and
 * report the index, the play state and whether it is active.
 */
package player

import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayList

/**
 * Plays one list in the service process (ListPlayController).
 */
interface PlayController {
    fun setPlaylist(playlist: PlayList, startIndex: Int)
    fun play(index: Int)
    fun pause()
    fun next()
    fun previous()
    fun stop()
    fun setForeground(foreground: Boolean)
    fun setPlayStateListener(callback: PlayStateListener)
    /**
     * Only the playlist and load-more listeners accept null.
     */
    fun setPlaylistListener(callback: PlaylistListener?)
    fun setLoadMoreListener(callback: LoadMoreListener?)
    fun getIndex(): Int
    fun getPlayState(): PlayState
    fun isPlaying(): Boolean
    fun isActive(): Boolean
}
