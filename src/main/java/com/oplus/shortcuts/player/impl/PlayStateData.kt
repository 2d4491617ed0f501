package com.oplus.shortcuts.player.impl

import com.oplus.shortcuts.player.common.PlayState

/**
 * The state PlayStation publishes: the play state and the index of the item it concerns.
 */
data class PlayStateData(
    val state: PlayState = PlayState.PLAY_STATE_UNKNOWN,
    val index: Int = -1
) {
    val isPlaying: Boolean
        get() = state == PlayState.PLAY_STATE_PLAYING
}
