/*
 * Declares how callers bind to the play service, read whether it is connected and playing,
 * register listeners and send playback and playlist commands.
 */
package player

import android.content.Context
import com.oplus.shortcuts.player.data.PlayList

/**
 * A client of the play service (NewsPlayerService), bound through a Messenger.
 */
interface PlayClient {
    val isConnected: Boolean
    val isPlaying: Boolean
    fun init(context: Context): Int
    fun unbind(context: Context): Boolean
    fun setEntryVisible(visible: Boolean, id: Int)
    fun setStateCallback(callback: PlayStateListener)
    /**
     * This method and setPlaylistChangeCallback accept null, unlike setStateCallback.
     */
    fun setQueryCallback(callback: PlaylistListener?)
    fun setPlaylistChangeCallback(callback: PlaylistChangeCallback?)
    fun isRunning(): Boolean
    fun playIndex(index: Int)
    fun pause()
    fun stop()
    fun next()
    fun updatePlayList(playList: PlayList, from: String, syncToServer: Boolean)
}
