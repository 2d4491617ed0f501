/*
 * Plays a bundled sound clip and reports its progress as a percentage, then toasts and ends the
 * task when playback completes. play starts the MediaPlayer and a single-thread scheduler that
 * polls its position every 200 ms. Completion and stopExecute both go through stopTask, which
 * releases the player and shuts the scheduler down. executeTask does nothing because the work
 * happens in play.
 */
package app.task2

import android.content.Context
import android.media.MediaPlayer
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.MiscResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

class ClearHornTask(context: Context, action: Int) : TimeoutTask(context, action) {

    private var player: MediaPlayer? = null
    private var scheduler: ScheduledExecutorService? = null
    private var progressRunnable: Runnable? = null

    override fun getTimeoutMillis(): Long {
        return 3000 * 6L // 18s
    }

    override fun executeTask() {
    }

    override fun play(progressConsumer: Consumer<Int>?) {
        val newPlayer = MediaPlayer.create(context, MiscResources.clear_horn)
        newPlayer.start()
        startProgressUpdates(newPlayer, progressConsumer)
        // Returning false makes MediaPlayer call the completion listener after an error, so a
        // failed playback also ends the task through that path.
        newPlayer.setOnErrorListener { _, _, _ -> false }
        newPlayer.setOnCompletionListener { mp ->
            ToastUtils.showToastResource(StringResources.horn_have_clear)
            // Shuts the scheduler down before the final 100 is sent, so it stops queuing further
            // progress updates.
            stopTask()
            progressConsumer?.accept(100)
            finishTask()
        }
        player = newPlayer
    }

    private fun startProgressUpdates(mdPlayer: MediaPlayer, progressConsumer: Consumer<Int>?) {
        val duration = mdPlayer.duration
        // Built only while null. stopTask clears it, so each new play builds a runnable bound to
        // its own player.
        if (progressRunnable == null) {
            progressRunnable = Runnable {
                try {
                    if (mdPlayer.isPlaying && duration != 0) {
                        // Multiplies before dividing so integer math keeps precision: 4500 ms into
                        // an 18000 ms clip gives 4500 * 100 / 18000 = 25. The duration check above
                        // avoids dividing by zero.
                        val progress = mdPlayer.currentPosition * 100 / duration
                        progressConsumer?.accept(progress)
                    }
                } catch (e: IllegalStateException) {
                    LogUtils2.logInfo(TAG, "onProgressUpdate exception.", e)
                }
            }
        }

        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.scheduleAtFixedRate(progressRunnable, 0, 200, TimeUnit.MILLISECONDS)
        scheduler = executor
    }

    override fun isAsync(): Boolean {
        return true
    }

    override fun shouldConfirm(): Boolean {
        if (configValue == null) {
            return true
        }
        val messageDialogValue = configValue as ConfigSettingValue.MessageDialogValue
        // Confirmation is required when no config exists, or when the dialog value's checked flag
        // is false.
        return !messageDialogValue.checked
    }

    override fun stopExecute() {
        LogUtils2.logDebug(TAG, "stopExecute ...")
        super.stopExecute()
        stopTask()
        finishTask()
    }

    private fun stopTask() {
        stopPlayer()
        player = null
        scheduler?.shutdownNow()
        scheduler = null
        progressRunnable = null
    }

    private fun stopPlayer() {
        try {
            player?.let {
                if (it.isPlaying) {
                    it.stop()
                }
                it.release()
            }
        } catch (e: IllegalStateException) {
            LogUtils2.logInfo(TAG, "stopExecute exception.", e)
        }
        player = null
    }

    companion object {
        private const val TAG = "ClearHornTask"
    }
}
