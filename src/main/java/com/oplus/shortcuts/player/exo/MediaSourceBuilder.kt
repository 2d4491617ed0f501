package com.oplus.shortcuts.player.exo

import androidx.media3.exoplayer.source.MediaSource
import com.oplus.shortcuts.player.data.PlayList

/**
 * Builds ExoPlayer [MediaSource] instances from core [PlayList] data.
 */
interface MediaSourceBuilder {

    /**
     * Calculates the start index for playback.
     *
     * @param currentIndex The current playback index
     * @return The calculated start index
     */
    fun getStartIndex(currentIndex: Int): Int

    /**
     * Builds a list of [MediaSource] from a [PlayList].
     *
     * @param playList The source playlist
     * @param expectedIndex Target starting index
     * @param switching Whether this is a playlist switch
     * @return List of configured [MediaSource] instances
     */
    fun buildMediaSources(
        playList: PlayList,
        expectedIndex: Int = 0,
        switching: Boolean = false
    ): List<MediaSource>
}
