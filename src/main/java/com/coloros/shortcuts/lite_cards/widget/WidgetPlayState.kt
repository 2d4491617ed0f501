/*
 * Holds a player state with its topic index; defaults mean unknown state and index -1.
 */
package com.coloros.shortcuts.lite_cards.widget

import com.oplus.shortcuts.player.common.PlayState

data class WidgetPlayState(
    val playState: PlayState = PlayState.PLAY_STATE_UNKNOWN,
    val playIndex: Int = -1,
)
