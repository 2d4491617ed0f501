package com.oplus.shortcuts.lab.player.ui

/**
 * What the playlist page shows for the playing row: its index and whether it plays or loads.
 */
data class PlayStateUpdate(
    val index: Int,
    val isPlaying: Boolean,
    val isLoading: Boolean
)
