/*
 * Runs one batch of automatic shortcuts as WorkManager work. doWork reads the ids, the recovered
 * flag and the enqueue timestamp written by ShortcutWorkManager. It logs how long the request
 * waited, then passes the ids to ShortcutManager.executeAutoShortcuts. getForegroundInfoAsync
 * supplies the notification WorkManager may need when the expedited request runs as foreground
 * work, and it creates the notification channel on demand.
 */
package com.coloros.shortcuts.framework.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.google.common.util.concurrent.ListenableFuture

class AutoShortcutWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    init {
        LogUtils2.logDebug(TAG, "AutoShortcutWorker init... ")
    }

    /**
     * Returns false only if the NotificationManager service is unavailable; an existing channel is
     * left unchanged, so editing its name or importance here does not reach devices where it
     * already exists.
     */
    private fun ensureNotificationChannel(context: Context, channelId: String): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return false
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val channelName =
                ResourceUtil.getStringFromAny(StringResources.notification_channel_name)
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_MIN
            )
            notificationManager.createNotificationChannel(channel)
        }
        return true
    }

    override fun doWork(): Result {
        val ids = inputData.getIntArray(KEY_SHORTCUT_IDS)
        val isRecovered = inputData.getBoolean(KEY_SUPPORT_RECOVER, false)
        LogUtils2.logDebug(TAG, "doWork: ids:$ids, isRecovered=$isRecovered")
        if (ids != null) {
            val list: List<Int> = ids.toList()
            val now = SystemClock.elapsedRealtime()
            // Both times come from elapsedRealtime, and a missing timestamp defaults to now,
            // giving a cost of 0. Example: enqueued at 50000 ms and run at 50120 ms gives a cost
            // of 120.
            val cost = now - inputData.getLong(KEY_ENQUEUE_TIME, now)
            LogUtils2.logDebug(TAG, "doWork: ids:$list   enqueue cost time:$cost")
            if (list.isNotEmpty()) {
                // Null or empty ids skip execution but still end in success.
                try {
                    ShortcutManager.getInstance(context).executeAutoShortcuts(
                        list,
                        AppContext.context.packageName,
                        isRecovered
                    )
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException from execution is only logged.
                    LogUtils2.logWarn(TAG, "doWork IllegalArgumentException")
                }
            }
        }
        // Always success, so WorkManager never retries this request, even after an execution
        // error.
        return Result.success()
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        LogUtils2.logDebug(TAG, "getForegroundInfoAsync")
        val future: SettableFuture<ForegroundInfo> = SettableFuture.create()
        // Every run uses channel shortcut_channel_service and notification id 100; if the channel
        // cannot be ensured, the future fails instead.
        if (ensureNotificationChannel(context, "shortcut_channel_service")) {
            val notification = NotificationCompat.Builder(context, "shortcut_channel_service")
                .setSmallIcon(ResourceUtil.iconResId)
                .setContentTitle(context.getString(StringResources.instruction_running))
                .build()
            future.set(ForegroundInfo(100, notification))
        } else {
            future.setException(IllegalStateException("create notification channel error"))
        }
        return future
    }

    /**
     * Only logs; doWork never checks isStopped and keeps running until executeAutoShortcuts
     * returns.
     */
    override fun onStopped() {
        super.onStopped()
        LogUtils2.logDebug(TAG, "onStopped")
    }

    companion object {
        private const val TAG = "AutoShortcutWorker"
        /**
         * Keys shared with ShortcutWorkManager, which writes the input Data this worker reads.
         */
        const val KEY_SHORTCUT_IDS = "shortcutIds"
        const val KEY_SUPPORT_RECOVER = "supportRecover"
        const val KEY_ENQUEUE_TIME = "enqueue_time"
    }
}
