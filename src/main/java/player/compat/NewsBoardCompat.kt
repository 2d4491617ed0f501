/*
 * Bridges old-format clients to a shared NormalPlayClient. Clients register a Messenger, changed
 * news topics are pushed into the player as a play list, and each player state change is sent to
 * every live client. A client is dropped when its binder dies or a send to it fails, and the
 * player stops once the last client is gone. init wires the state callback and starts data
 * collection.
 */
package player.compat

import android.content.Context
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.oplus.shortcuts.news.board.NewsTopicSum
import com.oplus.shortcuts.news.model.NewsDataModel
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.impl.NormalPlayClient
import player.PlayStateListener
import logging.Logger
import news.playlist.toPlayList
import java.util.concurrent.ConcurrentHashMap

/**
 * 新闻主板兼容操作
 **/
object NewsBoardCompat : PlayStateListener {

    /**
     * Holds the last accepted topic data; new data is applied only when isSame reports a
     * difference from it.
     */
    private var topicSum: NewsTopicSum? = null// 缓存数据，用来判断数据是否改变了
    /**
     * Built on first use, so getCurrentIndex or removeCallback can create it before init runs.
     */
    private val playClient: NormalPlayClient by lazy {
        NormalPlayClient(
            10,
            17,
            1
        )
    }
    /**
     * Maps each registered client to the death recipient linked on its binder, so removeCallback
     * can unlink exactly that recipient.
     */
    private val clientCallbacks = ConcurrentHashMap<Messenger, IBinder.DeathRecipient>()

    /**
     * 客户端消亡之后的处理
     * @param clientMessenger Messenger
     */
    private fun onClientDied(clientMessenger: Messenger) {
        Logger.logDebug(
            "NewsBoardCompat",
            "clientMessenger died"
        )
        removeCallback(clientMessenger)
    }

    /**
     * 处理数据
     * @param data NewsTopicSum?
     */
    private fun handleTopics(data: NewsTopicSum?) {
        Logger.logDebug(
            "NewsBoardCompat",
            "handleTopics: ${data?.topics?.size}"
        )
        // Null data and data matching the cache are dropped without touching the player; otherwise
        // the cache is replaced before the list is pushed.
        if (data != null && !data.isSame(topicSum)) {
            topicSum = data
            Logger.logDebug(
                "NewsBoardCompat",
                "handleTopics: update playList"
            )
            setupPlayList(data.toPlayList(10/* 本地的标记 */))
        }
    }

    // 资源改变回调
    private fun onTopicsChanged(newsTopicSum: NewsTopicSum?) {
        handleTopics(newsTopicSum)
    }

    /**
     * 设置播放数据
     * @param playList PlayList?
     */
    private fun setupPlayList(playList: PlayList?) {
        if (playList != null) {
            playClient.updatePlayList(
                playList, "", true
            )
        } else {
            Logger.logDebug(
                "NewsBoardCompat",
                "setupPlayList playList is null"
            )
        }
    }

    override fun onPlayStateChanged(
        playListId: Int,
        playState: PlayState,
        curTopicId: String
    ) {
        Logger.logDebug(
            "NewsBoardCompat",
            "onPlayStateChanged(${clientCallbacks.size}): $playListId, $playState"
        )
        // Failed and dead clients are gathered here and removed after the loop, not inside it.
        val deadCallbacks = mutableListOf<Messenger>()
        // 向所以目前存活的客户端发送消息
        clientCallbacks.forEach {
            val callback = it.key
            // A messenger with no binder counts as dead.
            val aliveFlag: Boolean = callback.binder?.isBinderAlive ?: false
            if (aliveFlag) {
                try {
                    // Clients receive code 1001 with the play list id in arg1 and the PlayState
                    // ordinal in arg2, so reordering PlayState changes what clients decode.
                    val message = Message.obtain(
                        null,
                        1001
                    ).apply {
                        this.arg1 = playListId
                        this.arg2 = playState.ordinal
                    }
                    callback.send(message)
                } catch (e: Throwable) {
                    Logger.logError(
                        "NewsBoardCompat",
                        "send msg error: $e"
                    )
                    // Any throwable from send drops the client just like a dead binder.
                    deadCallbacks.add(callback)
                }
            } else {
                deadCallbacks.add(callback)
            }
        }
        // 批量清理无效的回调
        deadCallbacks.forEach {
            removeCallback(it)
        }
    }

    /**
     * 注册客户端回调，并监听客户端消亡
     * @param messager 客户端
     */
    fun addCallback(messager: Messenger?) {
        if (messager == null) {
            Logger.logWarning(
                "NewsBoardCompat",
                "clientMessenger is null"
            )
            return
        }
        // A messenger already in the map is left as it is and only logged, so the same client is
        // never linked twice.
        if (!clientCallbacks.containsKey(messager)) {
            try {
                val deathCallback: IBinder.DeathRecipient = IBinder.DeathRecipient {
                    onClientDied(messager)
                }
                // Linking happens before the map insert, so a binder that is already dead makes
                // linkToDeath throw and the client is never stored.
                messager.binder.linkToDeath(deathCallback, 0)
                clientCallbacks[messager] = deathCallback
            } catch (e: Throwable) {
                Logger.logError(
                    "NewsBoardCompat",
                    "addCallback error: ${e.message}"
                )
            }
        } else {
            // 不应该出现的情况
            Logger.logError("NewsBoardCompat", "addCallback error。。。")
        }
    }

    /**
     * 返回当前播放列表中的索引信息
     * @return Int
     */
    fun getCurrentIndex(): Int {
        // Returns the player's playId, which MessageAdapter copies into arg1 of each converted
        // message.
        return playClient.playId
    }

    /**
     * 初始化数据
     * @param context Context 上下文信息
     */
    fun init(context: Context) {
        Logger.logDebug(
            "NewsBoardCompat",
            "init playClient"
        )
        // The listener is attached before the client is initialised, and every value from
        // collectNewsData then flows through onTopicsChanged into handleTopics.
        playClient.setStateCallback(this)
        playClient.init(context)
        // 数据这块直接获取了
        NewsDataModel.init(context)
        NewsDataModel
            .collectNewsData {
                onTopicsChanged(it)
            }
    }

    /**
     * 移除响应的回调信息
     * @param client 客户端信息
     */
    fun removeCallback(client: Messenger) {
        try {
            Logger.logError(
                "NewsBoardCompat",
                "removeCallback..."
            )
            // An unknown or already-removed client skips the unlink and goes straight to the stop
            // check below.
            val callback = clientCallbacks.remove(client)
            if (callback != null) {
                client.binder?.unlinkToDeath(callback, 0)
            }
            Logger.logWarning(
                "NewsBoardCompat",
                "removeCallback: clients size = ${clientCallbacks.size}," +
                        " playClient isRunning = ${playClient.isRunning()}"
            )
            // Stops playback only when no clients remain and the player is running.
            if (clientCallbacks.isEmpty() && playClient.isRunning())
                playClient.stop()
        } catch (e: Throwable) {
            Logger.logError(
                "NewsBoardCompat",
                "removeListener error: ${e.message}"
            )
        }
    }
}
