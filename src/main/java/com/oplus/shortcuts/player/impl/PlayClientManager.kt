/*
 * Keeps the Messenger clients subscribed to play events, each with a mode and play id, and sends
 * play-state and playlist messages to the clients whose subscription matches. The latest state per
 * play id is stored so a newly registered client at once receives the most recent matching one. A
 * death recipient is linked at registration, and dead or failing clients are unregistered after
 * each send pass. When the last client goes, stored states are cleared and the clean callback
 * runs; the class also decides whether a removed task should stop playback.
 */
package com.oplus.shortcuts.player.impl

import android.os.IBinder
import android.os.Message
import android.os.Messenger
import app.content.GsonTool
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayList
import logging.Logger
import java.util.LinkedHashMap

internal class PlayClientManager {
    /**
     * registerClient2 treats two configs as the same subscription when describe() returns the same
     * text, not by data-class equality. For example, mode 0 with play id 3 and mode 0 with play id
     * 9 both describe as "all".
     */
    private data class SubscribeConfig(val mode: Int, val playId: Int) {
        // mode: 0 = all, 1 = scene, 2 = scene type, 3 = exact play id
        fun describe(): String {
            when (mode) {
                0 -> return "all"
                1 -> return "scene:" +
                        PlayIdGenerator.getGroupOf(playId)
                2 -> return "scene_type:" +
                        PlayIdGenerator.getTypeOf(playId)
                3 -> return "exact:" + playId
                else -> return "unknown:" + playId
            }
        }

        /**
         * Uses this config's own mode, so the same new id can match for one client and not for
         * another.
         */
        fun matchesPlay(newPlayId: Int): Boolean {
            return PlayIdGenerator.isMatch(this.playId, newPlayId, mode)
        }

        /**
         * Unlike matchesPlay, this also requires the stored mode to equal the requested one, so a
         * mode 0 client never matches a request for mode 3.
         */
        fun matchesSceneMode(inputId: Int, sceneMode: Int): Boolean {
            return mode == sceneMode && PlayIdGenerator.isMatch(this.playId, inputId, sceneMode)
        }
    }

    /**
     * The timestamp defaults to creation time, which notifyStateToNewClient uses to pick the
     * newest matching state.
     */
    private data class PlayStateInfo(
        val index: Int = -1,
        val state: PlayState = PlayState.PLAY_STATE_UNKNOWN,
        val timestamp: Long = System.currentTimeMillis()) {
        override fun toString(): String {
            return "PlayStateInfo(index=" + index + ", state=" + state + ", curTimestamp=" +
                    timestamp + ")"
        }
    }

    /**
     * Set by registerCleanCallback and invoked by unregisterClient once no clients remain.
     */
    private var cleanCallback: (() -> Unit)? = null

    private val clientConfigs: MutableMap<Messenger, SubscribeConfig> = LinkedHashMap<Messenger, SubscribeConfig>()
    private val deathRecipients: MutableMap<Messenger, IBinder.DeathRecipient> =
        LinkedHashMap<Messenger, IBinder.DeathRecipient>()
    /**
     * Keyed by play id; each notifyPlayStateChanged overwrites the entry for its id, so only the
     * last state per id is kept.
     */
    private val playStates: MutableMap<Int, PlayStateInfo> = LinkedHashMap<Int, PlayStateInfo>()

    /**
     * -1 means no initiator; setPlayInitiatorClientId never stores 1 or 2.
     */
    var initiatorClientId: Int = -1
        private set

    private fun buildPlaylistChangedMessage(playId: Int): Message {
        // Only the play id travels in arg1; notifyPlaylistChanged adds the serialized list to the
        // data bundle when one is given.
        val msg = Message.obtain(null, 1003)
        msg.arg1 = playId
        return msg
    }

    private fun buildPlayStateMessage(
            playId: Int,
            state: PlayState,
            curTopicId: String = ""): Message {
        // Both callers pass the play index as the first argument, so arg1 carries that index; arg2
        // carries the state's numeric value and the bundle always gets a topicId string.
        val msg = Message.obtain(null, 1001)
        msg.arg1 = playId
        msg.arg2 = state.value
        val bundle = msg.getData()
        bundle.putString("topicId", curTopicId)
        return msg
    }

    /**
     * Counts clients whose mode is not 0; the result only feeds the log line in unregisterClient.
     */
    private fun countActiveClients(): Int {
        if (clientConfigs.isEmpty()) {
            return 0
        }
        var count = 0
        for (config in clientConfigs.values) {
            if (config.mode != 0) {
                count++
            }
        }
        return count
    }

    private fun notifyStateToNewClient(
            playId: Int,
            client: Messenger,
            config: SubscribeConfig) {

        // Every stored state whose play id matches the client's config is a candidate, and the
        // newest by timestamp wins. Example: matching states for id 4 at t=100 and id 6 at t=250
        // give the one for id 6. The playId argument is only logged.
        val matchedStates =
            playStates.filterKeys { config.matchesPlay(it) }.values
        val targetState: PlayStateInfo? =
            matchedStates.maxByOrNull { it.timestamp }
        if (targetState == null) {
            Logger.debug("PlayClientManager", "notifyStateToNewClient: no matched state")
            return
        }
        Logger.debug("PlayClientManager", "notifyStateToNewClient: playId=" + playId +
                ", state=" + targetState)
        // A failed send is logged, but the client stays registered.
        try {
            client.send(buildPlayStateMessage(targetState.index, targetState.state))
        } catch (e: Throwable) {
            Logger.error("PlayClientManager", "notifyStateToNewClient error: " + e.message)
        }
    }

    @Synchronized
    fun clearAllClients() {
        Logger.debug("PlayClientManager", "clear all clients, total=" + clientConfigs.size)
        // 复制 keySet 避免 ConcurrentModificationException
        val clients = clientConfigs.keys.toList()
        // Each unregisterClient call can invoke cleanCallback when the last client leaves, so the
        // callback runs during a clear whenever any client was registered.
        for (client in clients) {
            unregisterClient(client)
        }
        // These clears also cover the case where there were no clients to unregister.
        playStates.clear()
        clientConfigs.clear()
        deathRecipients.clear()
        initiatorClientId = -1
    }

    @Synchronized
    fun findMatchedClients(inputId: Int, sceneMode: Int): List<Messenger> {
        // Results keep registration order because both maps are LinkedHashMaps.
        val results: MutableMap<Messenger, SubscribeConfig> = LinkedHashMap<Messenger, SubscribeConfig>()
        for (clientEntry in clientConfigs.entries) {
            val config = clientEntry.value
            if (config.matchesSceneMode(inputId, sceneMode)) {
                results.put(clientEntry.key, config)
            }
        }
        Logger.debug("PlayClientManager", "matchedClients key: " + results.keys)
        return results.keys.toList()
    }

    @Synchronized
    fun notifyPlayStateChanged(
            playId: Int,
            index: Int,
            state: PlayState,
            curTopicId: String) {
        Logger.debug("PlayClientManager", "notifyPlayStateChanged, playId=" + playId +
                ", index=" + index + ", state=" + state + ", curTopicId=" + curTopicId)
        // The state is stored before matching, so it reaches clients that register later even when
        // nobody matches now.
        playStates.put(playId, PlayStateInfo(index, state))
        val matchedClients: MutableMap<Messenger, SubscribeConfig> = LinkedHashMap<Messenger, SubscribeConfig>()
        for (clientEntry in clientConfigs.entries) {
            val config = clientEntry.value
            if (config.matchesPlay(playId)) {
                matchedClients.put(clientEntry.key, config)
            }
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug("PlayClientManager", "notifyPlayStateChanged: clientConfigMap.size:" +
                    clientConfigs.size)
        }
        if (matchedClients.isEmpty()) {
            Logger.debug("PlayClientManager", "notifyPlayStateChanged: no matched clients for playId=" +
                    playId)
            return
        }
        val deadClients: MutableList<Messenger> = ArrayList<Messenger>()
        for (clientEntry in matchedClients.entries) {
            val client = clientEntry.key
            val config = clientEntry.value
            // A binder that is no longer alive is handled like a failed send: the client is queued
            // for removal instead of being sent to.
            if (client.getBinder().isBinderAlive) {
                try {
                    client.send(buildPlayStateMessage(index, state, curTopicId))
                    Logger.debug("PlayClientManager", "notifyPlayStateChanged: sent to client, config=" +
                            config.describe())
                } catch (e: Throwable) {
                    Logger.error("PlayClientManager", "notifyPlayStateChanged: send state change error, " +
                            e.message)
                    deadClients.add(client)
                }
            } else {
                Logger.info("PlayClientManager", "notifyPlayStateChanged: client is dead, config=" +
                        config.describe())
                deadClients.add(client)
            }
        }
        Logger.debug("PlayClientManager", "notifyPlayStateChanged: matched=" + matchedClients.size +
                ", failed=" + deadClients.size)
        // Removal waits until every matched client has been tried; if it leaves no clients,
        // unregisterClient clears playStates, including the state just stored.
        for (deadClient in deadClients) {
            unregisterClient(deadClient)
        }
    }

    @Synchronized
    fun notifyPlaylistChanged(playId: Int, playList: PlayList?) {
        Logger.debug("PlayClientManager", "notifyPlaylistChanged, playId=" + playId)
        val matchedClients: MutableMap<Messenger, SubscribeConfig> = LinkedHashMap<Messenger, SubscribeConfig>()
        for (clientEntry in clientConfigs.entries) {
            val config = clientEntry.value
            if (config.matchesPlay(playId)) {
                matchedClients.put(clientEntry.key, config)
            }
        }
        if (matchedClients.isEmpty()) {
            Logger.debug("PlayClientManager", "notifyPlaylistChanged: no matched clients for playId=" +
                    playId)
            return
        }
        val deadClients: MutableList<Messenger> = ArrayList<Messenger>()
        for (clientEntry in matchedClients.entries) {
            val client = clientEntry.key
            val config = clientEntry.value
            if (client.getBinder().isBinderAlive) {
                try {
                    val msg = buildPlaylistChangedMessage(playId)
                    // A null playlist still sends the message, only without the data entry.
                    if (playList != null) {
                        msg.getData().putString("data", with(GsonTool) { playList.toJson() })
                    }
                    client.send(msg)
                    Logger.debug("PlayClientManager", "notifyPlaylistChanged: sent to client, config=" +
                            config.describe())
                } catch (e: Throwable) {
                    Logger.error("PlayClientManager", "send playlist change error: " + e)
                    deadClients.add(client)
                }
            } else {
                deadClients.add(client)
            }
        }
        Logger.debug("PlayClientManager", "notifyPlaylistChanged: matched=" + matchedClients.size +
                ", failed=" + deadClients.size)
        for (deadClient in deadClients) {
            unregisterClient(deadClient)
        }
    }

    @Synchronized
    fun registerClient2(playId: Int, client: Messenger?, mode: Int): Boolean {
        if (client == null) {
            Logger.warn("PlayClientManager", "registerClient: client is null")
            return false
        }
        val newConfig = SubscribeConfig(mode, playId)
        val existing = clientConfigs.get(client)
        if (existing != null) {
            // A matching description returns early, so the current state is not sent again.
            if (existing.describe() == newConfig.describe()) {
                Logger.info("PlayClientManager", "registerClient: client already registered with same config")
                return true
            }

            Logger.info("PlayClientManager", "registerClient: client config changed, old=" +
                    existing.describe() + ", new=" + newConfig.describe())
            // The old registration is dropped without the last-client cleanup before the new
            // config is stored.
            clientConfigs.remove(client)
            val oldRecipient = deathRecipients.remove(client)
            if (oldRecipient != null) {
                client.getBinder().unlinkToDeath(oldRecipient, 0)
            }
        }

        // The config is stored only after linkToDeath succeeds; if it throws, the client stays
        // unregistered, including one whose older config was just removed above.
        try {
            // The recipient may run on a binder thread; unregisterClient is synchronized and
            // returns early if the client is already gone.
            val recipient = IBinder.DeathRecipient { Logger.debug("PlayClientManager", "client died: config=" + newConfig.describe()); unregisterClient(client) }

            client.getBinder().linkToDeath(recipient, 0)
            clientConfigs.put(client, newConfig)
            deathRecipients.put(client, recipient)
            Logger.debug("PlayClientManager", "registerClient(" + mode + "): playId=" + playId +
                    ", total clients=" + clientConfigs.size)
            // Sends the newest matching stored state, if there is one, right after registration.
            notifyStateToNewClient(playId, client, newConfig)
            return true
        } catch (e: Throwable) {
            Logger.error("PlayClientManager", "registerClient error: " + e.message)
            return false
        }
    }

    fun registerCleanCallback(callback: () -> Unit) {
        cleanCallback = callback
    }

    fun setPlayInitiatorClientId(clientId: Int) {
        Logger.debug("PlayClientManager", "setPlayInitiatorClientId: " + clientId)
        // Client ids 1 and 2 leave the stored initiator unchanged.
        if (clientId == 1 || clientId == 2) {
            Logger.debug("PlayClientManager", "setPlayInitiatorClientId: inner-play")
            return
        }
        this.initiatorClientId = clientId
    }

    /**
     * True only when an initiator is set, PlayClient.isHostOrClearAll accepts it and it equals the
     * removed task. Example: initiator 42 and taskId 42 give true when that check passes; taskId
     * 43 gives false.
     */
    fun shouldStopOnTaskRemoved2(taskId: Int): Boolean {
        if (this.initiatorClientId == -1) {
            Logger.debug("PlayClientManager", "shouldStopOnTaskRemoved(" + this.initiatorClientId + "): no initiator, ignore")
            return false
        }
        if (!PlayClient.isHostOrClearAll(this.initiatorClientId)) {
            Logger.debug("PlayClientManager", "shouldStopOnTaskRemoved(" + this.initiatorClientId + "): not task-removable, ignore")
            return false
        }
        val shouldStop = this.initiatorClientId == taskId
        Logger.debug("PlayClientManager", "shouldStopOnTaskRemoved(" + this.initiatorClientId + "): removed=" + taskId + ", stop=" + shouldStop)
        return shouldStop
    }

    @Synchronized
    fun unregisterClient(client: Messenger) {
        try {
            // Removing the config first makes a second call, such as an explicit unregister
            // followed by the death notification, return early.
            val config = clientConfigs.remove(client)
            if (config == null) {
                Logger.debug("PlayClientManager", "unregisterClient: config(" + client + ") already removed")
                return
            }
            val recipient = deathRecipients.remove(client)
            if (recipient != null) {
                Logger.debug("PlayClientManager", "unregisterClient: unlink deathRecipient")
                client.getBinder().unlinkToDeath(recipient, 0)
            }
            val activeClientCount = countActiveClients()
            val availableClientCount = clientConfigs.size
            Logger.debug("PlayClientManager", "unregisterClient: config=" + config.describe() +
                    ", actives=" + activeClientCount +
                    ", available=" + availableClientCount)
            // Only an empty map counts as the last client leaving; countActiveClients plays no
            // part. An exception from unlinkToDeath is logged and ends the call before this check.
            if (availableClientCount == 0) {
                playStates.clear()
                Logger.debug("PlayClientManager", "All clients unregistered, trigger clean callback")
                cleanCallback?.invoke()
            }
        } catch (e: Throwable) {
            Logger.error("PlayClientManager", "unregisterClient error: " + e.message)
        }
    }

    companion object {
    }
}
