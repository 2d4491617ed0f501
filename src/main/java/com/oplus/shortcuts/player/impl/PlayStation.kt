/*
 * Singleton that lazily builds one NormalPlayClient, forwards playback commands to it and
 * republishes its callbacks as state flows. The client's state, playlist and has-more callbacks
 * write mutablePlayState, mutablePlaylist and mutableHasMore, and the public flows expose them
 * read-only. Starting to collect the state flow triggers a reconnect check. Play, next, pause,
 * stop and clear need a successful initialize and a connected client; otherwise they log and
 * return. The class also opens news screens chosen from the current item and the scene group of
 * its playId.
 */
package com.oplus.shortcuts.player.impl

import ai.NewsTopicNavigator
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.GlobalContext
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.stat.StatHelper
import player.PlayStateListener
import player.PlaylistChangeCallback
import player.PlaylistListener
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import pelbetix.nav.PelbeTixNavigator

/**
 * 核心播放管理类，负责维护播放状态、播放队列，并协调客户端与底层播放服务的交互。
 */
class PlayStation private constructor() {


    /**
     * Source tag attached as the "from" extra before play, next, pause and stop, and passed to
     * updatePlayList; it is empty until setFrom is called.
     */
    private var from: String = ""

    // 初始化播放客户端
    private val client: Lazy<NormalPlayClient> = lazy {
        // The lambda reads listeners declared further down; this works because it runs only on the
        // first getClient call, after construction has set them.
        NormalPlayClient(PlayClient.COMMON_PLAY_STATION, PlayType.PLAY_STATION, 0).apply {
            setStateCallback(playStateListener)
            setQueryCallback(playlistListener)
            setPlaylistChangeCallback(hasMoreListener)
        }
    }

    // 播放器是否已初始化
    private val initialized = AtomicBoolean(false)

    // 播放状态枚举、播放项元信息 (内部状态流)
    private val mutablePlayState = MutableStateFlow(PlayStateData())

    // 播放状态流（开始收集时检查重连）
    val playStateFlowShared: Flow<PlayStateData> = mutablePlayState.onStart { onStateSubscribed() }

    // 播放列表（包含播放项列表和播放ID）
    private val mutablePlaylist = MutableStateFlow<PlayList?>(null)
    /**
     * Holds the list last accepted by onPlayingListChanged; it is null before any list arrives or
     * after a null list is delivered.
     */
    val playlistShared: StateFlow<PlayList?> = mutablePlaylist.asStateFlow()

    // 是否有更多类型播放内容
    private val mutableHasMore = MutableStateFlow<Boolean?>(null)
    /**
     * Null until known; null reports from the callback are ignored, so the last value persists.
     */
    val hasMore: StateFlow<Boolean?> = mutableHasMore.asStateFlow()

    /**
     * Every path goes through here, isAvailable included, so the client is created even before
     * initialize runs.
     */
    private fun getClient(): NormalPlayClient = client.value

    /**
     * 获取当前播放列表。
     *
     * @return 当前的播放列表对象，如果未设置则返回 null。
     */
    fun getPlaylist(): PlayList? = playlistShared.value

    /**
     * 获取当前播放列表的大小。
     *
     * @return 播放列表中项目的数量，如果列表未初始化则返回 0。
     */
    fun getPlaylistSize(): Int = getPlaylist()?.size ?: 0

    /**
     * 设置播放来源标识。
     *
     * @param from 播放来源的标识字符串。
     */
    fun setFrom(from: String) {
        this.from = from
    }
    /** 播放状态回调 */
    private val playStateListener = object : PlayStateListener {
        override fun onPlayStateChanged(index: Int, state: PlayState, curTopicId: String) {
            Logger.d(TAG, "onPlayStateChanged: index=$index, state=$state")
            // This must be read before the state is overwritten below, because only an error
            // arriving while the previous data reported playing counts. Example: playing, then
            // ERROR with the client disconnected, schedules a reconnect; an ERROR after any other
            // state is only stored.
            val isErrorWhenPlaying =
                    (state == PlayState.PLAY_STATE_ERROR) && mutablePlayState.value.isPlaying
            // A fresh PlayStateData is built, so fields other than state and index return to their
            // defaults.
            mutablePlayState.value = PlayStateData(
                state = state,
                index = index
            )
            if (isErrorWhenPlaying && !getClient().isConnected) {
                Logger.d(TAG, "onPlayStateChanged: error when playing")
                onPlayClientDisconnected()
            }
        }
    }

    /** 播放队列变化回调 */
    private val playlistListener = PlaylistListener { playlist ->
        onPlayingListChanged(playlist)
    }

    /** 是否有更多播放内容回调 */
    private val hasMoreListener: PlaylistChangeCallback = PlaylistChangeCallback { _, hasMore ->
        if (hasMore != null)
            mutableHasMore.value = hasMore
    }

    /**
     * 延迟后若仍未连接则重连客户端
     * */
    private fun onPlayClientDisconnected() {
        // Waits 5000 ms and reconnects only if the client is still disconnected, so a connection
        // that comes back within that window is left alone.
        CommonCoroutine.multiScope.launch {
            delay(5000)
            if (!getClient().isConnected) {
                Logger.d(TAG, "reconnect play service")
                getClient().reconnect(GlobalContext.appContext)
            }
        }
    }

    /**
     * 订阅时检查重连
     * */
    private fun onStateSubscribed() {
        Logger.d(TAG, "onPlayStateSubscribe()")
        // Runs each time a collector starts on playStateFlowShared, so a screen that begins
        // observing restores a lost connection.
        checkReConnect()
    }

    /**
     * 处理播放列表变化的回调。
     *
     * @param playList 新的播放列表。
     */
    private fun onPlayingListChanged(playList: PlayList?) {
        Logger.d(TAG, "onPlayingListChanged: playId=${playList?.playId}")
        if (playList != null) {
            // A rejected shrink returns early: the cached list and hasMore stay unchanged and
            // updatePlayList is skipped.
            if (shouldIgnoreShrink(playList)) {
                return
            }
            // The accepted list is pushed back to the client with the current from tag and
            // syncToServer false.
            getClient().updatePlayList(playList, from, syncToServer = false)
        }
        Logger.d(TAG, "onPlayingListChanged: size=${playList?.size}")
        // A null list is stored as null, which clears the cached playlist without touching
        // hasMore.
        mutablePlaylist.value = playList
        // Only a list that says it has no more forces hasMore false; otherwise hasMore is left to
        // the has-more callback.
        if (playList != null && !playList.isAndMore) {
            mutableHasMore.value = false
        }
    }

    /**
     * 判断是否丢弃新列表、保留原列表。
     *
     * 条件：
     * 1. 新列表与当前列表的 playId 相同
     * 2. 新列表比当前列表小
     * 3. 当前播放的 index 已超过新列表的 size
     * 4. 当前处于播放区间
     */
    private fun shouldIgnoreShrink(newList: PlayList): Boolean {
        // With no cached list, every incoming list is accepted. Example: cached size 10, index 8,
        // state in play range; a list of 5 with the same playId is ignored because 8 >= 5, while a
        // list of 9 is accepted.
        val currentPlaylist = mutablePlaylist.value ?: return false
        val currentIndex = mutablePlayState.value.index
        val playIdMatch = newList.playId == currentPlaylist.playId
        val shrinkSize = newList.size < currentPlaylist.size
        val indexOutOfBounds = currentIndex >= newList.size
        val isInPlayRange = isInPlayRange()

        if (playIdMatch && shrinkSize && indexOutOfBounds && isInPlayRange) {
            Logger.w(
                TAG,
                "onPlayingListChanged: ignore shrink, incoming=${newList.size}, cached=${currentPlaylist.size}" +
                    ", index=$currentIndex, playId=${newList.playId}"
            )
            return true
        }
        return false
    }

    /**
     * 设置前后台
     * */
    fun setForeground(foreground: Boolean, entryId: Int) {
        Logger.d(TAG, "setForeground: foreground=$foreground, entryId=$entryId")
        // Forwarded without the isAvailable check used by the playback commands.
        getClient().setEntryVisible(foreground,entryId)
    }

    /**
     * 开始播放，并且上报播放信息
     *
     * @param start 起始播放索引
     */
    fun play(start: Int = -1) {
        if (!isAvailable()) {
            Logger.w(TAG, "play: PlayStation not available")
            return
        }
        // The extra is set before each command so the client has the current source tag for that
        // request; the start index, -1 by default, is passed to playIndex unchanged.
        getClient().putExtra("from", getFrom())
        getClient().playIndex(start)
        Logger.d(TAG, "play: start=$start")
    }

    /**
     * 播放下一个媒体内容
     */
    fun playNext() {
        if (!isAvailable()) {
            Logger.w(TAG, "next: PlayStation not available")
            return
        }
        getClient().putExtra("from", getFrom())
        getClient().next()
        Logger.d(TAG, "next")
    }

    /**
     * 上报暂停请求，这里上报from
     */
    fun pause() {
        if (!isAvailable()) {
            Logger.w(TAG, "pause: PlayStation not available")
            return
        }
        getClient().putExtra("from", getFrom())
        getClient().pause()
        Logger.d(TAG, "pause")
    }

    /**
     * 上报停止播放请求，这里上报from
     */
    fun stop() {
        if (!isAvailable()) {
            Logger.w(TAG, "stop: PlayStation not available")
            return
        }
        getClient().putExtra("from", getFrom())
        getClient().stop()
        Logger.d(TAG, "stop")
    }

    /**
     * 通知播放服务，客户端清空播放
     */
    fun notifyClientClear(clientId: Int) {
        if (!isAvailable()) {
            Logger.w(TAG, "notifyUserClear: PlayStation not available")
            return
        }

        Logger.d(TAG, "notifyUserClear: clientId=$clientId")
        // Unlike play and stop, no from extra is attached here.
        getClient().notifyUserClear(clientId)
    }

    /**
     * 加载更多播放项
     */
    fun loadMore5(
        item: PlayItem,
        count: Int
    ) {
        Logger.d(TAG, "loadMore()")
        // There is no availability check here: the request goes to the client even before
        // initialize, and the lazy client is created if needed.
        getClient().loadMore(item, count)
    }

    /**
     * 检查播放器是否可用（已初始化且客户端连接正常）。
     *
     * @return 如果播放器可用返回 true，否则返回 false。
     */
    private fun isAvailable(): Boolean = initialized.get() && getClient().isConnected


    /**
     * 检查播放器是否可用，不可用时在协程中重连客户端。
     */
    fun checkReConnect(){
        // If initialize has not run but the client is connected, nothing happens; a reconnect is
        // launched only when the connection itself is down, and without the 5 s delay used after
        // playback errors.
        if(isAvailable()){
            Logger.d(TAG, "checkReConnect,isAvailable}")
            return
        }

        CommonCoroutine.multiScope.launch {
            if (!getClient().isConnected) {
                Logger.d(TAG, "checkReConnect, but not available")
                getClient().reconnect(GlobalContext.appContext)
            }
        }
    }
    /**
     * 初始化播放器。
     * 该方法是线程安全的，重复调用将被忽略。
     *
     * @param context 应用程序上下文，用于初始化底层客户端。
     * @return 初始化成功返回 true，否则返回 false。
     */
    fun initialize(context: Context): Boolean {
        //不需要做双重检查锁定，已经使用了 AtomicBoolean 的原子操作
        if (initialized.getAndSet(true)) {
            // getAndSet raises the flag before init runs, so a concurrent second caller returns
            // true at once, even while the first call is still initializing.
            Logger.d(TAG, "PlayStation already initialized, skip redundant init")
            return true
        }

        Logger.i(TAG, "Initializing PlayStation...")

        // 通过访问 client 触发初始化（lazy 属性）
        val result = getClient().init(context)

        // Results above 2 count as failure, and the flag is cleared so a later call can retry;
        // results up to 2 count as success.
        return if (result > 2) {
            Logger.w(TAG, "PlayStation initialization failed: state=$result")
            initialized.set(false)
            false
        } else {
            Logger.i(TAG, "PlayStation initialized successfully")
            true
        }
    }

    companion object {
        private const val TAG = "PlayStation"

        // 通过lazy实现懒加载
        val instance by lazy { PlayStation() }
    }

    /**
     * 获取当前播放项的索引。
     */
    fun getCurrentIndex() = mutablePlayState.value.index

    fun getCurrentPlayItem(): PlayItem? {
        Logger.d(TAG, "getCurrentPlayItem, playlist:${getPlaylist()}")
        val playlist = getPlaylist() ?: return null
        val index = mutablePlayState.value.index
        // Returns null when the index is outside 0 until size, for example -1 or an index left
        // over after a shorter list.
        if (index in 0 until (playlist.size)) return playlist.playBeans[index]
        return null
    }

    /**
     * 当前节目是否在播放中
     * @return true表示正在播放
     */
    fun isPlaying(): Boolean {
        return mutablePlayState.value.state == PlayState.PLAY_STATE_PLAYING
    }

    /**
     * 是否在资讯圈“播放区间（开始和告一段落之间）”
     */
    fun isInPlayRange(): Boolean {
        val state = mutablePlayState.value.state
        // States are compared by their order: START up to, but not including, COMPLETE counts as
        // in range.
        return state >= PlayState.PLAY_STATE_START && state < PlayState.PLAY_STATE_COMPLETE
    }

    fun isPreparing(): Boolean {
        return mutablePlayState.value.state == PlayState.PLAY_STATE_LOADING ||
            mutablePlayState.value.state == PlayState.PLAY_STATE_READY
    }

    fun getFrom() = from

    /**
     * @param withList 是否打开资讯圈同时打开列表页
     */
    fun startNewsDetailsView2(context: Context, from: String, withList:Boolean = false, clearTop: Boolean = true) {
        // Navigation needs play range, a current item and a playId, and each missing piece logs
        // and returns. The screen is chosen by the scene group that PlayIdGenerator derives from
        // the playId.
        if (isInPlayRange()) {
            val currentPlayItem = getCurrentPlayItem()
            if (currentPlayItem == null) {
                Logger.i(TAG, "startNewsDetailsView: currentPlayItem is null")
                return
            }
            val currentPlayId = getPlaylist()?.playId
            if (currentPlayId == null) {
                Logger.i(TAG, "startNewsDetailsView: currentPlayId is null")
                return
            }
            val group = PlayIdGenerator.getGroupOf(currentPlayId)
            when (group) {
                PlayScene.NEWS_BOARD -> {
                    val extra = currentPlayItem.extra
                    if (extra == null) {
                        Logger.d(TAG, "startNewsDetailsView(NewsBoard): not enough extras")
                        return
                    }
                    val topicId = extra["topicId"]
                    val tabId = extra["taskId"]
                    Logger.d(TAG, "startNewsDetailsView: $tabId $topicId")
                    // Both topicId and the value under the "taskId" key must be non-empty,
                    // otherwise nothing opens.
                    if (!topicId.isNullOrEmpty() && !tabId.isNullOrEmpty()) {
                        // 同时打开 list 页找到对应的 tab 和 detail 页的话，用不同的 intent 分别定位到 list 页设置 tab（PelbeTixNavigator.newListIntent）和 detail 页显示内容（PelbeTixNavigator.newDetailIntent），然后用 context.startActivities(arrayIntent) 统一打开
                        if (withList) {
                            val intentList = PelbeTixNavigator.newListIntent(from, tabId)
                            val intentDetail = PelbeTixNavigator.newDetailIntent(from, tabId, topicId)
                            // NEW_TASK goes on the first intent only when the context is not an
                            // Activity, since starting activities from a non-activity context
                            // needs it.
                            if (context !is Activity) {
                                intentList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // The list page is started first and the detail page on top of it, so
                            // going back from the detail lands on the list.
                            context.startActivities(arrayOf(intentList, intentDetail))
                        } else {
                            PelbeTixNavigator.startNewsBoard(context, from, tabId, topicId)
                        }
                    }
                }

                PlayScene.NEWS_SUBS -> {
                    val extra = currentPlayItem.extra
                    if (extra == null) {
                        Logger.d(TAG, "startNewsDetailsView(NewsTopic): not enough extras")
                        return
                    }
                    // A missing topicId becomes an empty string, and the click is still logged and
                    // the topic detail still opened.
                    val topicId = extra["topicId"] ?: ""
                    Logger.d(TAG, "toRealActivity: $topicId")
                    // The click statistic is sent before navigation, using the current item's list
                    // title.
                    StatHelper.statCommonImmediately(
                        context,
                        "event_sb_topic_click",
                        mapOf(
                            "from" to from,
                            "topic_title" to currentPlayItem.listTitle,
                            "topic_id" to topicId,
                            "click_time" to System.currentTimeMillis().toString()
                        )
                    )
                    NewsTopicNavigator.startTopicDetail(context, from, topicId, clearTop)
                }

                else -> {
                    Logger.d(TAG, "startNewsDetailsView: unknown PlayScene:$group")
                }
            }
        } else {
            Logger.d(TAG, "startNewsDetailsView: is NOT Playing")
        }
    }

    /**
     * 启动新闻播放列表页面。
     *
     * @param context 上下文。
     */
    fun startPlayListPage(context: Context) {
        val intent = Intent("com.oplus.shortcuts.news.playlist")
        intent.setPackage("com.coloros.shortcuts")
        // The action is limited to one package, and any launch failure, such as no matching
        // activity, is logged and swallowed.
        try {
            context.startActivity(intent)
        }catch(e: Throwable){
            Logger.d(TAG, "startPlayListPage failed: ${e.message}")
        }
    }

    /**
     * 检查播放列表页面是否可用。
     *
     * @param context 上下文。
     * @return 如果页面可用返回 true，否则返回 false。
     */
    fun isPlayListPageAvailable(context: Context): Boolean {
        val intent = Intent("com.oplus.shortcuts.news.playlist")
        intent.setPackage("com.coloros.shortcuts")
        return try {
            // resolveActivity returns null when no activity matches, and any exception also yields
            // false.
            context.packageManager.resolveActivity(intent, 0) != null
        } catch(e: Throwable) {
            Logger.d(TAG, "isPlayListPageAvailable check failed: ${e.message}")
            false
        }
    }

}
