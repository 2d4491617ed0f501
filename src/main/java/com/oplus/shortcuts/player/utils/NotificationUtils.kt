/*
 * Makes sure the notification channel for the shortcut foreground service exists and returns its
 * id, or null when no NotificationManager is available. The channel is created once with no
 * vibration, no sound and secret lock-screen visibility, and later calls find it and return the
 * same id.
 */
package com.oplus.shortcuts.player.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.coloros.shortcuts.R
import logging.Logger

object  NotificationUtils {

    private const val TAG = "NotificationUtils"
    fun createShortcutNotificationChannel(context: Context): String? {
        val notificationManager: NotificationManager? =
            context.getSystemService(NotificationManager::class.java)
        if (notificationManager == null) return null
        Logger.info(TAG, "createShortcutNotificationChannel: ")
        // An existing channel is left untouched, so the settings below apply only on first
        // creation.
        var mNotificationChannel = notificationManager.getNotificationChannel(SHORTCUT_CHANNEL_ID)
        if (mNotificationChannel == null) {
            val name = context.getString(R.string.news_player_shortcut_foreground_service_title)
            mNotificationChannel =
                NotificationChannel(SHORTCUT_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            mNotificationChannel.enableVibration(false)
            // A null sound makes notifications on this channel silent.
            mNotificationChannel.setSound(null, null)
            // With secret visibility, nothing from these notifications is shown on a secure lock
            // screen.
            mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
            notificationManager.createNotificationChannel(mNotificationChannel)
        }
        return SHORTCUT_CHANNEL_ID
    }

    private const val SHORTCUT_CHANNEL_ID = "shortcut_channel_foreground_service"
}
