/*
 * Turns the player singleton's shared playlist and play-state flows into StateFlows for a playlist
 * screen, and sends taps and load-more requests back to it. Each StateFlow starts eagerly in the
 * view model scope and is seeded from the player's current getters, so readers get a value before
 * the first emission. Properties are initialized top to bottom, so the player and its source flows
 * must be declared before the flows built from them.
 */
package com.oplus.shortcuts.lab.player.ui

import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.impl.PlayStation
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import logging.Logger

class PlaylistViewModel : BaseViewModel() {

    companion object {
        private fun createDefaultPlayStation(): PlayStation {
            return PlayStation.instance
        }
    }

    private val playStationLazy = lazy { createDefaultPlayStation() }
    private val playStation by playStationLazy

    private val playListFlow = playStation.playlistShared
    private val playStateFlow = playStation.playStateFlowShared
    private val scope = viewModelScope
    private val sharingStarted = SharingStarted.Eagerly

    // 合并 isAndMore 与 hasMore 流
    private val canLoadMoreFlow = merge(
        playListFlow.map { it?.isAndMore },
        playStation.hasMore
    ).distinctUntilChanged()

    val playItems = playListFlow
        .map {
            Logger.log("PlaylistViewModel", "on playlist updated: $it")
            // A null playlist maps to an empty list, so observers never receive null items.
            it?.playBeans ?: emptyList()
        }
        .stateIn(scope, sharingStarted, playStation.getPlaylist()?.playBeans ?: emptyList())

    /**
     * Whichever source emitted last decides the value, and distinctUntilChanged drops repeats, so
     * true from isAndMore followed by true from hasMore gives one emission.
     */
    val hasMore = canLoadMoreFlow
        .map {
            Logger.log("PlaylistViewModel", "hasMoreItems: $it")
            // A null from either source, such as a missing playlist, counts as more items
            // available, which matches the initial true.
            it ?: true
        }
        .stateIn(scope, sharingStarted, true)

    val currentIndex = playStateFlow
        .map { state ->
            Logger.log("PlaylistViewModel", "on playState updated: $state")
            state.index
        }
        .stateIn(scope, sharingStarted, playStation.getCurrentIndex())

    val isPlaying = playStateFlow
        .map { state -> state.state == PlayState.PLAY_STATE_PLAYING }
        .stateIn(scope, sharingStarted, playStation.isPlaying())

    val isLoading = playStateFlow
        .map { state ->
            state.state == PlayState.PLAY_STATE_LOADING || state.state == PlayState.PLAY_STATE_READY
        }
        .stateIn(scope, sharingStarted, playStation.isPreparing())

    // true when no item has a play url (also for an empty list)
    val allUrlsEmpty = playItems
        .map { items ->
            items.all { it.playUrl.length <= 0 }
        }
        .stateIn(scope, sharingStarted, playStation.getPlaylistSize() == 0)

    val playListName = playListFlow.map { it?.name }
        .stateIn(scope, sharingStarted, playStation.getPlaylist()?.name)

    val isLoadMore = playListFlow.map { it?.isLoadMore }
        .stateIn(scope, sharingStarted, playStation.getPlaylist()?.isLoadMore)

    override fun onInit() {
        super.onInit()
        Logger.log("PlaylistViewModel", "onViewModeCreate - StateFlows are ready to use")
    }

    fun loadMore(item: PlayItem, index: Int) {
        Logger.log("PlaylistViewModel", "loadMore()")
        playStation.loadMore5(item, index)
    }

    fun playAt(index: Int) {
        playStation.setFrom("PlayListPage")
        // Tapping the row that is already playing pauses it instead of restarting it: while index
        // 2 plays, playAt(2) pauses and playAt(3) plays index 3. The source is set first, so both
        // paths record it.
        if (playStation.isPlaying() && index == playStation.getCurrentIndex()) {
            Logger.log("PlaylistViewModel", "playStation is playing($index), pause it")
            playStation.pause()
            return
        }
        playStation.play(index)
    }
}
