/*
 * Plays a play list through one ExoPlayer bound to the given looper and reports each state change
 * to a single PlayStateListener as a pair of play index and PlayState. Public calls drive the
 * player inside runCatching, so failures are only logged, while the inner Player.Listener turns
 * player events into PlayState updates through notifyStatus, the only place playState is written.
 * A MediaSourceBuilder turns the list into media sources and maps play-list indexes to media
 * source indexes, falling back to a silence source when none is set. curPlayIndex, playState and
 * pendingNextIndex are shared by both paths: a non-network error marks the next item, and the idle
 * state that follows plays it. prepare has to load items before the play methods have anything to
 * act on, and release ends use of the instance.
 */
package com.oplus.shortcuts.player.exo

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import app.player.media.MediaSourceFactoryBuilder
import app.player.media.PlaybackMetrics
import app.player.media.IntroOutroAdapter
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.utils.NoIconToast
import player.PlayStateListener
import logging.Logger
import news.res.NewsPlayerStrings
import com.coloros.shortcuts.R

/**
 * 播放器管理类（处理播放器核心逻辑）
 */
class SimplePlayer(
    val context: Context,
    looper: Looper
) {
    /**
     * Receives each notifyStatus call; while null, notifications are dropped, and release sets it
     * back to null.
     */
    private var listener: PlayStateListener? = null

    // 播放列表一级索引
    private var curPlayIndex = 0
    /**
     * When null, getMediaSourceBuilder uses silenceSource both to build sources and to map
     * play-list indexes to media source indexes.
     */
    private var mediaSourceBuilder: MediaSourceBuilder? = null

    // 播放列表变更回调
    private var onPlaylistChanged: ((String?) -> Unit)? = null

    companion object {
        private const val TAG = "SimplePlayer"
        private const val DEFAULT_INITIAL_BUFFER_MS = 5000
        private const val DEFAULT_MAX_BUFFER_MS = 30000
        private const val DEFAULT_BUFFER_MS_AFTER_REBUFFER = 1000
    }

    /**
     * 静音音频的媒体源构建器，未设置 [mediaSourceBuilder] 时使用
     */
    private val silenceSource: MediaSourceBuilder by lazy {
        // Lazy because mediaSourceFactory is declared further down; an eager initializer here
        // would run before that property is set.
        IntroOutroAdapter(context, mediaSourceFactory, R.raw.silence_420ms_opus)
    }

    // 当前播放状态
    private var playState: PlayState = PlayState.PLAY_STATE_UNKNOWN
    /**
     * Gets buffering, ready and start events so startup can be measured; it is reset whenever
     * playback goes idle or ends.
     */
    private val myWakeLock = PlaybackMetrics()

    // Audio Focus 管理器
    private val useCustomAudioFocus = AudioFocusManager.isAtLeastAndroid15()
    /**
     * Created in init only when useCustomAudioFocus is true; otherwise null, so every focus
     * request below counts as granted and the player handles focus itself.
     */
    private var audioFocusManager: AudioFocusManager? = null

    /**
     * One factory is shared by the player and silenceSource, so both build sources the same way.
     */
    private val mediaSourceFactory: MediaSource.Factory =
        MediaSourceFactoryBuilder.createDefaultMediaSourceFactory(
            context = context,
        )

    /**
     * Buffers at least 5 s and at most 30 s, starts playback after 500 ms and resumes after a
     * rebuffer once 1 s is buffered; thresholds go by time rather than byte size.
     */
    private val loadControl: DefaultLoadControl = DefaultLoadControl.Builder()
        .setPrioritizeTimeOverSizeThresholds(true)
        .setBufferDurationsMs(
            DEFAULT_INITIAL_BUFFER_MS,
            DEFAULT_MAX_BUFFER_MS,
            500,
            DEFAULT_BUFFER_MS_AFTER_REBUFFER
        )
        .build()


    // 供重试等逻辑使用：指定要在下一次错误后播放的媒体索引
    private var pendingNextIndex: Int = -1

    /**
     * Declared before player because the player's builder block registers it; each callback
     * forwards to a dispatch method of this class.
     */
    private val playerListener: Player.Listener = object : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            dispatchIsPlayingChanged(isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            dispatchPlaybackState(playbackState)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            dispatchMediaItemTransition(mediaItem, reason)
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            Logger.debug(TAG, " error : ${error.errorCode}")
            // Network failures end the list with ERROR and mark no next item, while any other
            // error lets dispatchPlaybackError choose an item to skip to once the player goes
            // idle.
            when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                    notifyStatus(PlayState.PLAY_STATE_ERROR)
                    NoIconToast.showShortToast(
                        context,
                        NewsPlayerStrings.play_fail_network
                    )
                }

                else -> {
                    dispatchPlaybackError()
                    NoIconToast.showShortToast(
                        context,
                        NewsPlayerStrings.play_fail
                    )
                }
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
            if (Logger.isDebuggable()) {
                // Reads the outer duration property, so a failing player call logs and yields 0
                // instead of throwing inside the callback.
                val duration = duration
                Logger.debug(TAG, "onTracksChanged, count:${tracks.groups.size}, duration:$duration")
            }
        }
    }

    /**
     * The second argument turns off ExoPlayer's own audio focus handling when the custom manager
     * is in use, so the two never both manage focus.
     */
    private val player: ExoPlayer =
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).build(),
                !useCustomAudioFocus
            )
            .setHandleAudioBecomingNoisy(true)
            .setMediaSourceFactory(mediaSourceFactory)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setLooper(looper)
            .build().apply {
                // 0 is Player.REPEAT_MODE_OFF, so playback stops after the last item and reaches
                // the ended state.
                setRepeatMode(0)
                addListener(playerListener)
            }

    private val handler: Handler by lazy {
        Handler(looper)
    }


    init {
        if (useCustomAudioFocus) {
            Logger.debug(TAG, "init useCustomAudioFocus")
            // The manager controls the same player on the same looper; this callback only maps
            // focus changes to PlayState.
            audioFocusManager = AudioFocusManager(
                context,
                player,
                looper
            ) { state ->
                Logger.debug(TAG, "onAudioFocusStateChanged: $state")
                // Any loss of focus is reported as PAUSE; ducking and regaining focus change no
                // state, so playback is not resumed here on GAIN.
                when (state) {
                    AudioFocusManager.FocusState.LOSS,
                    AudioFocusManager.FocusState.LOSS_TRANSIENT -> {
                        notifyStatus(PlayState.PLAY_STATE_PAUSE)
                    }

                    AudioFocusManager.FocusState.LOSS_TRANSIENT_CAN_DUCK -> {
                        Logger.debug(TAG, "onAudioFocusStateChanged: LOSS_TRANSIENT_CAN_DUCK")
                    }

                    AudioFocusManager.FocusState.GAIN -> {
                        Logger.debug(TAG, "onAudioFocusStateChanged: GAIN ignored, keep paused")
                    }
                }
            }
        }
        Logger.debug(TAG, "SimplePlayer initialized")
    }


    /**
     * 当前播放位置，出错时返回 0
     */
    val currentPosition: Long
        get() {
            // Errors from the player are logged and replaced by 0, so callers always get a number.
            return runCatching {
                player.getCurrentPosition()
            }.onFailure {
                Logger.error(TAG, "getCurrentPosition error: ${it.message}")
            }.getOrDefault(0)
        }

    val duration: Long
        get() {
            return runCatching {
                player.duration
            }.onFailure {
                Logger.error(TAG, "getDuration error: ${it.message}")
            }.getOrDefault(0)
        }


    /**
     * 等待执行的下一项（用于播放错误时）
     */
    private fun executePendingNextOnError() {
        // Cleared before use so a marked index is played at most once, even if the seek below
        // fails.
        val next = pendingNextIndex
        pendingNextIndex = -1 // reset
        // Out-of-range or -1 indexes are dropped without any status change.
        if (next in 0 until player.mediaItemCount) {
            runCatching {
                Logger.debug(TAG, "executePendingNextOnError: playing next=$next")
                player.seekTo(next, 0)
                player.prepare()
                player.play()
            }.onFailure {
                Logger.error(TAG, "executePendingNextOnError error: ${it.message}")
                notifyStatus(PlayState.PLAY_STATE_ERROR)
            }
        }
    }

    private fun dispatchPlaybackState(playbackState: Int) {
        Logger.debug(TAG, "onPlaybackStateChanged: $playbackState")
        // Media3 playback states: 1 idle, 2 buffering, 3 ready, 4 ended; other values are ignored.
        when (playbackState) {
            1 -> handlePlaybackStateIdle()
            2 -> handlePlaybackStateBuffering()
            3 -> handlePlaybackStateReady()
            4 -> handlePlaybackStateEnded()
        }
    }

    private fun handlePlaybackStateIdle() {
        myWakeLock.reset()
        // The skip only happens if onPlayerError has already set pendingNextIndex when the idle
        // state is reported; otherwise idle is treated as an interruption or reset.
        if (pendingNextIndex >= 0) {
            // 如果有下一首的待播项，说明正在列表轮询播放时播放失败，尝试播放下一首
            executePendingNextOnError()
        } else if (playState > PlayState.PLAY_STATE_START &&
            playState < PlayState.PLAY_STATE_COMPLETE) {
            // 意外中断，给一个结束状态
            notifyStatus(PlayState.PLAY_STATE_COMPLETE)
        } else {
            // UNKNOWN also makes notifyStatus set curPlayIndex to -1.
            notifyStatus(PlayState.PLAY_STATE_UNKNOWN)
        }
    }

    private fun handlePlaybackStateBuffering() {
        myWakeLock.onBufferingStarted()
        notifyStatus(PlayState.PLAY_STATE_LOADING)
    }

    private fun handlePlaybackStateReady() {
        myWakeLock.onReady()
        notifyStatus(PlayState.PLAY_STATE_READY)
        if (Logger.isDebuggable()) {
            val currentPosition = player.getCurrentPosition().let { "currentPosition=${it}ms" }
            val bufferedPosition = player.bufferedPosition.let { ", bufferedPosition=${it}ms" }
            val duration = player.duration.let { ", duration=${it}ms" }
            Logger.debug(TAG, "📊 缓冲完成状态: $currentPosition$bufferedPosition$duration")
        }
        // 处于缓冲状态->可以播放状态，请求播放焦点
        if (player.playWhenReady) {
            // Request audio focus (custom manager) or let player (system) handle audiofocus automatically
            val hasAudioFocus = audioFocusManager?.requestAudioFocus() ?: true
            // The result is only logged; playback is not held back if focus is refused.
            Logger.debug(TAG, "request audio focus, custom($useCustomAudioFocus): $hasAudioFocus")
        }
    }

    private fun handlePlaybackStateEnded() {
        myWakeLock.reset()
        notifyStatus(PlayState.PLAY_STATE_END)
    }

    private fun dispatchMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        Logger.debug(TAG, "onMediaItemTransition: ${mediaItem?.mediaId}, $reason")
        // 3: 播放列表变更
        if (reason == 3) {
            Logger.debug(TAG, "onMediaItemTransition: playlist changed")
            // For a playlist change only the callback is told; curPlayIndex and playState stay as
            // they are.
            onPlaylistChanged?.invoke(mediaItem?.mediaId)
            return
        }

        val mediaId = mediaItem?.mediaId ?: return

        // The mediaId is read as an index: with 10 items, mediaId "4" sets curPlayIndex to 4,
        // while "12" or a non-numeric id is only logged.
        val startIndex = mediaId.toIntOrNull()
        if (startIndex != null && startIndex in 0 until player.mediaItemCount) {
            curPlayIndex = startIndex // keep the play index same with mediaItem changed
            Logger.debug(TAG, "Media item changed to index: $startIndex")
            // Reports the new item's state from the live player, using LOADING while it is still
            // buffering (state 2).
            when {
                player.isPlaying -> notifyStatus(PlayState.PLAY_STATE_PLAYING)
                player.getPlaybackState() == 2 -> notifyStatus(PlayState.PLAY_STATE_LOADING)
                else -> notifyStatus(PlayState.PLAY_STATE_START)
            }
            return
        }
        Logger.info(TAG, "Invalid mediaId: $mediaId")
    }

    private fun dispatchIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // Startup metrics are reported on each switch to playing, not only the first.
            myWakeLock.reportStartupMetrics()
            notifyStatus(PlayState.PLAY_STATE_PLAYING)
        } else {
            // Only a stop of actual playback counts as PAUSE, so stalls while loading or ready do
            // not report a pause.
            if (playState == PlayState.PLAY_STATE_PLAYING) {
                notifyStatus(PlayState.PLAY_STATE_PAUSE)
            } else {
                Logger.debug(TAG, "handleIsPlayingChanged: skip: $playState")
            }
        }
    }

    /**
     * Mark the next item to be played when a playback error occurs.
     */
    private fun dispatchPlaybackError() {
        runCatching {
            // The next play-list index is mapped to a media source index: with curPlayIndex 2 the
            // builder maps 3, and the result is kept only if it is below mediaItemCount.
            val invalid = 1 + curPlayIndex
            val start = getMediaSourceBuilder().getStartIndex(invalid)
            Logger.debug(TAG, "markPendingNextOnError: will skip to next, curPlayIndex = $curPlayIndex, "
                    + "  mediaSourceIndex = $start"
                    + "  player.mediaItemCount = ${player.mediaItemCount}")
            // Setting pendingNextIndex defers the skip to handlePlaybackStateIdle instead of
            // seeking inside the error callback.
            if (start < player.mediaItemCount) {
                pendingNextIndex = start
            } else {
                // 已经是最后一条了，不用播放了
                Logger.debug(TAG, "markPendingNextOnError: no more items to play")
                pendingNextIndex = -1
                notifyStatus(PlayState.PLAY_STATE_ERROR)
            }
        }.onFailure {
            Logger.error(TAG, "markPendingNextOnError error: ${it.message}")
            // Any failure in the mapping ends the list with ERROR and clears a stale mark.
            pendingNextIndex = -1
            notifyStatus(PlayState.PLAY_STATE_ERROR)
        }
    }

    /**
     * 播放指定索引的播放项
     */
    fun playIndex(playItemIndex: Int) {
        Logger.debug(TAG, "play index: $playItemIndex")
        runCatching {
            // runCatching is inline, so this return leaves playIndex itself.
            if (player.mediaItemCount <= 0) {
                notifyStatus(PlayState.PLAY_STATE_ERROR)
                return
            }

            myWakeLock.onPlayStarted()
            // A negative request is stored as 0, but the raw value is still passed to
            // getStartIndex.
            curPlayIndex = if (playItemIndex < 0) 0 else playItemIndex
            // The mapped index is clamped to the loaded items: with 5 items, a mapped 7 becomes 4
            // and -1 becomes 0.
            val mediaSourceIndex = getMediaSourceBuilder().getStartIndex(playItemIndex)
                .coerceIn(0, player.mediaItemCount - 1)
            Logger.debug(TAG, "play: playItemIndex=$playItemIndex -> mediaSourceIndex=$mediaSourceIndex")

            val curPlayState = player.getPlaybackState()
            val curPlayingIndex = player.currentMediaItemIndex // holds the index of mediaSourceIndex

            val position = player.getCurrentPosition()
            Logger.debug(TAG, "play: curPlayingIndex=$curPlayingIndex, curPlayState:$curPlayState,position:$position")
            // Seeks only when a different item is wanted or the current one has moved past its
            // start, which avoids a redundant seek when the item is already at 0.
            if (mediaSourceIndex >= 0 && (mediaSourceIndex != curPlayingIndex || position > 0L)) {
                player.seekTo(mediaSourceIndex, 0)
            }
            // In the idle state (1), for example after an error or stop, play alone would not load
            // anything, so the player is prepared with playWhenReady set and focus is requested
            // once it is ready.
            if (curPlayState == 1) {
                // 之前出错，普通暂停状态 play -> playbackWrapper -> prepare -> STATE_BUFFERING -> STATE_READY
                player.playWhenReady = true
                player.prepare()
            } else {
                playWrapper()
            }
        }.onFailure {
            Logger.error(TAG, "play($playItemIndex) error: ${it.message}")
        }
    }

    /**
     * play with the current index
     */
    fun play3() {
        Logger.debug(TAG, "play (resume)")
        runCatching {
            if (player.mediaItemCount <= 0) {
                notifyStatus(PlayState.PLAY_STATE_ERROR)
                return
            }
            // Resuming from PAUSE keeps the running measurement, while any other start begins a
            // new one.
            if (playState != PlayState.PLAY_STATE_PAUSE) {
                myWakeLock.onPlayStarted()
            }
            // 之前出错，普通暂停状态 play -> playbackWrapper -> prepare -> STATE_BUFFERING -> STATE_READY
            if (player.getPlaybackState() == 1) {
                // Same idle path as in playIndex: prepare reloads the current item, which then
                // goes through buffering to ready.
                player.playWhenReady = true
                player.prepare()
            } else {
                playWrapper()
            }
        }.onFailure {
            Logger.error(TAG, "play() error: ${it.message}")
        }
    }

    fun pause() {
        runCatching {
            // The resulting isPlaying change is what reports PAUSE to the listener.
            player.pause()
        }.onFailure {
            Logger.error(TAG, "pause error: ${it.message}")
        }
    }

    fun stop() {
        runCatching {
            // Focus is given up only after the player has stopped; the following idle state then
            // reports COMPLETE, UNKNOWN or the marked next item.
            player.stop()
            audioFocusManager?.abandonAudioFocus()
        }.onFailure {
            Logger.error(TAG, "stop error: ${it.message}")
        }
    }

    fun seekTo(position: Long) {
        runCatching {
            // Seeks within the current item only; the position is in milliseconds.
            player.seekTo(position)
        }.onFailure {
            Logger.error(TAG, "seekTo error: ${it.message}")
        }
    }

    /**
     * 设置播放速度
     * @param speed 播放速度，1.0f表示正常速度
     */
    fun setPlaybackSpeed(speed: Float) {
        runCatching {
            // Failures are logged as warnings and the previous speed stays in effect.
            player.setPlaybackSpeed(speed)
        }.onFailure {
            Logger.warn(TAG, "setPlaybackSpeed error: ${it.message}")
        }
    }

    fun setListener(listener: PlayStateListener?) {
        // Replaces any earlier listener; null turns notifications off.
        this.listener = listener
    }

    /**
     * 准备播放，启动第一次播放项索引 [playItemIndex]
     */
    fun prepare(
        list: PlayList,
        playItemIndex: Int,
    ) {
        runCatching {
            // An empty list leaves the current media and state untouched.
            if (list.isEmpty) {
                Logger.warn(TAG, "prepare: playList is empty")
                return
            }

            // A paused or buffering player is not stopped; setMediaSources below replaces its
            // items anyway.
            if (player.isPlaying) {
                player.stop()
            }
            val mediaSources = getMediaSourceBuilder().buildMediaSources(
                playList = list
            )
            // The play-list index is mapped to a media source index, which can differ when the
            // builder adds extra sources to the list.
            val mediaSourceIndex = getMediaSourceBuilder().getStartIndex(playItemIndex)
            Logger.debug(TAG, "prepare mediaSources size: ${mediaSources.size}, start:$playItemIndex, startMediaSourceIndex:$mediaSourceIndex")

            // Stored unmapped, so curPlayIndex stays a play-list index for the listener.
            curPlayIndex = playItemIndex
            if (playState != PlayState.PLAY_STATE_PAUSE) {
                myWakeLock.onPlayStarted()
            }
            // Sources are set before the seek so the seek targets the new list, and prepare runs
            // last, with playWhenReady true, so playback starts as soon as the player is ready.
            player.setMediaSources(mediaSources)
            player.seekTo(mediaSourceIndex, 0)
            player.playWhenReady = true
            player.prepare()
        }.onFailure {
            Logger.error(TAG, "prepare error: ${it.message}")
        }
    }

    /**
     * Builds sources for part of the list and appends them to the player without touching the
     * current item or position.
     */
    fun loadMore(list: PlayList, startIndex: Int, isAppend: Boolean) {
        runCatching {
            val mediaSources = getMediaSourceBuilder().buildMediaSources(
                playList = list,
                startIndex = startIndex,
                isAppend = isAppend,
            )
            if (mediaSources.isEmpty()) {
                Logger.info(TAG, "loadMore: mediaSources is empty")
                return
            }
            Logger.debug(TAG, "loadMore: playbackState=${player.getPlaybackState()}," +
                    "startIndex=$startIndex, isAppend=$isAppend, mediaSources.size=${mediaSources.size}")

            // New sources always go to the end of the player's list; isAppend is only passed to
            // the builder.
            player.addMediaSources(mediaSources)
        }.onFailure {
            Logger.error(TAG, "loadMore error: ${it.message}")
        }
    }

    fun release() {
        runCatching {
            audioFocusManager?.abandonAudioFocus()
            // Callbacks are cleared first so nothing is forwarded while or after the player is
            // released.
            onPlaylistChanged = null
            listener = null
            player.release()
            Logger.debug(TAG, "SimplePlayer released")
        }.onFailure {
            Logger.error(TAG, "release error: ${it.message}")
        }
    }

    /**
     * 当前的媒体源构建器，[mediaSourceBuilder] 为空时回退到静音音频源
     *
     * @return 当前的 [MediaSourceBuilder]
     */
    private fun getMediaSourceBuilder(): MediaSourceBuilder =
        mediaSourceBuilder ?: silenceSource


    private fun playWrapper() {
        // With no custom manager the result is true; play runs whether or not focus was granted.
        val hasAudioFocus = audioFocusManager?.requestAudioFocus() ?: true
        Logger.debug(TAG, "playWrapper, hasAudioFocus(custom-$useCustomAudioFocus): $hasAudioFocus")
        player.play()
    }

    /**
     * 通知播放状态
     */
    private fun notifyStatus(state: PlayState) {
        // UNKNOWN and END mean no item is current, so the listener gets -1 as the index.
        if (state == PlayState.PLAY_STATE_UNKNOWN
            || state == PlayState.PLAY_STATE_END
        ) {
            curPlayIndex = -1
        }
        playState = state
        Logger.debug(TAG, "notifyStatus: $state, index:$curPlayIndex")
        // playState is updated before the listener runs, so a listener that calls back into this
        // class sees the new state.
        listener?.onPlayStateChanged(curPlayIndex, state)
    }

    /**
     * 设置播放列表变更回调
     */
    fun setOnPlaylistChanged(callback: ((String?) -> Unit)?) {
        // Called with the new item's mediaId on each playlist change transition; null removes the
        // callback.
        this.onPlaylistChanged = callback
    }

}
