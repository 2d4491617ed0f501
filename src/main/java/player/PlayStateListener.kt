package player

import com.oplus.shortcuts.player.common.PlayState

/**
 * Play state of a list: the index of the item (or the play id / source code, as the sender uses
 * it), the new state and the topic id of the item playing, "" when unknown.
 */
interface PlayStateListener {
    fun onPlayStateChanged(index: Int, state: PlayState, curTopicId: String = "")
}
