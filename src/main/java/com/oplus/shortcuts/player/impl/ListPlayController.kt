/*
 * Drives playback of a news play list: public calls post work onto a Handler bound to the given
 * looper, and that work checks the cached play state and index before it calls SimplePlayer. The
 * player reports state changes through playerListener. That listener updates index and playState,
 * asks for more items when the last item starts, and keeps a MediaSessionCompat and its media
 * notification in step. Playlists are handed over in two steps: setPlaylist stores the list as
 * pending and prepares the player, and the list only becomes active when the player's
 * playlist-changed hook fires. loadMore then appends pages to that active list. The media session
 * is created only when not in the foreground, and it is released on returning to the foreground
 * and on completion, end or error.
 */
package com.oplus.shortcuts.player.impl

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.content.GsonTool
import app.content.ImageUtils
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.exo.SimplePlayer
import com.oplus.shortcuts.player.utils.NoIconToast
import com.oplus.shortcuts.player.utils.NotificationUtils
import player.ForegroundCallback
import player.LoadMoreListener
import player.PlayController
import player.PlayStateListener
import player.PlaylistListener
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import news.res.NewsPlayerStrings
import com.coloros.shortcuts.R
import kotlin.math.min

/**
 * The same looper feeds both workHandler and SimplePlayer. When messageHandler is present,
 * media-session transport commands are sent to it as messages instead of being handled here.
 */
class ListPlayController(
    private val looper: Looper,
    private val context: Context,
    private val messageHandler: Handler?
) : PlayController {
    companion object {
        private const val TAG = "NewsListPlayCtrl"
        /**
         * The same id is used for every notify and for cancel, so each post replaces the one media
         * notification.
         */
        private const val NOTIFICATION_ID = 1001
    }

    /**
     * Most state changes are posted here so they run in order on the looper's thread.
     * setForeground is an exception: it reads the current item on the caller's thread before it
     * posts.
     */
    private val workHandler: Handler = Handler(looper)
    /**
     * Built on first access, for example inside setPlaylist's posted block. The state listener and
     * the playlist-changed hook are attached before the player is used.
     */
    private val player: SimplePlayer by lazy {
        SimplePlayer(context, looper).apply {
            setListener(playerListener)
            setOnPlaylistChanged {
                // 播放器请求加载播放列表时，标记播放列表已加载完成
                applyPendingPlaylist()
            }
        }
    }

    /**
     * 创建 coroutineScope, 用于启动协程
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Volatile because loadMore's coroutine polls this field from an IO thread while the handler
     * thread assigns it.
     */
    @Volatile
    private var playlist: PlayList? = null
    /**
     * Holds the list from setPlaylist until the player's playlist-changed hook promotes it.
     * Meanwhile playlist stays null, so play reports an error and loadMore waits.
     */
    private var pendingPlaylist: PlayList? = null
    /**
     * With -1, getCurrentItem returns null because getOrNull rejects the index.
     */
    private var index = -1 // 初始化为-1，表示未开始播放
    /**
     * Set to the index that was playing when COMPLETE, END or ERROR arrives. While it is still -1,
     * getLastItem falls back to the final bean.
     */
    private var lastIndex = -1

    /** 播放状态 */
    private var playState: PlayState = PlayState.PLAY_STATE_UNKNOWN

    /** 是否在前台 */
    private var isForeground = false

    /**
     * Reported as the rate for the playing, buffering and error states. Paused and stopped states
     * report 0.
     */
    private var playbackSpeed = 1.0f

    /** 播放状态回调 */
    private var playStateListener: PlayStateListener? = null
    private var foregroundCallback: ForegroundCallback? = null
    private var playlistListener: PlaylistListener? = null
    private var loadMoreListener: LoadMoreListener? = null

    /**
     * The only path by which index and playState follow the player; stop and release reset them
     * directly. It publishes to the media session and then forwards the event to the external
     * listener.
     */
    private val playerListener = object : PlayStateListener {
        override fun onPlayStateChanged(currentIndex: Int, state: PlayState, curTopicId: String) {
            Logger.debug(TAG, "onPlayStateChanged: index=$currentIndex, state=$state")
            // Load-more trigger. When playback starts on the last bean of a list flagged
            // isLoadMore, it asks for 20 more after that item's topicId. For example, with 5
            // beans, PLAYING at index 4 calls onLoadMore(topicId of item 4, 20), and it fires
            // again each time item 4 starts.
            if (state == PlayState.PLAY_STATE_PLAYING) {
                val playListNow = playlist
                val items = playListNow?.playBeans
                Logger.debug(TAG, "onPlayStateChanged: isLoadMore=${playListNow?.isLoadMore}}")
                if (playListNow != null && playListNow.isLoadMore && items != null && items.isNotEmpty()) {
                    if (currentIndex >= 0 && currentIndex == items.lastIndex) {
                        val playItem = items.getOrNull(items.lastIndex)
                        Logger.info(TAG, "onPlayStateChanged: onLoadMore")
                        loadMoreListener?.onLoadMore(
                            playItem?.extra?.get("topicId"),
                            20
                        )
                    }
                }
            }
            // Assigned before the when block so updateMediaSessionOnPlaying and getCurrentItem see
            // the new item.
            index = currentIndex
            playState = state
            when (state) {
                PlayState.PLAY_STATE_PLAYING -> {
                    updateMediaSessionOnPlaying()
                }
                PlayState.PLAY_STATE_READY, PlayState.PLAY_STATE_LOADING -> {
                    updateMediaSessionDuration(false)
                }

                // Remember the finishing index, clear the current one, and tear down the session
                // and its notification.
                PlayState.PLAY_STATE_COMPLETE, PlayState.PLAY_STATE_END -> {
                    lastIndex = index
                    index = -1
                    releaseMediaSession()
                }
                PlayState.PLAY_STATE_ERROR -> {
                    lastIndex = index
                    index = -1
                    releaseMediaSession()
                }
                else -> {
                    Logger.debug(TAG, "onPlayStateChanged: state=$state")
                }
            }
            // Once the session has been released this returns early, so nothing is published after
            // COMPLETE, END or ERROR.
            updatePlaybackState()
            // Read after the reset above. For COMPLETE, END and ERROR, index is -1, so curTopicId
            // is "" while the original currentIndex is still forwarded.
            val curItem = getCurrentItem()
            val curTopicId = curItem?.extra?.get("topicId")?:""
            Logger.debug(TAG, "curTopicId=$curTopicId")
            playStateListener?.onPlayStateChanged(currentIndex, state, curTopicId)
        }
    }

    /** 媒体会话 */
    private var mediaSession: MediaSessionCompat? = null
    private var notification: Notification? = null

    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
    }

    private val metadataBuilder: MediaMetadataCompat.Builder by lazy { MediaMetadataCompat.Builder() }

    /**
     * The posted block reads playState when it runs, not when play is called. For example, when
     * paused at 2, play(2) resumes with play3 and play(3) calls playIndex(3). When playing at 2,
     * play(2) does nothing. Any other state always calls playIndex.
     */
    override fun play(index: Int) {
        Logger.debug(TAG, "play start at: $index")
        workHandler.post {
            val playListNow = playlist
            // Covers a null active list as well, including while a list is only pending. The ERROR
            // goes straight to the external listener, so index and playState stay unchanged.
            if ((playListNow?.size ?: 0) <= 0) {
                Logger.warn(TAG, "play: playlist is empty")
                playStateListener?.onPlayStateChanged(-1, PlayState.PLAY_STATE_ERROR)
                return@post
            }

            // 根据当前状态决定播放行为
            when (playState) {
                PlayState.PLAY_STATE_PAUSE -> {
                    // 暂停状态
                    if (index == this.index) {
                        player.play3() // 恢复播放
                    } else {
                        player.playIndex(index) // 播放新的index
                    }
                }

                PlayState.PLAY_STATE_PLAYING -> {
                    // 正在播放
                    if (index == this.index) {
                        // 什么都不做
                    } else {
                        player.playIndex(index)
                    }
                }

                else -> {
                    // 其他情况，调用标准播放方法
                    player.playIndex(index)
                }
            }
        }
    }

    /**
     * isForeground is set at once, so createOrUpdateMediaSession called later already sees the new
     * value. Without a current item the method returns before posting, so the session is neither
     * released nor created.
     */
    override fun setForeground(foreground: Boolean) {
        Logger.debug(TAG, "setForeground: $foreground")
        isForeground = foreground

        // 获取当前播放项
        val currentPlayItem = getCurrentItem()
        if (currentPlayItem == null) {
            Logger.debug(TAG, "setForeground: no play item")
            return
        }

        workHandler.post {
            if (foreground) {
                releaseMediaSession()
                Logger.debug(TAG, "setForeground: isForeground")
            } else {
                // Going to the background only publishes a session in the playing, paused, ready
                // or loading states. Any other state leaves no session or notification.
                if (playState == PlayState.PLAY_STATE_PLAYING ||
                    playState == PlayState.PLAY_STATE_PAUSE ||
                    playState == PlayState.PLAY_STATE_READY ||
                    playState == PlayState.PLAY_STATE_LOADING
                ) {
                    Logger.debug(TAG, "setForeground: isPlaying")
                } else {
                    Logger.debug(TAG, "setForeground: not Playing")
                    return@post
                }
                // 如果已经有活跃的 MediaSession，先释放它
                if (mediaSession?.isActive == true) {
                    Logger.debug(TAG, "setForeground: release existing active MediaSession")
                    releaseMediaSession()
                }

                // 创建或更新 MediaSession
                createOrUpdateMediaSession(currentPlayItem, player.duration)
                // 通知前台回调
                foregroundCallback?.onStartForeground()
            }
        }
    }

    /**
     * A pause that arrives in any state other than PLAYING is dropped.
     */
    override fun pause() {
        Logger.debug(TAG, "pause")
        workHandler.post {
            // 只在播放状态下才执行暂停操作
            if (playState == PlayState.PLAY_STATE_PLAYING) {
                player.pause()
            }
        }
    }

    /**
     * nextIndex comes from the current index. With size 10 and index 9, nextIndex is 10, which is
     * at or past the size, so nothing plays. With index -1, nextIndex is 0 and the first item
     * plays.
     */
    override fun next() {
        Logger.debug(TAG, "next")
        workHandler.post {
            val playListNow = playlist
            val size = playListNow?.size?:0
            if ((size <= 0)) {
                Logger.warn(TAG, "next: playlist is empty")
                return@post
            }
            val nextIndex = index + 1
            if (nextIndex >= size) {
                val isLoadMore = playListNow != null && playListNow.isLoadMore
                // When the list expects more pages and isAndMore is set, it only logs and shows no
                // toast. Otherwise the last-item toast is shown.
                if (isLoadMore) {
                    val isAndMore = playListNow == null || playListNow.isAndMore
                    if (isAndMore) {
                        Logger.info(TAG, "next: LoadMore")
                    } else {
                        Logger.info(TAG, "next: already at last item")
                        NoIconToast.showShortToast(context, NewsPlayerStrings.news_player_toast_news_last)
                    }
                } else {
                    Logger.info(TAG, "next: already at last item")
                    NoIconToast.showShortToast(context, NewsPlayerStrings.news_player_toast_news_last)
                }

                return@post
            }
            // play posts another task, so the state check inside it happens on a later handler
            // turn.
            play(nextIndex)
        }
    }

    /**
     * With index 0, or -1 after completion, prevIndex is negative and the first-item toast is
     * shown instead of playing.
     */
    override fun previous() {
        Logger.debug(TAG, "previous")
        workHandler.post {
            val playListNow = playlist
            if (playListNow == null || !playListNow.isNotEmpty) {
                Logger.warn(TAG, "previous: playlist is empty")
                return@post
            }
            val prevIndex = index - 1
            if (prevIndex < 0) {
                NoIconToast.showShortToast(context, NewsPlayerStrings.news_player_toast_news_first)
                Logger.info(TAG, "previous: already at first item")
                return@post
            }
            play(prevIndex)
        }
    }

    /**
     * The value is stored at once so the next playback-state update reports it. The player itself
     * is changed on the handler thread.
     */
    fun setPlaybackSpeed(speed: Float) {
        Logger.debug(TAG, "setPlaybackSpeed: $speed")
        playbackSpeed = speed
        workHandler.post {
            player.setPlaybackSpeed(speed)
            updatePlaybackState()
        }
    }

    /**
     * Seeking while paused, completed or idle also starts playback, because play3 follows the seek
     * whenever the cached state is not PLAYING.
     */
    fun seekTo(position: Long) {
        Logger.debug(TAG, "seekTo: position = $position, currentState = $playState")
        
        workHandler.post {
            player.seekTo(position)
            
            Logger.debug(TAG, "seekTo: after seek, currentState inner: $playState")

            // 只有在非播放状态下才需要手动恢复播放
            if (playState != PlayState.PLAY_STATE_PLAYING) {
                Logger.debug(TAG, "seekTo: resuming playback after seek")
                player.play3()
            }
        }
    }

    /**
     * An empty list is ignored entirely. Otherwise playlist is cleared so getCurrentItem returns
     * null and loadMore waits, until applyPendingPlaylist promotes the pending list.
     */
    override fun setPlaylist(playlist: PlayList, startIndex: Int) {
        Logger.debug(TAG, "setPlaylist: id=${playlist.playId}, name=${playlist.name}")
        workHandler.post {
            if (playlist.isNotEmpty) {
                this.playlist = null
                pendingPlaylist = playlist
                player.prepare(playlist, startIndex)
            }
        }
    }

    override fun setPlayStateListener(callback: PlayStateListener) {
        playStateListener = callback
    }

    /**
     * Only index and playState are reset here; lastIndex and the media session are left as they
     * are.
     */
    override fun stop() {
        Logger.debug(TAG, "stop")
        workHandler.post {
            player.stop()
            index = -1
            playState = PlayState.PLAY_STATE_UNKNOWN
        }
    }

    /**
     * Stops the player, removes the session and its notification, and clears both the active and
     * the pending list along with the state listener.
     */
    fun release() {
        Logger.debug(TAG, "release")
        workHandler.post {
            player.release()
            releaseMediaSession()
            playState = PlayState.PLAY_STATE_UNKNOWN
            index = -1
            pendingPlaylist = null
            playlist = null
            playStateListener = null
        }
    }

    /**
     * Parsing runs on the caller's thread. A parse exception is logged by onFailure, and a null or
     * empty result returns without appending. The copy carries hasMore as its isLoadMore flag.
     */
    fun loadMore(dataJson: String, hasMore: Boolean) {
        runCatching {
            Logger.debug(TAG, "dataJson : $dataJson")
            val parsedPlayList = GsonTool.fromJson(dataJson, PlayList::class.java)
            if (parsedPlayList == null || parsedPlayList.isEmpty) {
                Logger.info(TAG, "loadMore: playList is empty")
                return
            }
            Logger.debug(TAG, "hasMore : $hasMore")
            val newPlayList = parsedPlayList.copy(isLoadMore = hasMore)
            //如果curPlaylist为null，等待curPlaylist不为null时再执行 appendPlayList
            if (playlist == null) {
                Logger.debug(TAG, "appendPlayList: curPlaylist is null, waiting...")
                coroutineScope.launch {
                    withTimeout(3000) {
                        while (playlist == null) {
                            delay(50)
                        }
                    }
                    
                    if (playlist != null) {
                        Logger.debug(TAG, "appendPlayList: curPlaylist is ready, continuing...")
                        // 这里继续执行后续逻辑
                        appendPlayList(newPlayList)
                    } else {
                        Logger.warn(TAG, "appendPlayList: timeout waiting for curPlaylist, aborting")
                    }
                }
                return
            }
            appendPlayList(newPlayList)
        }.onFailure { it ->
            Logger.error(TAG, "loadMore error: ${it.message}")
        }
    }

    /**
     * Posted so the merge is ordered with other state changes. startIndex is the size before the
     * merge: 20 existing items plus 20 new gives startIndex 20, and the player is told the new
     * items begin there.
     */
    private fun appendPlayList(newPlayList: PlayList) {
        workHandler.post {
            val mergePlayList: PlayList?
            val startIndex = playlist?.size?: 0
            Logger.debug(TAG, "startIndex ${startIndex},pendingIndex ${pendingPlaylist?.size?:0}")
            mergePlayList = playlist?.appendPlayList(newPlayList)
            playlist = mergePlayList
            playlistListener?.onPlaylistChanged(playlist)
            player.loadMore(newPlayList, startIndex, true)
        }
    }

    override fun setPlaylistListener(callback: PlaylistListener?) {
        playlistListener = callback
    }

    override fun setLoadMoreListener(callback: LoadMoreListener?) {
        loadMoreListener = callback
    }

    /**
     * Runs from the player's playlist-changed hook. It promotes the pending list to active and
     * notifies playlistListener; if nothing is pending it only logs.
     */
    private fun applyPendingPlaylist() {
        pendingPlaylist?.let {
            playlist = it
            pendingPlaylist = null
            playlistListener?.onPlaylistChanged(it)
        } ?: Logger.debug(TAG, "onPlaylistChanged: pendingPlaylist is null")
    }

    /**
     * 设置待加载的播放列表
     */
    fun setPendingPlaylist(playlist: PlayList) {
        // Writes the field directly on the caller's thread without preparing the player. The list
        // becomes active at the next playlist-changed signal.
        pendingPlaylist = playlist
    }

    /**
     * 设置前台回调
     */
    fun setForegroundCallback(callback: ForegroundCallback?) {
        foregroundCallback = callback
    }

    /**
     * 获取当前播放索引
     */
    override fun getIndex(): Int {
        return index
    }

    /**
     * 获取上一次播放索引
     */
    fun getLastIndex(): Int {
        return lastIndex
    }

    fun getCurrentPlaylist(): PlayList? {
        return playlist
    }

    /**
     * 获取当前播放状态
     */
    override fun getPlayState(): PlayState {
        return playState
    }

    /**
     * 是否正在播放
     */
    override fun isPlaying(): Boolean {
        return playState == PlayState.PLAY_STATE_PLAYING
    }

    /**
     * 是否已激活（准备、播放或暂停状态）
     */
    override fun isActive(): Boolean {
        // Uses PlayState's comparison order: START is included and COMPLETE is excluded.
        return playState in PlayState.PLAY_STATE_START..<PlayState.PLAY_STATE_COMPLETE
    }

    /**
     * 获取媒体通知，尚未创建时构建并发送
     */
    fun getNotification(): Notification? {
        if (notification != null) {
            return notification
        }

        val notificationBuilt: Notification? = buildNotification()
        notification = notificationBuilt
        if (notificationBuilt != null) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilt)
        }

        return notification
    }

    /**
     * 构建媒体播放通知
     */
    private fun buildNotification(): Notification? {
        // A notification is only built against a live session, because MediaStyle needs its token.
        val mediaSessionNow = mediaSession
        if (mediaSessionNow == null) {
            Logger.info(TAG, "buildNotification: mediaSession is null")
            return null
        }

        // 创建通知构建器
        val channelId = NotificationUtils.createShortcutNotificationChannel(context)

        // A missing or empty channel id yields no notification.
        if (channelId == null || channelId.isEmpty()) {
            Logger.info(TAG, "buildNotification: channelId is null")
            return null
        }
        val b = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ai_news_icon)
        // 初始化样式
        val style = MediaStyle()
            .setMediaSession(mediaSession?.sessionToken)
            .setShowActionsInCompactView(0, 1, 2)
        val buildBuilder =
            b
                .setStyle(style)
        return buildBuilder.build()
    }

    /**
     * 构建发往 messageHandler 的 Message，arg1 为 playId，arg2 为 2，
     * data 中 "from" 为 "NewsListPlaySession"
     *
     * @param what 消息类型，通过Message.what提供
     * @return 构建的 Message 实例，messageHandler 为空时返回 null
     */
    private fun createMessage(what: Int): Message? {
        // Message.obtain makes messageHandler the target. arg1 falls back to 0 when no list is
        // active.
        if (messageHandler != null) {
            val message = Message.obtain(messageHandler, what)
            message.arg1 = playlist?.playId ?: 0
            message.arg2 = 2
            val bundle = Bundle()
            bundle.putString("from", "NewsListPlaySession")
            message.setData(bundle)
            return message
        }

        return null
    }

    /**
     * Does nothing in the foreground. Metadata and playback state are applied with notify off, so
     * the single notifyMediaSession(true) at the end posts the combined result.
     */
    private fun createOrUpdateMediaSession(item: PlayItem, duration: Long?) {
        Logger.debug(TAG, "createOrUpdateMediaSession: ${item.title}, duration=$duration")
        if (isForeground) {
            Logger.debug(TAG, "createOrUpdateMediaSession: isForeground")
            return
        }
        // 创建或获取媒体会话
        if (mediaSession == null) {
            mediaSession = createMediaSession()
            Logger.debug(TAG, "MediaSession created")
            //强制重新生成Notification
            notification = null
        }
        //更新新闻内容
        updateMetadata(item, duration, false)
        // 更新状态
        updatePlaybackState(false)
        //更新通知
        notifyMediaSession(true)
    }


    private fun updateMetadata(item: PlayItem, duration: Long?, isNotify: Boolean) {
        // The type comes from PlayIdGenerator on the active playId. Type 34 shows "listTitle
        // title" joined by a space; every other type shows listTitle alone.
        val type = PlayIdGenerator.getTypeOf(playlist?.playId ?: 0)
        var title = item.listTitle
        if (34 == type) {
            val listTitle: String = item.listTitle
            val newsTitle: String = item.title
            title = "$listTitle $newsTitle"
        }
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        val artist: String = context.getString(R.string.news_player_ai_brief)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)

        if (duration != null && duration > 0) {
            metadataBuilder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                duration
            )
        } else {
            // item.duration is scaled by 1000, so 90 becomes 90000 in the metadata.
            val durationFromBean = item.duration * 1000L
            metadataBuilder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                durationFromBean
            )
        }

        // The id comes from the hash of playUrl. Every item with an empty URL shares the default
        // id.
        val id = if (item.playUrl.isNotEmpty()) "news_id_${item.playUrl.hashCode()}" else "news_id_default"
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
        mediaSession?.setMetadata(metadataBuilder.build())
        // metadataBuilder is reused across items, so album art from a previous item stays until
        // loadCoverImage puts a new one. That does not happen when there is no URL and no fallback
        // bitmap.
        loadCoverImage(item.poster, item.listTitle, isNotify)
    }

    /**
     * 更新媒体会话时长
     */
    private fun updateMediaSessionDuration(isNotify: Boolean) {
        // Called on READY and LOADING with notify off. It only updates the session and only once
        // the player knows a positive duration.
        val mediaSessionNow = mediaSession
        if (mediaSessionNow == null || !mediaSessionNow.isActive) {
            Logger.debug(TAG, "updateMediaSessionDuration: mediaSession is not active")
            return
        }

        val duration = player.duration
        if (duration > 0) {
            metadataBuilder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                duration
            )
            mediaSession?.setMetadata(metadataBuilder.build())
            notifyMediaSession(isNotify)
        }
    }


    /**
     * With no current item nothing happens; in the foreground createOrUpdateMediaSession returns
     * at once.
     */
    private fun updateMediaSessionOnPlaying() {
        Logger.debug(TAG, "updateMediaSessionOnPlaying: ${isForeground}")
        val curItem = getCurrentItem() ?: return
        createOrUpdateMediaSession(curItem, player.duration)
    }


    /**
     * isNotify defaults to true, so calls from playerListener and setPlaybackSpeed repost the
     * notification.
     */
    private fun updatePlaybackState(isNotify: Boolean = true) {
        val mediaSessionNow = mediaSession
        if (mediaSessionNow == null || !mediaSessionNow.isActive) {
            Logger.debug(TAG, "updatePlaybackState: mediaSession is not active")
            return
        }
        // 更新播放状态
        val position = player.currentPosition
        Logger.debug(TAG, "updatePlaybackState: state=$playState, position=$position")
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_PAUSE
                        or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        or PlaybackStateCompat.ACTION_SEEK_TO
                        or PlaybackStateCompat.ACTION_SET_PLAYBACK_SPEED
            )

        // For example, PAUSE maps to paused at rate 0; START, READY and LOADING map to buffering;
        // ERROR maps to error. Every other state maps to stopped at position 0 and rate 0.
        when (playState) {
            PlayState.PLAY_STATE_PAUSE -> {
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    position,
                    0.0f
                )
            }

            PlayState.PLAY_STATE_PLAYING -> {
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING, position,
                    playbackSpeed
                )
            }

            PlayState.PLAY_STATE_START,
            PlayState.PLAY_STATE_READY,
            PlayState.PLAY_STATE_LOADING -> {
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_BUFFERING, position,
                    playbackSpeed
                )
            }

            PlayState.PLAY_STATE_ERROR ->
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_ERROR,
                    position,
                    playbackSpeed
                )

            else -> {
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_STOPPED,
                    0L,
                    0.0f
                )
            }
        }

        mediaSession?.setPlaybackState(stateBuilder.build())
        notifyMediaSession(isNotify)
    }

    /**
     * Three paths. A Glide-cache hit is used at once. A URL without a cache hit shows the default
     * art and loads the image asynchronously. No URL shows a 64-size text avatar of the title, or
     * the default vector when the title is empty.
     */
    private fun loadCoverImage(imageUrl: String?, title: String, isNotify: Boolean) {
        Logger.debug(TAG, "loadCoverImage url :$imageUrl title :$title")
        //先显示图片
        var drawable: Bitmap? =
            ImageUtils.getBitmapFromVectorDrawable(context, R.drawable.ai_news_icon_art_default)
        if ((imageUrl != null) && imageUrl.isNotEmpty()) {
            // 首先检查Glide缓存，看是否已有缓存的图片
            val coverBitmap: Bitmap? = ImageUtils.getBitmapFromGlideCache(context, imageUrl)
            
            if (coverBitmap != null) {
                // 如果有Glide缓存，直接使用缓存
                Logger.debug(TAG, "loadCoverImage: getBitmapFromGlideCache :" + coverBitmap.hashCode())
                metadataBuilder.putBitmap(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                    coverBitmap
                )
                mediaSession?.setMetadata(metadataBuilder.build())
                notifyMediaSession(isNotify)
            } else {
                // 如果没有Glide缓存，使用异步方式加载
                loadCoverImageAsync(imageUrl, drawable, isNotify)
            }
        } else {
            Logger.debug(TAG, "loadCoverImage: url is null or empty")
            if (title.isNotEmpty()) {
                Logger.debug(TAG, "loadCoverImage: createTextBitmap")
                drawable = ImageUtils.createAvatarBitmap(64, title)
            }
            if (drawable != null) {
                metadataBuilder.putBitmap(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                    drawable
                )
                mediaSession?.setMetadata(metadataBuilder.build())
                notifyMediaSession(isNotify)
            }else{
                Logger.debug(TAG, "loadCoverImage: defaultBitmap is null")
            }
        }
    }
    
    /**
     * 异步加载封面图片
     * @param imageUrl 图片URL
     * @param defaultBitmap 默认图片
     */
    private fun loadCoverImageAsync(imageUrl: String, defaultBitmap: Bitmap?, isNotify: Boolean) {
        // 先设置默认图片
        if (defaultBitmap != null) {
            Logger.debug(TAG, "loadCoverImage: defaultBitmap :" + defaultBitmap.hashCode())
            metadataBuilder.putBitmap(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                defaultBitmap
            )
            mediaSession?.setMetadata(metadataBuilder.build())
            notifyMediaSession(isNotify)
        }
        
        // 异步加载网络图片
        ImageUtils.loadBitmapSimple(context, imageUrl, { bitmap: Bitmap ->
            Logger.debug(TAG, "Cover image loaded: ${bitmap.hashCode()}")
            // 切回 workHandler 所在线程更新
            workHandler.post {
                val mediaSessionNow = mediaSession
                if (mediaSessionNow != null && mediaSessionNow.isActive &&
                    getCurrentItem()?.poster == imageUrl
                ) {
                    metadataBuilder.putBitmap(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        bitmap
                    )
                    mediaSession?.setMetadata(metadataBuilder.build())
                    notifyMediaSession(true)
                } else {
                    Logger.debug(TAG, "loadCoverImage: MediaSession is not active, skip update")
                }
            }
        })
    }

    /**
     * Play, pause, next and previous are sent to messageHandler with their own what codes, and are
     * handled locally only when there is no messageHandler. Seek and speed changes are always
     * handled here.
     */
    private fun createMediaSession(): MediaSessionCompat {
        val session =
            MediaSessionCompat(context, "NewsListPlaySession", null, null)

        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                Logger.info(TAG, "MediaSession: onPlay")
                val message = createMessage(1)
                if (message == null || messageHandler?.sendMessage(message) == null) {
                    play(index)
                }
            }

            override fun onPause() {
                Logger.info(TAG, "MediaSession: onPause")
                val message = createMessage(2)
                if (message == null || messageHandler?.sendMessage(message) == null) {
                    pause()
                }
            }

            override fun onSkipToNext() {
                Logger.info(TAG, "MediaSession: onSkipToNext")
                val message: Message? = createMessage(4)
                if (message == null || messageHandler?.sendMessage(message) == null) {
                    next()
                }
            }

            override fun onSkipToPrevious() {
                Logger.info(TAG, "MediaSession: onSkipToPrevious")
                val message = createMessage(5)
                if (message == null || messageHandler?.sendMessage(message) == null) {
                    previous()
                }
            }

            override fun onSeekTo(pos: Long) {
                Logger.info(TAG, "MediaSession: onSeekTo $pos")
                seekTo(pos)
            }

            override fun onSetPlaybackSpeed(speed: Float) {
                Logger.debug(TAG, "MediaSession: onSetPlaybackSpeed $speed")
                setPlaybackSpeed(speed)
            }

            override fun onCustomAction(action: String?, extras: Bundle?) {
                super.onCustomAction(action, extras)
                Logger.debug(TAG, "MediaSession: onCustomAction $action")
            }
        })

        // Needs to be active: updatePlaybackState, updateMediaSessionDuration, notifyMediaSession
        // and the async cover update all skip inactive sessions.
        session.isActive = true
        return session
    }


    /**
     * Builds the notification lazily when it is missing, then reposts it under the shared id. A
     * notify failure is logged rather than thrown.
     */
    private fun notifyMediaSession(isNotify: Boolean) {
        if (isNotify) {
            val mediaSessionNow = mediaSession
            if (mediaSessionNow == null || !mediaSessionNow.isActive) {
                Logger.debug(
                    TAG,
                    "notifyMediaSessionUpdate: mediaSession is not active"
                )
                return
            }
            if (notification == null) {
                notification = buildNotification()
            }
            val notificationNow = notification
            if(notificationNow != null) {
                kotlin.runCatching {
                    notificationManager.notify(NOTIFICATION_ID, notificationNow)
                    Logger.debug(TAG, "notifyMediaSessionUpdate: notification resent")
                }.onFailure {
                    Logger.error(TAG, "notifyMediaSessionUpdate error: ${it.message}")
                }
            } else {
                Logger.warn(TAG, "notifyMediaSessionUpdate: notification is null")
                return
            }
        } else {
            Logger.debug(TAG, "notifyMediaSessionUpdate: should NOT notify")
        }
    }

    /**
     * The finally block clears the fields and cancels the notification even if release throws.
     * Clearing notification forces a rebuild against the next session's token.
     */
    private fun releaseMediaSession() {
        Logger.debug(TAG, "releaseMediaSession")
        try {
            mediaSession?.release()
        } finally {
            mediaSession = null
            notification = null
            kotlin.runCatching {
                // 取消通知
                notificationManager.cancel(NOTIFICATION_ID)
            }.onFailure {
                Logger.error(TAG, "cancel notification error: ${it.message}")
            }
        }
    }

    /**
     * Null while no list is active, including while one is only pending.
     */
    fun getPlayId(): Int? {
        return playlist?.playId
    }

    fun getPlaylistSize(): Int {
        return playlist?.size ?: 0
    }

    fun getPendingPlayId(): Int {
        return pendingPlaylist?.playId ?: 0
    }

    /**
     * Reads index without posting. -1 or an index past the list returns null.
     */
    fun getCurrentItem(): PlayItem? {
        return playlist?.playBeans?.getOrNull(index)
    }

    /**
     * For example, 30000 of 60000 gives 0.5. The ratio is clamped at 1, and an unknown or zero
     * duration gives 0.
     */
    fun getProgress(): Float {
        if (player.duration <= 0) {
            return 0f
        }
        return min(1f, player.currentPosition.toFloat() / player.duration)
    }

    fun getDuration(): Long {
        return player.duration
    }

    /**
     * If nothing has finished yet, lastIndex is set to the last bean and kept. For example, 8
     * beans give 7, and an empty or missing list gives -1, so the result is null.
     */
    fun getLastItem(): PlayItem? {
        if (lastIndex == -1) {
            lastIndex = playlist?.playBeans?.lastIndex?:-1
        }
        return playlist?.playBeans?.getOrNull(lastIndex)
    }
}
