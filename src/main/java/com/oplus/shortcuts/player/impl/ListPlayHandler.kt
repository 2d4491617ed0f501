/*
 * Routes client requests, sent as Message codes with the playlist id in arg1 and the client id in
 * arg2, to a ListPlayController that runs on its own HandlerThread. Requests to play resolve a
 * playlist from the repository and then either resume the list already loaded or switch to a new
 * one. Playlist sources and load-more pages come in as JSON and are merged into the controller's
 * list. The merged page is then broadcast back to registered clients through PlayClientManager.
 * Controller callbacks flow the other way, into client notifications, the outer listeners and play
 * statistics. statInfo is replaced on each playlist switch and read when an item finishes;
 * release() tears all of this down.
 */
package com.oplus.shortcuts.player.impl

import android.app.Notification
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.oplus.shortcuts.player.api.IPlayListRepo
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.stat.StatHelper
import player.ForegroundCallback
import player.LoadMoreListener
import player.PlayStateListener
import logging.Logger
import app.content.GsonTool

/**
 * Messages are handled on the looper passed in, while the controller is built on the separate
 * "ListPlay" thread's looper.
 */
class ListPlayHandler(
    looper: Looper,
    private val context: Context,
    private val repository: IPlayListRepo
) : Handler(looper) {

    /**
     * Outer listener, set through setPlayStateListener, that receives each state change after the
     * clients and statistics have been handled.
     */
    private var playStateListener: PlayStateListener? = null
    private var foregroundCallback: ForegroundCallback? = null

    /**
     * When the last client unregisters, the stop is posted to this handler so that it runs on this
     * handler's looper, not inside the client manager's call.
     */
    private val clientManager = PlayClientManager().apply {
        registerCleanCallback {
            Logger.debug(TAG, "All clients unregistered, stop playing")
            post { controller.stop() }
        }
    }
    /**
     * Last state reported by the controller; it is written only from internalPlayStateListener.
     */
    private var playState: PlayState = PlayState.PLAY_STATE_UNKNOWN

    /**
     * 切换播放列表时更新，用于统计上报
     */
    private var statInfo = PlayStatInfo()
    /**
     * Tracks the foreground flag for each entry, for entryId other than 0, and forwards the
     * combined result to controller.setForeground.
     */
    private val backgroundManager = ForegroundTracker {
        controller.setForeground(it)
    }

    /**
     * The thread starts on first access, which happens when the controller is first built.
     */
    private val thread by lazy {
        HandlerThread("ListPlay").apply {
            start() // 在后台线程启动
        }
    }

    /**
     * Built lazily on first use. This has to come after construction, because it reads
     * internalPlayStateListener and internalForegroundCallback, which are initialized further
     * down.
     */
    private val controller: ListPlayController by lazy {
        ListPlayController(thread.looper, context, this).apply {
            setPlayStateListener(internalPlayStateListener)
            setForegroundCallback(internalForegroundCallback)
            // initialize playlist listener to notify clients
            setPlaylistListener { list -> onPlaylistChanged(list) }
            // register load more listener
            setLoadMoreListener(object : LoadMoreListener {
                // Controller-initiated load-more: forwarded as code 3001 to the first client
                // matched for the playing playId with mode 2. It is dropped when nothing is
                // playing or no such client exists.
                override fun onLoadMore(topicId: String?, size: Int) {
                    val playId = controller.getPlayId() ?: return
                    val messengers = clientManager.findMatchedClients(playId, 2)
                    val targetClient = messengers.getOrNull(0)
                    if (targetClient == null) {
                        Logger.warn(
                            TAG,
                            "onLoadMore: no client for playId=$playId"
                        )
                    } else {
                        // A failed send is logged and not retried.
                        targetClient.runCatching {
                            send(Message.obtain().apply {
                                what = 3001
                                data = Bundle().apply {
                                    putString("topicId", topicId)
                                    putInt("size", size)
                                }
                            })
                        }.onFailure {
                            Logger.error(TAG, "onLoadMore: send failed, playId=$playId, ${it.message}")
                        }
                    }
                }
            })
        }
    }

    /**
     * Relays controller state changes in a fixed order: clients subscribed to the playing playId
     * first, then the end-of-item statistics, then the stored state, then the outer listener.
     */
    private val internalPlayStateListener = object : PlayStateListener {

        // When the controller has no playId, clients are not notified, but statistics and the
        // outer listener still run.
        override fun onPlayStateChanged(index: Int, state: PlayState, curTopicId: String) {
            val playId = controller.getPlayId()
            Logger.debug(TAG, "PlayState($playId) changed: index=$index, state=$state, curTopicId=$curTopicId")
            if (playId != null) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onPlayStateChanged, clientManager:$clientManager")
                }

                // 通知订阅该 playId 的各端最新状态
                clientManager.notifyPlayStateChanged(playId, index, state, curTopicId)
            }

            // 播放完成上报
            if(state >= PlayState.PLAY_STATE_COMPLETE){
                // Any state ordered at or after PLAY_STATE_COMPLETE counts as an end. It is
                // reported with the statInfo captured at the last playlist switch.
                statItemPlayEnd(state,statInfo)
            }
            playState = state
            playStateListener?.onPlayStateChanged(index, state)
        }
    }

    /**
     * Passes the controller's foreground start request through to the outer callback, if one is
     * set.
     */
    private val internalForegroundCallback = object : ForegroundCallback {

        override fun onStartForeground() {
            Logger.debug(TAG, "onStartForGround enter")
            foregroundCallback?.onStartForeground()
        }
    }

    /**
     * 播放源请求入口
     */
    private fun playRequest(msg: Message, playId: Int) {
        // A missing or empty playlist ends the request before the initiator is recorded, so a
        // rejected request does not change the initiator.
        val playList = repository.getPlayList(playId)
        if (playList == null) {
            Logger.error(TAG, "playList not found for playId=$playId")
            return
        }

        if (playList.isEmpty) {
            Logger.warn(TAG, "playList is empty for playId=$playId")
            return
        }

        // 记录发起播放的 Client ID
        clientManager.setPlayInitiatorClientId(msg.arg2)

        // Resume only when all three hold: the requested id is the playing one, it is not the
        // pending id, and the controller has a valid index. For example, if 5 is playing but 5 is
        // also pending after a list update, the request switches instead of resuming.
        val currentPlayId = controller.getPlayId()
        val isSamePlaylist = currentPlayId != null && currentPlayId == playId
        val isNotPending = controller.getPendingPlayId() != playId
        val isInvalidState = controller.getIndex() < 0

        if (isSamePlaylist && isNotPending && !isInvalidState) {
            Logger.debug(TAG, "Continue playing in same playlist: $playId")
            playFromIndex(playList, msg)
        } else {
            Logger.debug(TAG, "Switch playlist: ${controller.getPlayId()} -> $playId")
            switchPlayList(playList, msg)
        }
    }

    /**
     * 在同一个播放列表中从指定位置开始播放
     */
    private fun playFromIndex(playList: PlayList, msg: Message) {
        // An index of -1, or the key being absent, means continue from the controller's current
        // position.
        val index = msg.data.getInt("index", -1)
        val playSize = playList.size
        if (playSize <= 0) {
            Logger.warn(TAG, "Play list is empty, can't play.")
            return
        }
        // bl holds the index actually played and is used only to choose the item reported in
        // statistics.
        val bl = if (index >= 0) {
            Logger.debug(TAG, "Play at specified index: $index")
            controller.play(index)
            index
        } else {
            // index < 0 表示从当前位置继续播放
            val currentIndex = controller.getIndex()
            if (currentIndex < 0) {
                Logger.debug(TAG, "No valid play index ($currentIndex), restart playlist")
                // With no valid current position, the request falls back to a full switch, which
                // reports its own statistics; the early return keeps them from being reported
                // twice.
                switchPlayList(playList, msg)
                return
            }
            Logger.debug(TAG, "Resume playing from current index: $currentIndex")
            controller.play(currentIndex)
            currentIndex
        }
        // 用于统计
        val playIndex = bl.coerceIn(0, playSize - 1)
        val item = playList.playBeans[playIndex]
        statPlayControl(msg,item)
    }

    /**
     * Registers a playlist source: parses the JSON, asks the repository for the list's status and,
     * if that list is playing and has changed, queues the new version and stops playback. It then
     * replies with the playId the repository chose.
     */
    private fun handlePlaySource(msg: Message, playId: Int) {
        val instId = msg.data.getString("instId", "") ?: ""
        val json = msg.data.getString("data")
        val playType = PlayIdGenerator.getTypeOf(playId)
        Logger.debug(TAG, "handlePlayListSetup: playId=$playId, playType=$playType, tag=$instId")
        if (json.isNullOrEmpty()) {
            Logger.warn(TAG, "handlePlayListSetup: source is empty")
            return
        }

        try {
            // A null parse result returns from the whole function through the run block.
            val list: PlayList = GsonTool.fromJson(json, PlayList::class.java) ?: run {
                Logger.error(TAG, "parse playlist failed")
                return
            }
            // 由 repository 判定列表状态
            val status = repository.getListStatus(list, playType, instId)
            Logger.debug(TAG, "handlePlayListSetup: listStatus=$status")

            // 列表有更新且正在播放该列表时，设置待播列表并停止当前播放
            if(status.isListUpdate){
                val playingId = controller.getPlayId()
                if(status.playId == playingId){
                    Logger.debug(TAG, "handlePlayListSetup: isPlaying, setPendingList:$list")
                    // The pending copy takes the repository's playId, so later resume checks
                    // compare against the id that clients are told about.
                    controller.setPendingPlaylist(list.copy(playId = status.playId))
                    controller.stop()
                }
            }

            // 回复客户端实际使用的 playId
            msg.replyTo?.runCatching {
                // The reply reuses code 30 and carries the resolved playId in arg1; it is sent
                // only when the request had a replyTo.
                val response = Message.obtain(null, 30)
                response.arg1 = status.playId
                send(response)
            }?.onFailure {
                Logger.error(TAG, "reply playId failed: ${it.message}")
            }

            // Mode defaults to 2 here. Only mode 3 re-registers the sender under the resolved
            // playId, so that later load-over broadcasts reach it.
            val initiateHasMore = msg.data.getInt("mode", 2) == 3
            if (initiateHasMore) {
                Logger.debug(TAG, "handlePlayListSetup: update registration with ${status.playId}")
                clientManager.registerClient2(status.playId, msg.replyTo, 3)
            }
        } catch (e: Throwable) {
            // Catches any Throwable from parsing, the repository or the controller, so a bad
            // source cannot escape handleMessage.
            Logger.error(TAG, "handlePlayListSetup error: ${e.message}")
        }
    }

    /**
     * Broadcasts once the controller has a playId. Until then it re-posts itself every 20 ms, with
     * the attempt count in arg1, and gives up after 10 retries, which is about 200 ms.
     */
    private fun dispatchLoadOverWhenReady(src: String, hasMore: Boolean, retryCount: Int) {
        val currentPlayId = controller.getPlayId()
        if (currentPlayId != null) {
            broadcastLoadOver(currentPlayId, src, hasMore)
            return
        }
        if (retryCount >= LOAD_OVER_MAX_RETRY) {
            Logger.error(
                TAG,
                "dispatchLoadOverToAllClientsWhenReady: playId still null after $LOAD_OVER_MAX_RETRY retries, skip MSG_LOAD_OVER broadcast"
            )
            return
        }
        val nextCount = retryCount + 1
        Logger.debug(TAG, "dispatchLoadOverToAllClientsWhenReady: playId null, retry $nextCount/$LOAD_OVER_MAX_RETRY")
        // The retry carries the payload in the same "data" and "hasMore" keys that the
        // INTERNAL_DISPATCH_LOAD_OVER_RETRY branch of handleMessage reads back.
        val retryMsg = obtainMessage(INTERNAL_DISPATCH_LOAD_OVER_RETRY, nextCount, 0)
        retryMsg.data = Bundle().apply {
            putString("data", src)
            putBoolean("hasMore", hasMore)
        }
        sendMessageDelayed(retryMsg, LOAD_OVER_RETRY_DELAY_MS)
    }

    /**
     * 切换播放列表
     */
    private fun switchPlayList(playList: PlayList, msg: Message) {
        // 停止当前播放
        if (controller.isActive()) {
            Logger.debug(TAG, "Stop current playing before switch")
            controller.stop()
        }

        // 设置新播放列表
        val startIndex = msg.data.getInt("index", -1)
        Logger.debug(TAG, "Switch playlist: ${playList.playId}, start index: $startIndex")

        // startIndex is passed through unclamped, so the controller gets -1 when no index was
        // sent.
        controller.setPlaylist(playList, startIndex = startIndex)
        // A switch replaces statInfo, so end-of-item statistics from now on use this message's
        // origin.
        statInfo = msg.toPlayStatInfo()
        val playSize = playList.size
        if (playSize > 0) {
            // Statistics only: with startIndex -1, the first item is reported.
            val playIndex = startIndex.coerceIn(0, playSize - 1)
            val item = playList.playBeans[playIndex]
            statPlayControl(msg,item)
        } else {
            Logger.warn(TAG, "Play list is empty, can't play.")
        }
    }

    /**
     * Public controls read and stop the controller directly. stopPlaying does nothing when the
     * controller is not playing.
     */
    fun isPlaying(): Boolean = controller.isPlaying()

    fun stopPlaying() {
        if (controller.isPlaying()) {
            controller.stop()
        }
    }

    fun setForegroundCallback(callback: ForegroundCallback) {
        foregroundCallback = callback
    }

    fun setPlayStateListener(callback: PlayStateListener) {
        playStateListener = callback
    }

    /**
     * Entry point for every client and internal message. arg1 is read as the playId for all codes,
     * although some codes ignore it.
     */
    override fun handleMessage(msg: Message) {
        Logger.debug(TAG, "handleMessage(${msg.what}), playId=${msg.arg1} client=${msg.arg2}")
        val playId = msg.arg1
        when (msg.what) {
            1 -> playRequest(msg, playId)

            30 -> {
                Logger.debug(TAG, "handleMessage MSG_PLAY_SOURCE")
                handlePlaySource(msg, playId)
            }

            2 -> {
                controller.pause()
                // Statistics run after pause, next and previous, so for those codes they record
                // the item the controller holds after the change.
                statPlayControl(msg)
            }

            4 -> {
                controller.next()
                statPlayControl(msg)
            }

            5 -> {
                controller.previous()
                statPlayControl(msg)
            }

            3 -> {
                // For stop, statistics are taken before stop is issued.
                statPlayControl(msg)
                controller.stop()
            }

            7 -> {
                Logger.debug(TAG, "handleMessage CONTROL_DESTROY")
                destroyService()
            }

            1000 -> {
                Logger.debug(TAG, "handleMessage MSG_REGISTER_CLIENT")
                registerClient(msg, playId)
            }

            1002 -> {
                Logger.debug(TAG, "handleMessage MSG_UNREGISTER_CLIENT")
                unregisterClient(msg)
            }

            20 -> {
                Logger.debug(TAG, "handleMessage GET_STATUS")
                handleGetStatus(msg, playId)
            }

            21 -> {
                Logger.debug(TAG, "handleMessage GET_PLAYLIST")
                handleGetPlaylist(msg, playId)
            }

            2000 -> {
                val entryId = msg.arg2
                Logger.debug(TAG, "handleMessage MSG_START_FOREGROUND, entryId=$entryId")
                // For 2000 and 2001, arg2 is used as the entry id rather than as a client id.
                handleStartService(msg.replyTo, entryId, true)
            }

            2001 -> {
                val entryId = msg.arg2
                Logger.debug(TAG, "handleMessage MSG_START_BACKGROUND, entryId=$entryId")
                handleStartService(msg.replyTo, entryId, false)
            }

            3000 -> {
                val clientId = msg.arg2
                Logger.debug(TAG, "handleMessage MSG_USER_CLEAR, clientId=$clientId")
                handleUserClear2(clientId)
            }

            3001 -> {
                Logger.debug(TAG,"code : ${msg.what}")
                handleLoadMore(msg)
            }
            3002 -> {
                Logger.debug(TAG,"code : ${msg.what}")
                handleLoadOver(msg, playId)
            }

            INTERNAL_DISPATCH_LOAD_OVER_RETRY -> {
                val src = msg.data.getString("data") ?: run {
                    Logger.warn(TAG, "INTERNAL_DISPATCH_LOAD_OVER_RETRY: missing source")
                    return
                }
                // arg1 holds the retry count that dispatchLoadOverWhenReady placed there.
                dispatchLoadOverWhenReady(src, msg.data.getBoolean("hasMore"), msg.arg1)
            }

            else -> Logger.warn(TAG, "unknown message: ${msg.what}")
        }
    }

    /**
     * Client-initiated load-more: relays topicId and size to the same first mode-2 client that the
     * controller's LoadMoreListener uses.
     */
    private fun handleLoadMore(msg: Message){
        val playId = controller.getPlayId() ?: return
        Logger.debug(TAG, "playId : $playId")
        val messengers = clientManager.findMatchedClients(playId, 2)
        val targetClient = messengers.getOrNull(0)
        if (targetClient == null) {
            Logger.warn(
                TAG,
                "handleLoadMore: no SCENE_TYPE client for playId=$playId"
            )
        } else {
            targetClient.runCatching {
                send(Message.obtain().apply {
                    what = 3001
                    data = Bundle().apply {
                        putString("topicId", msg.data.getString("topicId"))
                        putInt("size", msg.data.getInt("size"))
                    }
                })
            }.onFailure {
                Logger.error(TAG, "handleLoadMore: send failed, playId=$playId, ${it.message}")
            }
        }
    }

    /**
     * Merges a load-more page. Only items not already in the playing list are kept, or, for any
     * other list, the repository's fetched version. The repository copy is then extended, the new
     * items go to the controller, and the page is broadcast to clients.
     */
    private fun handleLoadOver(msg: Message, playId: Int) {
        val json = msg.data.getString("data")
        val hasMore = msg.data.getBoolean("hasMore")
        val instId = msg.data.getString("instId",    "") ?: ""
        val playType = PlayIdGenerator.getTypeOf(playId)
        Logger.debug(TAG, "handlePlayListSetup: hasMore=${hasMore},playId=$playId, playType=$playType, tag=$instId")
        if (json.isNullOrEmpty()) {
            Logger.warn(TAG, "handleLoadOver: source is empty")
            return
        }
        val source : PlayList? = GsonTool.fromJson(json, PlayList::class.java)
        if (source == null) {
            Logger.error(TAG, "parse playlist failed")
            return
        }
        val curPlayId = controller.getPlayId()
        val curList : PlayList? = controller.getCurrentPlaylist()
        // The diff applies only when this playId is the one playing and a current list exists;
        // otherwise the repository decides the incoming items.
        val incoming = if (curPlayId == playId && curList != null) {
            // 当前正在播放该 playId, 只返回 source 中有而 curList 没有的
            curList.getNonMainBriefPlayBeansAbsentInSelf(source)
        } else {
            repository.fetchPlayList(source, playType, instId)
        }

        if (incoming.playBeans.isEmpty()) {
            // With nothing new and hasMore true, the page is treated as a duplicate: it is logged
            // and nothing is broadcast.
            if (hasMore) {
                Logger.error(
                    TAG,
                    "handleLoadOver list is same, playId=$playId, currentPlayId=$curPlayId, currentSize=${curList?.size ?: 0}, incomingSize=${source.size}"
                )
            } else {
                Logger.info(
                    TAG,
                    "handleLoadOver: no new items, hasMore=false, notify clients"
                )
                // With nothing new and hasMore false, clients are still told that loading is over,
                // using the controller's full list if there is one, else the raw JSON.
                dispatchLoadOverWhenReady(
                    controller.getCurrentPlaylist()?.let { with(GsonTool) { it.toJson(null) } } ?: json,
                    false,
                    0
                )
            }
            return
        }

        val playingId = controller.getPlayId()
        // Pages for a list that is not playing are dropped after the check above, so they are
        // neither stored nor sent to the controller.
        if (playingId != null && playingId != playId) {
            Logger.warn(TAG, "handleLoadOver: playId=$playId is not the playing list $playingId, skip")
            return
        }
        if(playingId != null){
            // 先更新 repo 中的播放列表，再通知客户端
            var curList: PlayList? = controller.getCurrentPlaylist()
            curList = curList?.appendPlayList(incoming)
            if(curList != null) {
                // The repository copy is updated before clients are notified, so a GET_PLAYLIST
                // that follows the broadcast sees the appended items.
                repository.updatePlayList(playingId, curList)
            }
        }

        // The controller and the clients both receive only the new items, not the merged list.
        val reFetchJson = with(GsonTool) { incoming.toJson(null) }
        controller.loadMore(reFetchJson, hasMore)
        // 通知所有接入端
        dispatchLoadOverWhenReady(reFetchJson, hasMore, 0)
    }

    /**
     * Sends code 3002 to every client matched for this playId with mode 0.
     */
    private fun broadcastLoadOver(playId: Int, src: String, hasMore: Boolean) {
        val targets = clientManager.findMatchedClients(playId, 0)
        val baseMsg = Message.obtain(null, 3002).apply {
            data = Bundle().apply {
                putString("data", src)
                putBoolean("hasMore", hasMore)
            }
        }
        if (targets.isEmpty()) {
            Logger.warn(
                TAG,
                "handleLoadOver: no ALL-mode clients for playId=$playId"
            )
            // Nothing consumed the obtained message, so it is returned to the pool.
            baseMsg.recycle()
            return
        }
        targets.forEachIndexed { index, messenger ->
            Logger.debug(
                TAG,
                "handleLoadOver: index=$index messenger=$messenger"
            )
            // 第一条复用原 obtain 出的 message，其余使用副本
            val sendMsg = if (index == 0) baseMsg else Message.obtain(baseMsg)
            // Each send is caught separately, so one failed client does not stop delivery to the
            // others.
            try {
                messenger.send(sendMsg)
            } catch (e: Throwable) {
                // 单个 client 发送失败不影响其他 client
                Logger.error(
                    TAG,
                    "handleLoadOver: send MSG_LOAD_OVER failed, playId=$playId, index=$index, ${e.message}"
                )
            }
        }
    }

    /**
     * Reports index -1, state UNKNOWN and an empty topicId when the requested playId is not the
     * one playing.
     */
    private fun handleGetStatus(msg: Message, playId: Int) {
        var state: PlayState
        var `index`: Int
        var topicId: String?

        val cur = controller.getPlayId()
        if (cur != null && cur == playId) {
            state = controller.getPlayState()
            `index` = controller.getIndex()
            topicId = controller.getCurrentItem()?.extra?.get("topicId")
        } else {
            `index` = -1
            state = PlayState.PLAY_STATE_UNKNOWN
            topicId = ""
        }

        msg.replyTo?.runCatching {
            // The reply keeps the request's code; arg2 carries the state's value, not its ordinal.
            send(Message.obtain(null, msg.what).apply {
                arg1 = `index`
                arg2 = state.value
                data.putString("topicId", topicId)
            })
        }?.onFailure {
            Logger.debug(
                TAG,
                "handleGetPlayStatus, reply fail: ${it.message}"
            )
        }
    }

    /**
     * Type 127 requests are served from the playing playId, and get no reply when nothing is
     * playing. Other types read their own playId from the repository.
     */
    private fun handleGetPlaylist(msg: Message, playId: Int) {
        val playIdIntValue : Int = PlayIdGenerator.getTypeOf(playId)
        val pl: PlayList? = if(playIdIntValue == 127){
            Logger.debug(TAG,"handleGetPlaylist, PlayStation init request")
            // 使用当前播放的 playId
            controller.getPlayId()?.let {
                repository.getPlayList(it)
            }
        } else {
            repository.getPlayList(playId)
        }

        if (pl != null) {
            Logger.debug(
                TAG,
                "getPlaylist: $playId, size=${pl.size}"
            )
            msg.replyTo?.runCatching {
                val reply = Message.obtain(null, msg.what)
                reply.data.putString("data", with(GsonTool) { pl.toJson(null) })
                send(reply)
            }?.onFailure {
                Logger.debug(
                    TAG,
                    "handleGetPlaylist, reply fail: ${it.message}"
                )
            }
        } else {
            Logger.debug(
                TAG,
                "handleGetPlaylist, playlist is null for $playId"
            )
        }
    }

    private fun handleStartService(
        messenger: Messenger?,
        entryId: Int,
        isForeground: Boolean
    ) {
        // entryId 为 0 时直接设置 controller 的前台状态
        if (entryId == 0){
            controller.setForeground(isForeground)
        } else {
            backgroundManager.updateEntry(messenger, entryId, isForeground)
        }
    }

    private fun destroyService() {
        // 移除挂起的重试分发消息
        removeMessages(INTERNAL_DISPATCH_LOAD_OVER_RETRY)
        controller.stop()
        Logger.info(TAG, "destroy service")
    }

    private fun registerClient(msg: Message, playId: Int) {
        // Ids of 0 or below are refused before anything is registered.
        if (playId <= 0) {
            Logger.warn(
                TAG,
                "register client: invalid playId"
            )
            return
        }
        // Mode defaults to 3 here, while handlePlaySource defaults to 2.
        val mode = msg.data.getInt("mode", 3)
        Logger.debug(
            TAG,
            "register client: playId=$playId, mode=$mode"
        )
        //  注册对象到容器
        clientManager.registerClient2(playId, msg.replyTo, mode)
    }

    private fun unregisterClient(msg: Message) {
        Logger.debug(TAG, "unregister client: messenger=${msg.replyTo}")
        // The client is matched by its replyTo messenger; unregistering the last one triggers the
        // clean callback that stops playback.
        clientManager.unregisterClient(msg.replyTo)
    }

    /**
     * 处理用户清屏请求：根据 clientId 决定是否停止播放。
     *
     * - `clientId = -1`：一键清屏，停止播放
     * - 其他：仅当 clientId 是播放发起方且任务被移除时停止
     */
    private fun handleUserClear2(clientId: Int) {
        // When nothing is playing the request is ignored, even for -1.
        if (!controller.isPlaying()) {
            Logger.debug(
                TAG,
                "handleUserClear($clientId): not playing, ignore"
            )
            return
        }
        if (clientId == -1) {
            Logger.info(
                TAG,
                "handleUserClear($clientId): one-key clear, stop playing"
            )
            controller.stop()
            return
        }

        // 否则，走 ClientManager 的规则判断是否在任务移除时应该停止
        if (clientManager.shouldStopOnTaskRemoved2(clientId)) {
            Logger.info(
                TAG,
                "handleUserClear$clientId: initiator task removed, stop playing"
            )
            controller.stop()
        } else
            Logger.debug(
                TAG,
                "handleUserClear($clientId): not initiator, ignore"
            )
    }

    // playlist change callback from controller
    private fun onPlaylistChanged(list: PlayList?) {
        val playId = list?.playId
        val name = list?.name
        Logger.debug(
            TAG,
            "Playlist changed: id=$playId, name=$name"
        )
        // Lists that are null or have a playId of 0 or less are logged but not sent to clients.
        if (list != null && list.playId > 0) {
            // notify clientManager to send playlist changed to clients for this playId
            clientManager.notifyPlaylistChanged(list.playId, list)
        }
    }

    /**
     * 单曲播放结束统计
     */
    private fun statItemPlayEnd(state: PlayState, statInfo: PlayStatInfo) {
        Logger.debug(TAG, "statItemPlayEnd: state = $state")
        // Reports the controller's last item and index, not the current ones; nothing is reported
        // when there is no last item.
        val item = controller.getLastItem() ?: return
        val duration = controller.getDuration()
        val index = controller.getLastIndex()
        val progress = controller.getProgress()
        val count = controller.getPlaylistSize()
        Logger.debug(TAG, "statItemPlayEnd: statInfo.from = ${statInfo.from}")
        StatHelper.statCommon(
            "event_ab_play_finished",
            mapOf(
                "from" to statInfo.from,
                "inst_id" to statInfo.instId,
                "end_by" to state.ordinal.toString(),
                "task_id" to (item.extra?.get("taskId") ?: ""),
                "topic_id" to (item.extra?.get("topicId") ?: ""),
                "topic_date" to (item.extra?.get("topicDate") ?: ""),
                "duration" to duration.toString(),
                "progress" to progress.toString(),
                "index" to index.toString(),
                "count" to count.toString()
            )
        )
        StatHelper.statPost(context, "statItemPlayEnd")
    }

    /**
     * 播放控制统计，未传入 item 时取当前播放项
     */
    private fun statPlayControl(msg: Message, item: PlayItem? = null) {
        // inst_id comes from this message, whereas statItemPlayEnd uses the statInfo saved at the
        // last switch.
        val info = msg.toPlayStatInfo()
        val playItem = item ?: controller.getCurrentItem()
        val from = msg.data.getString("from")
        Logger.debug(TAG, "statPlayControl form : $from")
        StatHelper.statCommon(
            "event_ab_play_control",
            mapOf(
                "from" to from,
                "inst_id" to info.instId,
                "task_id" to (playItem?.extra?.get("taskId") ?: ""),
                "topic_id" to (playItem?.extra?.get("topicId") ?: ""),
                "topic_date" to (playItem?.extra?.get("topicDate") ?: ""),
                "opt" to msg.what.toString()
            )
        )
        StatHelper.statPost(context, "statPlayControl")
    }

    /**
     * Returns the client manager's initiatorClientId.
     */
    fun getClientCount(): Int = clientManager.initiatorClientId

    /**
     * 释放 ListPlayHandler 的所有资源
     */
    fun release() {
        // Queued messages and retries are dropped before the clients are cleared. The controller
        // is stopped if it is playing and then released, and quitSafely still lets already-due
        // work on the thread finish.
        removeCallbacksAndMessages(null)
        // Trackers and clients are cleared before the controller stops, so a stop triggered here
        // reaches no client.
        backgroundManager.clear()
        clientManager.clearAllClients()
        if (controller.isPlaying()) {
            controller.stop()
        }
        controller.release()
        thread.quitSafely()
    }

    fun getNotification(): Notification? {
        // Passes through the controller's notification, which may be null.
        return controller.getNotification()
    }

    companion object {
        private const val TAG = "ListPlayHandler"
        // 内部消息：播放列表加载完成的重试分发
        private const val INTERNAL_DISPATCH_LOAD_OVER_RETRY = 1280331638
        /**
         * With a 20 ms delay and 10 retries, a load-over waits about 200 ms at most for a playId.
         */
        private const val LOAD_OVER_RETRY_DELAY_MS = 20L
        private const val LOAD_OVER_MAX_RETRY = 10
    }
}
