/*
 * Maps each playback state to a stable integer code that can be sent as a plain Int and turned
 * back into a state.
 */
package com.oplus.shortcuts.player.common

enum class PlayState(val value: Int) {
    PLAY_STATE_UNKNOWN(-1),
    PLAY_STATE_START(1),
    PLAY_STATE_LOADING(2),
    PLAY_STATE_READY(3),
    PLAY_STATE_PLAYING(4),
    PLAY_STATE_PAUSE(5),
    PLAY_STATE_COMPLETE(6),
    PLAY_STATE_ERROR(7),
    PLAY_STATE_END(8);

    companion object {
        fun fromValue(value: Int): PlayState {
            // A linear search of entries: fromValue(4) gives PLAY_STATE_PLAYING, while an
            // unmatched code such as 9 falls back to PLAY_STATE_UNKNOWN.
            return entries.firstOrNull { it.value == value } ?: PLAY_STATE_UNKNOWN
        }
    }

}
