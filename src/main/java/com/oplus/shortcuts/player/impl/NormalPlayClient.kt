/*
 * Keeps a client-side connection to a player service and exchanges Android Messenger messages with
 * it. The service is bound by explicit intent inside the caller's own package. Public commands
 * such as play, pause, stop and playlist updates become numbered messages, sent from
 * CommonCoroutine.singleScope. Replies arrive on a main-looper Handler, which turns them into
 * state and playlist callbacks. Connection status is held in serviceMessenger, connectionState and
 * connectDeferred, and every send first passes ensureConnected, which may rebind with a cached or
 * global Context and wait up to three seconds. init or reconnect starts binding, unbind
 * deregisters and releases the binding after a short cancellable delay, and later connections
 * replay the cached playlist and visible entry ids.
 */
package com.oplus.shortcuts.player.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.content.GsonTool
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.GlobalContext
import com.oplus.shortcuts.player.common.ControlCode
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import player.PlayClient
import player.PlaylistChangeCallback
import player.PlayStateListener
import player.PlaylistListener
import player.LoadMoreListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import logging.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Messages carry the playId (or a generated one) in arg1 and clientId in arg2 by default. playType
 * feeds id generation when no positive playId is known. mode is sent with registration and
 * playlist updates, and mode 3 with no playId skips callback registration.
 */
class NormalPlayClient(
    private val clientId: Int,
    private val playType: Int,
    private val mode: Int,
) : PlayClient {
    /**
     * Read-only view of the current play id. It stays 0 until updatePlayList, a list-changed
     * notification or a positive update result sets it.
     */
    val playId: Int get() = _playId
    private var _playId = 0
    /**
     * Last list given to updatePlayList, kept so it can be re-sent after a reconnect.
     */
    private var playList: PlayList? = null
    /**
     * Last code passed to notifyStateChanged; connection errors set it to -1.
     */
    private var _stateCode: Int = 0
    /**
     * Written only by notifyStateChanged; isPlaying and isRunning read it.
     */
    private var _playState: PlayState = PlayState.PLAY_STATE_UNKNOWN

    // 连接计数器（用于区分首次连接和重连）
    private var connectCount = 0

    private var packageName: String? = null

    // 缓存可见栏目
    private val visibleEntries: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    // 待执行的延迟解绑任务
    @Volatile
    private var pendingUnbind: Runnable? = null

    // 延迟解绑时间（毫秒）
    private val unbindDelayMs = 200L

    // 连接相关字段
    private val serviceMessenger: AtomicReference<Messenger?> = AtomicReference()

    /**
     * Lazy so the Messenger wraps handler, which is declared further down and would not yet be
     * initialized if this were built during field setup. Every replyTo set in this class points to
     * this one Messenger, so replies land on handler.
     */
    private val replyMessenger by lazy { Messenger(handler) }

    /**
     * One shared recipient instance lets unlinkToDeath in unbind, disconnect and death handling
     * remove the same object that linkToDeath registered on connect. A binder death routes to
     * onServiceDied.
     */
    private val deathRecipientValue by lazy {
        IBinder.DeathRecipient { onServiceDied() }
    }

    /**
     * Connecting means a bind request is outstanding, and Connected is set only in
     * onPlayServiceConnected2. Failed, with or without a cause, covers idle, unbound, refused and
     * dead. isBound and the delayed unbind test only which kind is current.
     */
    sealed class ConnectionState {
        data object Connecting : ConnectionState()
        data object Connected : ConnectionState()
        class Failed(private val error: Throwable?) : ConnectionState()
    }

    /**
     * Starts as Failed(null), the same value unbind sets, so a new client counts as neither
     * connected nor connecting.
     */
    private var connectionState: ConnectionState = ConnectionState.Failed(null)

    // 连接 Deferred（用于 suspend 等待连接）
    private var connectDeferred: CompletableDeferred<Boolean>? = null

    // Application Context（用于重连）
    private var contextRef: WeakReference<Context>? = null

    // 最近一次成功绑定所用的 Context
    private var boundContextRef: WeakReference<Context>? = null

    //播放服务通知事件回调
    private var stateCallback: PlayStateListener? = null

    /**
     * Receives parsed playlists from GET_PLAYLIST replies and from list-changed notifications.
     * While it is null, list-changed messages are ignored entirely.
     */
    private var queryCallback: PlaylistListener? = null

    private var loadMoreCallback: LoadMoreListener? = null

    /**
     * Gets the raw playlist JSON string and the hasMore flag from MSG_LOAD_OVER, without parsing.
     */
    private var playlistChangeCallback: PlaylistChangeCallback? = null

    // 缓存自定义参数
    private val extras = ConcurrentHashMap<String, Any>()

    /**
     * True only while a Messenger is held and the state is Connected; a pending bind does not
     * count.
     */
    override val isConnected: Boolean
        get() = isBound()

    /**
     * 协程作用域（用于suspend操作）
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Runs on the main looper, so every listener callback from here fires on the main thread.
     * Message codes not matched below are only logged.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger.debug(TAG, "handle($clientId) playback: $msg")
            when (msg.what) {
                // 播放状态变化
                20, 1001 -> {
                    // arg2 is mapped through PlayState.fromValue, and a missing topicId becomes an
                    // empty string.
                    notifyStateChanged(
                        msg.arg1,                          // playId
                        PlayState.fromValue(msg.arg2),
                        msg.data.getString("topicId") ?: "",
                    )
                }

                ControlCode.MSG_PLAYING_LIST_CHANGED -> {
                    // Without a query callback nothing is parsed or requested.
                    if (queryCallback != null) {
                        val playId = msg.arg1
                        val data = msg.data.getString("data")
                        if (data != null) {
                            val list = parsePlayList(data, "MSG_PLAYING_LIST_CHANGED")
                            if (list != null) {
                                onQueryPlaylist2(list)
                            } else {
                                Logger.warn(TAG, "MSG_PLAYING_LIST_CHANGED parse failed, playId=$playId")
                            }
                        } else {
                            // When no list body is sent, the new playId is adopted and a
                            // GET_PLAYLIST request for it goes out. The reply is handled by the
                            // branch below.
                            onPlaylistChanged2(playId)
                            Logger.info(TAG, "get playlist failed, data is null")
                        }
                    } else {
                        Logger.debug(TAG, "null playlist change callback, ignore")
                    }
                }

                // Unlike the list-changed case, this reply is parsed even with no query callback;
                // onQueryPlaylist2 then has no one to tell.
                ControlCode.GET_PLAYLIST -> {
                    val data = msg.data.getString("data")
                    if (data != null) {
                        val list = parsePlayList(data, "GET_PLAYLIST")
                        if (list != null) {
                            onQueryPlaylist2(list)
                        } else {
                            Logger.warn(TAG, "GET_PLAYLIST parse failed")
                        }
                    } else {
                        Logger.info(TAG, "get playlist failed, data is null")
                    }
                }

                // 播放列表更新结果
                30 -> {
                    val playId = msg.arg1
                    // Only a positive id is adopted. Zero or negative results leave the current
                    // playId and list unchanged.
                    onPlaylistUpdateResult(playId)
                }

                ControlCode.MSG_LOAD_MORE -> {
                    Logger.debug(TAG, "ControlCode.MSG_LOAD_MORE")
                    val type = msg.data.getString("topicId")
                    val size = msg.data.getInt("size")
                    // The topic id may be null here, since getString returns null for a missing
                    // key.
                    loadMoreCallback?.onLoadMore(type, size)
                }

                ControlCode.MSG_LOAD_OVER -> {
                    Logger.debug(TAG, "ControlCode.MSG_LOAD_OVER")
                    val data = msg.data.getString("data")
                    val hasMore = msg.data.getBoolean("hasMore")
                    playlistChangeCallback?.onPlaylistChanged(data, hasMore)
                }
            }
        }
    }

    /**
     * Android delivers these callbacks on the main thread. Each failure path completes
     * connectDeferred with false and clears it, so waiters in waitForConnection return at once
     * instead of running into the timeout.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            onPlayServiceConnected2(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            onPlayServiceDisconnected()
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            Logger.warn(TAG, "onNullBinding, clientId:$clientId")
            // 清理所有状态并通知等待者
            connectDeferred?.complete(false)
            connectDeferred = null
            connectionState = ConnectionState.Failed(IllegalStateException("Service returned null binding"))
            notifyStateChanged(-1, PlayState.PLAY_STATE_ERROR, "")
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            Logger.warn(TAG, "onBindingDied, clientId:$clientId")

            // onServiceDied then resets the Messenger and state; the deferred is already completed
            // and cleared by this point.
            connectDeferred?.complete(false)
            connectDeferred = null
            onServiceDied()
        }
    }

    /**
     * An id of 0 is still sent to the service but never cached, so onPlayServiceReconnected does
     * not replay it.
     */
    override fun setEntryVisible(visible: Boolean, id: Int) {
        // 记录当前可见 id，后续重连时自动恢复可见状态
        if (id != 0) {
            if (visible) {
                visibleEntries.add(id)
            } else {
                visibleEntries.remove(id)
            }
        }
        // onPlayServiceReconnected re-sends code 2000 for each cached id, matching what a visible
        // call sends here.
        val code = if (visible) 2000 else 2001
        sendMessage(code, false) {
            replyTo = replyMessenger
            arg2 = id
        }
    }

    /**
     * Returns 2 when already connected, 1 when a bind is pending (from earlier or just started),
     * and 10 when bindService refused or threw. A result of 1 means the connection arrives later
     * through onServiceConnected; sends issued meanwhile wait on connectDeferred.
     */
    override fun init(context: Context): Int {
        return when {
            isConnected -> {
                Logger.info(TAG, "init, already connected")
                2
            }

            isConnecting -> {
                Logger.info(TAG, "init, is connecting")
                1
            }

            else -> {
                // 缓存 Context（用于重连）
                contextRef = WeakReference(context.applicationContext)
                // contextRef keeps the application context for later rebinding. The binding itself
                // is made on the context passed in, which bindPlayService records in
                // boundContextRef.
                packageName = context.packageName

                // 取消待执行的 unbind
                cancelPendingUnbind()

                // 执行绑定
                connectionState = ConnectionState.Connecting
                // A fresh deferred is created before binding, so onPlayServiceConnected2 or a
                // failure callback has something to complete.
                connectDeferred = CompletableDeferred()

                val bindSuccess = bindPlayService(context)

                if (bindSuccess) {
                    // bindService 是异步的，连接状态通过 onServiceConnected 回调更新
                    Logger.debug(TAG, "init, wait for service connected...")
                    1
                } else {
                    connectionState = ConnectionState.Failed(Error("Service bind failed"))
                    connectDeferred?.complete(false)
                    connectDeferred = null
                    Logger.warn(TAG, "init failed, bind service failed")
                    10
                }
            }
        }
    }

    override fun setStateCallback(callback: PlayStateListener) {
        this.stateCallback = callback
    }

    override fun setQueryCallback(callback: PlaylistListener?) {
        this.queryCallback = callback
    }

    override fun setPlaylistChangeCallback(callback: PlaylistChangeCallback?) {
        Logger.debug(TAG, "setPlaylistChangeCallback()")
        this.playlistChangeCallback = callback
    }

    override val isPlaying: Boolean get() = _playState == PlayState.PLAY_STATE_PLAYING

    override fun isRunning(): Boolean {
        Logger.debug(TAG, "isRunning() playState:$_playState")
        // Uses PlayState's ordering: a state from PLAY_STATE_START up to, but not including,
        // PLAY_STATE_COMPLETE counts as running.
        return _playState in PlayState.PLAY_STATE_START..<PlayState.PLAY_STATE_COMPLETE
    }

    fun loadMore(item: PlayItem, size: Int) {
        Logger.debug(TAG, "loadMore()")
        // The topic id comes from the item's extra map and may be null. The service's
        // MSG_LOAD_MORE reply is forwarded to loadMoreCallback by the handler.
        val type = item.extra?.get("topicId")
        sendMessage(ControlCode.MSG_LOAD_MORE, false) {
            replyTo = replyMessenger
            data.putString("topicId", type)
            data.putInt("size", size)
        }
    }

    override fun pause() {
        // The play commands pause, playIndex, stop and next send with client info. The whole
        // extras map goes into a dataExtras bundle, and from and instId are also copied in as
        // top-level strings.
        sendMessage(2, true) {
            extras["from"]?.let { data.putString("from", it.toString()) }
            extras["instId"]?.let { data.putString("instId", it.toString()) }
        }
    }

    override fun playIndex(index: Int) {
        sendMessage(1, true) {
            // 合并扩展：附加外部传入的指定索引
            extras["from"]?.let { data.putString("from", it.toString()) }
            extras["instId"]?.let { data.putString("instId", it.toString()) }
            // A negative index is omitted from the message.
            if (index >= 0) {
                data.putInt("index", index)
            }
        }
    }

    /**
     * Local state is updated before any send. Even with syncToServer false, the list and tag are
     * kept and will be sent with the next reconnect.
     */
    override fun updatePlayList(playList: PlayList, from: String, syncToServer: Boolean) {
        Logger.debug(
            TAG,
            "setupPlayList($clientId): curPlayId:$_playId, list.id:${playList.playId}, tag:$from",
        )
        // Set before the message is built, so createMessage puts this list's id in arg1. If that
        // id is 0 or less, a generated id is used instead.
        _playId = playList.playId
        this.playList = playList
        tag = from
        if (syncToServer) {
            val json = with(GsonTool) { playList.toJson() }
            // The service's reply with code 30 goes to onPlaylistUpdateResult, which may replace
            // this playId.
            sendMessage(30, false) {
                replyTo = replyMessenger
                data.putString("data", json)
                data.putInt("mode", mode)
                data.putString("instId", from)
            }
        }
    }

    override fun stop() {
        sendMessage(3, true) {
            extras["from"]?.let { data.putString("from", it.toString()) }
            extras["instId"]?.let { data.putString("instId", it.toString()) }
        }
    }

    fun notifyUserClear(clientId: Int) {
        Logger.debug(TAG, "notifyUserClear: clientId=$clientId")
        // The parameter shadows the property, so arg2 carries the given id rather than this
        // client's own.
        sendMessage(3000, false) {
            arg2 = clientId
        }
    }

    override fun next() {
        sendMessage(4, true) {
            extras["from"]?.let { data.putString("from", it.toString()) }
            extras["instId"]?.let { data.putString("instId", it.toString()) }
        }
    }

    fun putExtra(key: String, value: Any) {
        // Values stay until replaced and are read by every play command. ConcurrentHashMap rejects
        // null keys and values.
        extras[key] = value
    }

    suspend fun reconnect(context: Context?) {
        // Suspends until the service is connected, the bind is refused, or the three-second wait
        // ends. The Boolean result is dropped.
        tryReconnect(context)
    }

    override fun unbind(context: Context): Boolean {
        // Always returns true. The actual unbindService runs later on the handler, and errors are
        // only logged.
        unbindPlayService(context)
        return true
    }

    /**
     * 创建 Message
     *
     * @param code 消息码
     * @param withClientInfo 是否附带客户端额外信息（extras）
     */
    private fun createMessage(code: Int, withClientInfo: Boolean = false): Message {
        // arg1 falls back to a generated id when no positive playId is known. With _playId 0 the
        // id comes from PlayIdGenerator.generate(playType); with 57 it is 57. Callers may
        // overwrite arg1 and arg2 afterwards.
        return Message.obtain(null, code).apply {
            this.arg1 = resolvePlayId()
            this.arg2 = clientId
            Logger.debug(TAG, "createMessage($clientId), code = $code, playId = $arg1")

            // Values are put into the bundle by their runtime type. String is matched before
            // CharSequence, and any other type, such as a List, is stored as its toString().
            if (withClientInfo) {
                if (extras.isNotEmpty()) {
                    val bundle = Bundle()
                    extras.forEach { (key, value) ->
                        when (value) {
                            // 基本类型 - 使用类型安全的 put 方法
                            is String -> bundle.putString(key, value)

                            is Int -> bundle.putInt(key, value)

                            is Long -> bundle.putLong(key, value)

                            is Boolean -> bundle.putBoolean(key, value)

                            is Float -> bundle.putFloat(key, value)

                            is Double -> bundle.putDouble(key, value)

                            is CharSequence -> bundle.putCharSequence(key, value)

                            // 数组类型
                            is IntArray -> bundle.putIntArray(key, value)

                            is LongArray -> bundle.putLongArray(key, value)

                            is FloatArray -> bundle.putFloatArray(key, value)

                            is DoubleArray -> bundle.putDoubleArray(key, value)

                            is BooleanArray -> bundle.putBooleanArray(key, value)

                            // 复杂类型
                            is Bundle -> bundle.putBundle(key, value)

                            // 未知类型 - 记录警告
                            else -> {
                                Logger.warn(TAG, "Unsupported type for key=$key, converting to String")
                                bundle.putString(key, value.toString())
                            }
                        }
                    }
                    this.data.putBundle("dataExtras", bundle)
                }
            }
        }
    }

    /**
     * 当前 playId 无效时按播放类型生成新的 playId
     */
    private fun resolvePlayId(): Int {
        // The generated id is not stored, so each message built while _playId is not positive
        // triggers its own generate call.
        return _playId.takeIf { it > 0 } ?: PlayIdGenerator.generate(playType)
    }

    /**
     * 取消待执行的延迟 unbind
     */
    private fun cancelPendingUnbind() {
        // Removes the Runnable posted by unbindPlayService, so a rebind within the delay keeps the
        // existing binding.
        pendingUnbind?.let {
            handler.removeCallbacks(it)
            pendingUnbind = null
            Logger.debug(TAG, "cancelPendingUnbind, clientId:${clientId}")
        }
    }

    /**
     * 绑定播放服务
     */
    private fun bindPlayService(context: Context): Boolean {
        // Targets the fixed service class inside the given context's own package. True means
        // bindService accepted the request, not that the service is connected. Only then is the
        // context kept in boundContextRef, and any exception yields false.
        return try {
            val intent = Intent("oplus.shortcuts.service.PLAY_TTS").apply {
                setPackage(context.packageName)
                setClassName(
                    context.packageName,
                    "com.oplus.shortcuts.news.player.NewsPlayerService",
                )
            }
            Logger.info(TAG, "bindService, clientId:$clientId")
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE).also {
                if (it) boundContextRef = WeakReference(context)
            }
        } catch (t: Throwable) {
            Logger.warn(TAG, "bindService failed: ${t.message}")
            false
        }
    }

    /**
     * 解绑播放服务
     */
    private fun unbindPlayService(context: Context) {
        // The order matters. Message 1002 is sent with arg1 replaced by clientId while the
        // Messenger is still held. Then the Messenger and state are cleared and waiters are
        // cancelled. Only after unbindDelayMs (200 ms) is unbindService called.
        Logger.info(TAG, "unbind, clientId:${clientId}")
        try {
            cancelPendingUnbind()

            // 发送解绑消息
            serviceMessenger.get()?.let { messenger ->
                messenger.binder.unlinkToDeath(deathRecipientValue, 0)
                val message = createMessage(1002, false)
                message.arg1 = clientId
                message.replyTo = replyMessenger
                messenger.send(message)
            }

            // 更新状态
            serviceMessenger.set(null)
            connectionState = ConnectionState.Failed(null)
            // Uses cancel rather than complete(false), so an ongoing waitForConnection ends with a
            // CancellationException instead of a false result. sendMessageSuspend catches and logs
            // that exception.
            connectDeferred?.cancel()
            connectDeferred = null

            // 延迟解绑
            pendingUnbind = Runnable {
                pendingUnbind = null
                // If init or tryReconnect moved the state to Connecting or Connected during the
                // delay, the binding is kept.
                if (connectionState !is ConnectionState.Failed) {
                    // 状态已变化（可能又重连了），跳过解绑
                    Logger.debug(TAG, "unbind delayed runnable skipped: already (re)connected, clientId:${clientId}")
                    return@Runnable
                }
                // Unbinds through the context that actually bound, falling back to the one passed
                // to unbind.
                try {
                    (boundContextRef?.get() ?: context).unbindService(serviceConnection)
                } catch (t: Throwable) {
                    Logger.error(TAG, "unbindService failed: ${t.message}")
                }
            }
            handler.postDelayed(pendingUnbind!!, unbindDelayMs)
        } catch (t: Throwable) {
            Logger.warn(TAG, "unbind failed: ${t.message}")
        }
    }

    /**
     * 发送消息（内部方法）
     * 使用协程异步发送
     */
    private fun sendMessage(
        code: Int,
        withClientInfo: Boolean = false,
        block: (Message.() -> Unit)? = null,
    ) {
        // Returns immediately. The message is built and sent later on CommonCoroutine.singleScope
        // after ensureConnected, and failures reach only the log.
        CommonCoroutine.singleScope.launch {
            sendMessageSuspend(code, withClientInfo, block)
        }
    }

    /**
     * 发送消息（suspend 版本）
     */
    private suspend fun sendMessageSuspend(
        code: Int,
        withClientInfo: Boolean,
        block: (Message.() -> Unit)?,
    ) {
        try {
            if (ensureConnected()) {
                // The message is built only after the connection is ready, and block runs after
                // createMessage, so its assignments override the defaults.
                val message = createMessage(code, withClientInfo)
                block?.invoke(message)
                doSendMessage(message)
            } else {
                Logger.warn(TAG, "sendMessage($clientId) failed: $code not connected")
            }
        } catch (t: Throwable) {
            Logger.warn(TAG, "sendMessage($code) failed: ${t.message}")
            // 检测 Binder 死亡异常
            if (t is android.os.DeadObjectException || t is android.os.RemoteException) {
                onServiceDied()
            }
        }
    }

    /**
     * 执行发送操作（非协程）
     */
    private fun doSendMessage(message: Message) {
        try {
            // Does not check the connection; a null Messenger only logs. The callers from
            // connection handling run right after the Messenger is set.
            serviceMessenger.get()?.send(message)
                ?: Logger.warn(TAG, "doSendMessage failed: play server is null")
        } catch (t: Throwable) {
            Logger.warn(TAG, "doSendMessage failed: ${t.message}")
            // 检测 Binder 死亡异常
            if (t is android.os.DeadObjectException || t is android.os.RemoteException) {
                onServiceDied()
            }
        }
    }

    /**
     * 等待连接完成
     * @return true-连接成功，false-连接失败或超时
     */
    private suspend fun waitForConnection(): Boolean {
        // With no deferred (none pending, or already cleared) it returns false at once. A deferred
        // completed before this call still yields its value.
        val timeout = 3000L
        return try {
            withTimeout(timeout) {
                connectDeferred?.await() ?: false
            }
        } catch (e: TimeoutCancellationException) {
            Logger.warn(TAG, "operation timeout after ${timeout}ms")
            false
        }
    }

    /**
     * 确保已连接
     */
    private suspend fun ensureConnected(): Boolean {
        // A live connection returns at once, and a pending bind is awaited. Otherwise a rebind is
        // tried with the cached or global context.
        if (isBound()) {
            return true
        }

        if (isConnecting) {
            return waitForConnection()
        }

        Logger.warn(TAG, "ensureConnected: service not connected, try to reconnect")
        return tryReconnect(null)
    }

    /**
     * 尝试重连
     *
     * 重连策略：
     * 1. 如果正在连接，等待连接完成；如果已连接，直接返回 true
     * 2. 使用传入的 Context 或缓存的 Context
     * 3. 执行绑定并等待连接完成
     *
     * @param context 要使用的 Context（可能为 null，使用缓存的 Context）
     * @return true-连接成功，false-连接失败
     */
    private suspend fun tryReconnect(context: Context? = null): Boolean {
        // Context precedence is the argument, then the cached application context, then
        // GlobalContext. When the new bind is accepted on a different context object, the earlier
        // context's binding is released, so serviceConnection is not left bound through two
        // contexts.
        return when {
            isConnecting -> {
                Logger.debug(TAG, "tryReconnect,isConnecting")
                waitForConnection()
            }

            isBound() -> {
                Logger.debug(TAG, "tryReconnect,isConnected")
                true
            }

            else -> {
                // 使用传入的 Context 或缓存的 Context
                val targetContext = context
                    ?: contextRef?.get()
                    ?: GlobalContext.getContext()

                // 取消延时断开任务
                cancelPendingUnbind()

                // 执行绑定
                connectionState = ConnectionState.Connecting
                connectDeferred = CompletableDeferred()

                // Read before binding, because bindPlayService overwrites boundContextRef.
                val previousContext = boundContextRef?.get()
                val bindSuccess = bindPlayService(targetContext)

                if (bindSuccess) {
                    // 释放旧 Context 上仍然登记的绑定
                    if (previousContext != null && previousContext !== targetContext) {
                        try {
                            previousContext.unbindService(serviceConnection)
                        } catch (t: Throwable) {
                            Logger.debug(TAG, "unbind previous binding skipped: ${t.message}")
                        }
                    }
                    // 等待连接完成
                    waitForConnection()
                } else {
                    connectionState = ConnectionState.Failed(Error("Service bind failed"))
                    connectDeferred?.complete(false)
                    connectDeferred = null
                    false
                }
            }
        }
    }

    private fun isBound(): Boolean {
        return serviceMessenger.get() != null && connectionState is ConnectionState.Connected
    }

    private val isConnecting: Boolean get() = connectionState is ConnectionState.Connecting

    /**
     * 播放服务连接成功
     */
    private fun onPlayServiceConnected2(service: IBinder) {
        Logger.debug(
            TAG,
            "onPlayServiceConnected($clientId), playType:$playType",
        )

        // A binder that is already dead is treated as a service death rather than stored.
        if (!service.isBinderAlive) {
            Logger.debug(TAG, "binder is not alive")
            onServiceDied()
            return
        }

        service.linkToDeath(deathRecipientValue, 0)
        serviceMessenger.set(Messenger(service))
        // Never reset, so it counts every onServiceConnected for this client; values of 2 and
        // above mark reconnections.
        connectCount++
        connectionState = ConnectionState.Connected

        // EXACT 模式（mode == 3）且无播放队列时，不需要注册回调
        if (mode == 3 && _playId <= 0) {
            Logger.debug(TAG, "EXACT mode, no need to register callback")
        } else {
            // 首次/重建 serviceMessenger 后重新注册回调
            val registerMsg = createMessage(1000, false).apply {
                data.putInt("mode", mode)
                this.replyTo = replyMessenger
            }
            // Registration 1000 carries mode and replyTo, so the service can push state and list
            // messages back to handler. In mode 3 with no positive playId it is skipped.
            doSendMessage(registerMsg)
        }

        Logger.debug(TAG, "onPlayServiceConnected, count:$connectCount")
        // On the first onServiceConnected, connectCount is 1 and the initial playlist is
        // requested. On a rebind after the service went away, it is 2 or more, and the cached list
        // and visible ids are replayed instead.
        if (isServiceReady) {
            // 重连：恢复播放列表和可见状态
            onPlayServiceReconnected()
        } else {
            // 首次连接：请求获取初始播放列表
            val message = createMessage(ControlCode.GET_PLAYLIST, false).apply {
                replyTo = replyMessenger
            }
            doSendMessage(message)
        }

        // 创建协程，通知连接完成
        coroutineScope.launch {
            // Waiters are released from a main-thread coroutine. On reconnects it first waits 20
            // ms, and if the deferred was cleared meanwhile, nothing is completed.
            if (isServiceReady) {
                //重连时延时解除挂起
                delay(20)
            }
            // 通知 await 等待者连接已完成
            connectDeferred?.complete(true)
        }
    }

    /**
     * 播放服务断开连接
     */
    private fun onPlayServiceDisconnected() {
        // Android keeps the binding active after this callback and calls onServiceConnected again
        // if the service returns. That call then counts as a reconnection.
        Logger.warn(TAG, "onPlayServiceDisconnected, clientId:$clientId")
        val messenger = serviceMessenger.get()
        messenger?.binder?.unlinkToDeath(deathRecipientValue, 0)
        serviceMessenger.set(null)
        connectionState = ConnectionState.Failed(Error("Service disconnected"))
        connectDeferred?.complete(false)
        connectDeferred = null
        // 通知播放状态为错误
        notifyStateChanged(-1, PlayState.PLAY_STATE_ERROR, "")
    }

    /**
     * 服务进程死亡
     */
    private fun onServiceDied() {
        // Binder death notifications arrive on a binder thread, and send failures occur on
        // singleScope. Those callers re-post here, so the cleanup runs on the main thread like the
        // ServiceConnection callbacks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { onServiceDied() }
            return
        }
        Logger.warn(TAG, "onPlayServiceDied, clientId:$clientId")
        val messenger = serviceMessenger.get()
        messenger?.binder?.unlinkToDeath(deathRecipientValue, 0)
        serviceMessenger.set(null)
        // With the Messenger cleared and the state Failed, isBound is false and the next send
        // starts a rebind.
        connectionState = ConnectionState.Failed(ServiceDiedException("Service process died"))
        connectDeferred?.complete(false)
        connectDeferred = null
        // 通知播放状态为错误
        notifyStateChanged(-1, PlayState.PLAY_STATE_ERROR, "")
    }

    /**
     * 播放服务重连成功
     */
    private fun onPlayServiceReconnected() {
        // 恢复播放列表
        playList?.let {
            Logger.debug(TAG, "onPlayServiceReconnected, reSend PlayList:${it.playId}")
            // Re-sent with syncToServer true and the last tag, which builds message 30 again with
            // the current playId.
            updatePlayList(it, tag, true)
        }

        // 恢复可见栏目状态
        if (visibleEntries.isNotEmpty()) {
            Logger.debug(TAG, "onPlayServiceReconnected, reSend visible entries: $visibleEntries")
            visibleEntries.forEach { id ->
                val message = createMessage(2000, false).apply {
                    arg2 = id
                }
                // Sent directly, because the Messenger has just been set. Unlike setEntryVisible,
                // these messages carry no replyTo.
                doSendMessage(message)
            }
        }
    }

    /**
     * 服务是否准备好
     */
    private val isServiceReady: Boolean
        get() = connectionState is ConnectionState.Connected && connectCount >= 2

    /**
     * 播放状态通知
     */
    private fun notifyStateChanged(code: Int, state: PlayState, topicId: String = "") {
        // Fields are updated before the listener runs, so isPlaying and isRunning already reflect
        // the new state inside the callback.
        _playState = state
        _stateCode = code
        stateCallback?.onPlayStateChanged(code, state, topicId)
    }

    /**
     * 播放列表变更通知
     */
    private fun onPlaylistChanged2(newPlayId: Int) {
        Logger.debug(TAG, "onPlaylistChanged($clientId): playId=$newPlayId")
        // The playId is replaced even when it is not positive. The request's arg1 is set to it
        // explicitly, bypassing generation.
        _playId = newPlayId
        val message = createMessage(ControlCode.GET_PLAYLIST, false).apply {
            arg1 = newPlayId
            replyTo = replyMessenger
        }
        doSendMessage(message)
    }

    /**
     * 播放更新结果
     */
    private fun onPlaylistUpdateResult(newPlayId: Int) {
        Logger.debug(TAG, "onPlaylistUpdateResult($clientId): playId=$newPlayId")
        if (newPlayId > 0) {
            // 确认新的 playId
            _playId = newPlayId
            // copy keeps the list contents and replaces only its id, so a later reconnect replays
            // it under the confirmed id.
            playList = playList?.copy(playId = newPlayId)
            Logger.debug(TAG, "PlayId confirmed: $newPlayId")
        }
    }

    private fun onQueryPlaylist2(list: PlayList?) {
        Logger.debug(TAG, "onQueryPlaylist($clientId): playId=${list?.playId ?: "null"}")
        // A null list is passed to the listener as is.
        queryCallback?.onPlaylistChanged(list)
    }

    /**
     * 解析播放列表 JSON，失败时返回 null
     */
    private fun parsePlayList(json: String, source: String): PlayList? {
        return try {
            // Any exception, including malformed JSON, is logged with the source label and turned
            // into null, so the handler can log and skip.
            GsonTool.fromJson(json, PlayList::class.java)
        } catch (t: Throwable) {
            Logger.warn(TAG, "$source parse playlist failed: ${t.message}")
            null
        }
    }

    /**
     * Last from value given to updatePlayList; it is replayed as instId when the list is re-sent
     * after a reconnect.
     */
    private var tag = ""

    companion object {
        private const val TAG = "NormalPlayClient"
    }
}
