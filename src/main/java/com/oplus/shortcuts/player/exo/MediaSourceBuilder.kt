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
     * @param startIndex Index of the first item, for an append
     * @param isAppend Whether the items are appended to the sources already built
     * @return List of configured [MediaSource] instances
     */
    fun buildMediaSources(
        playList: PlayList,
        startIndex: Int = 0,
        isAppend: Boolean = false
    ): List<MediaSource>
}
