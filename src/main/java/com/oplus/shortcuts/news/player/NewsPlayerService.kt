package com.oplus.shortcuts.news.player

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.HandlerThread
import android.os.IBinder
import android.os.Messenger
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.news.KoinInitializer
import com.oplus.shortcuts.news.NewsCompat
import com.oplus.shortcuts.player.api.IPlayListRepo
import com.oplus.shortcuts.player.broadcast.OneKeyClearReceiver
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.impl.ListPlayHandler
import com.oplus.shortcuts.player.impl.TaskMonitorBinder
import player.compat.CompatPlayHandler
import player.compat.NewsBoardCompat
import event.ActionHandler
import event.EventRegistry
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import player.ForegroundCallback
import player.PlayStateListener
import logging.Logger

class NewsPlayerService : Service(), ActionHandler {

    /**
     * The lazy chain builds the messenger, play helper and player together on first use. All of
     * them share the looper of the started handler thread.
     */
    private val messenger: Messenger by lazy { Messenger(playHelper) }
    private val playHelper: CompatPlayHandler by lazy { CompatPlayHandler(player, handlerThread.looper) }
    private val player: ListPlayHandler by lazy { ListPlayHandler(handlerThread.looper, this, playListRepo) }
    private val handlerThread: HandlerThread by lazy {
        HandlerThread("ListPlayCtrl").apply {
            start()
        }
    }

    /**
     * compareAndSet on this flag lets only one caller change foreground state, so startForeground
     * and stopForeground run only on a real transition.
     */
    private var isForeground = AtomicBoolean(false)

    private var clearReceiver: OneKeyClearReceiver? = null

    private val playListRepo: IPlayListRepo get() = NewsPlayListRepo.getInstance()

    companion object {
        private const val TAG = "NewsListPlayService"

        private const val NOTIFICATION_ID = 1001
    }

    private val taskMonitor: TaskMonitorBinder by lazy {
        // If the bound monitor dies, the player gets the same message 3 that stopSelfDelay sends
        // while it is still playing.
        TaskMonitorBinder(this) {
            Logger.info(TAG, "TaskMonitorService died, stop playing")
            player.sendEmptyMessage(3)
        }
    }

    override fun onCreate() {
        Logger.debug(TAG, "onCreate..." + this)
        super.onCreate()
        KoinInitializer.initialize(this)

        checkTTSPlayCompat()

        initPlayServer()

        clearReceiver = OneKeyClearReceiver.register(this) {
            CommonCoroutine.multiScope.launch {
                stopSelfDelay(100)
            }
        }

        EventRegistry.register(this)
    }

    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy... $isForeground")
        taskMonitor.unbind()
        clearReceiver?.let { OneKeyClearReceiver.unregister(this, it) }
        // Foreground is dropped before the player is released and its thread quits. quitSafely
        // still lets messages that are already due run.
        runInBackground()
        player.release()
        handlerThread.quitSafely()

        EventRegistry.unregister(this)

        super.onDestroy()
    }

    /**
     * Return the communication channel to the service.
     *
     * Note that unlike other application components, calls on to the
     * IBinder interface returned here may not happen on the main thread
     * of the process.
     *
     * @param intent The Intent that was used to bind to this service,
     * as given to Context.bindService. Note that any extras that were included with
     * the Intent at that point will not be seen here.
     *
     * @return Return an IBinder through which clients can call on to the
     * service.
     */
    override fun onBind(intent: Intent): IBinder? {
        Logger.debug(TAG, "onBind: $intent")
        return messenger.binder
    }

    /**
     * Called when all clients have unbound.
     *
     * @param intent The Intent that was used to bind to this service,
     * as given to Context.bindService.
     *
     * @return true, so that [onRebind] is called later when new clients bind to it.
     */
    override fun onUnbind(intent: Intent): Boolean {
        Logger.debug(TAG, "onUnbind: $intent")
        return true
    }

    /**
     * Called when clients bind again after all of them had unbound, since [onUnbind] returns true.
     *
     * @param intent The Intent that was used to bind to this service,
     * as given to Context.bindService.
     */
    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        Logger.info(TAG, "onRebind: $intent")
    }

    /**
     * Called by the system every time a client explicitly starts the service by calling
     * `Context.startService`. Moves the service to the foreground while the player is playing.
     *
     * @param intent The Intent supplied to `Context.startService`, as given.
     * @param flags Additional data about this start request.
     * @param startId A unique integer representing this specific request to start.
     *
     * @return [android.app.Service.START_NOT_STICKY]
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug(TAG, "onStartCommand:$isForeground")
        // The service only goes foreground here when the player is already playing.
        // START_NOT_STICKY means it is not restarted after the process is killed.
        if (player.isPlaying()) {
            runInForeground()
        }
        return START_NOT_STICKY
    }

    private fun runInBackground() {
        Logger.debug(TAG, "runInBackground:$isForeground")
        // The flag is cleared before the attempt and stays false even if stopForeground throws. In
        // that case the notification and its channel are removed directly.
        if (isForeground.compareAndSet(true, false)) {
            try {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } catch (e: Throwable) {
                cancelForegroundNotification()
                Logger.debug(TAG, "STOP_FOREGROUND_REMOVE error:${e.message}")
            }
        }
    }

    private fun runInForeground() {
        Logger.debug(TAG, "runInForeground:$isForeground")
        // The flag is claimed before the notification is read. It is reset below when there is no
        // notification or startForeground throws, so a later call can try again.
        if (isForeground.compareAndSet(false, true)) {
            val notify = player.getNotification()
            if (notify != null) {
                Logger.debug(TAG, "start foreground service...")
                try {
                    startForeground(NOTIFICATION_ID, notify)
                } catch (e: Throwable) {
                    Logger.debug(TAG, "startForeground error:${e.message}")
                    isForeground.set(false)
                }
                return
            }
            isForeground.set(false)
        }
    }

    /**
     * With the 100 ms used by the clear receiver, playback is stopped after that wait if still
     * running. The service then stops in every case.
     */
    private suspend fun stopSelfDelay(delay: Long) {
        delay(delay)
        Logger.info(TAG, "stopSelfDelay, playing:${player.isPlaying()}")
        if (player.isPlaying()) {
            Logger.info(TAG, "stopSelfDelay, isPlaying")
            player.sendEmptyMessage(3)
        }
        stopSelf()
    }

    private fun cancelForegroundNotification() {
        Logger.debug(TAG, "cancelForegroundNotification...")
        try {
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.cancel(NOTIFICATION_ID)
            notificationManager.deleteNotificationChannel("shortcut_channel_foreground_service")
        } catch (e: Throwable) {
            Logger.error(TAG, "cancelForegroundNotification error:${e.message}")
        }
    }

    private fun checkTTSPlayCompat() {
        // The version check and board init run in a coroutine, so onCreate does not wait for them.
        CommonCoroutine.multiScope.launch {
            if (NewsCompat.checkVersion(this@NewsPlayerService)) {
                NewsBoardCompat.init(this@NewsPlayerService)
            }
        }
    }

    private fun initPlayServer() {
        player.setPlayStateListener(object : PlayStateListener {
            override fun onPlayStateChanged(index: Int, state: PlayState, curTopicId: String) {
                // State changes are handled on the main thread, the same thread as onStartCommand
                // and the foreground callback, so foreground changes happen in order.
                CommonCoroutine.multiScope.launch(Dispatchers.Main) {
                    when (state) {
                        PlayState.PLAY_STATE_READY,
                        PlayState.PLAY_STATE_LOADING,
                        PlayState.PLAY_STATE_PLAYING -> {
                            runInForeground()
                            // The task monitor is bound only while playback is ready, loading or
                            // playing, and gets the current client count.
                            taskMonitor.bindIfNeeded(player.getClientCount())
                        }

                        PlayState.PLAY_STATE_COMPLETE,
                        PlayState.PLAY_STATE_UNKNOWN,
                        PlayState.PLAY_STATE_END,
                        PlayState.PLAY_STATE_ERROR -> {
                            // End, error, complete and unknown states leave the foreground and
                            // drop the monitor. Any other state is only logged.
                            runInBackground()
                            taskMonitor.unbind()
                        }

                        else -> Logger.debug(TAG, "onPlayStateChanged: $state")
                    }
                }
            }
        })
        player.setForegroundCallback(object : ForegroundCallback {
            override fun onStartForeground() {
                Logger.debug(TAG, "onStartForGround: enter")
                CommonCoroutine.multiScope.launch(Dispatchers.Main) {
                    runInForeground()
                }
            }

        })
    }

    override fun onAction(action: String) {
        // Every action this handler receives stops playback, whatever its string.
        player.stopPlaying()
    }
}
