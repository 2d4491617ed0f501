/*
 * Sets the ring stream volume for an IPC call, after checking it against the alert slider mode on
 * OnePlus and Oppo devices. onCall reads the slider mode from a global setting, and
 * assertVolumeAllowed may throw a TaskException carrying a user-facing notification string. That
 * exception leaves onCall instead of becoming a result. If the check passes, onCall requests
 * notification listener access through a version-specific call when policy access is missing. It
 * then clamps and writes the volume, returning result 1, or 0 when anything in that block throws.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.app.NotificationManager
import android.app.OplusNotificationManager
import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.provider.Settings
import app.content.RomBrandDetector
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.framework.R
import com.coloros.shortcuts.framework.engine.TaskException

/**
 * Switches over ringing volume.
 */
class AudioRingProxy : IpcProxy {

    /**
     * To assert if the Volume value is legal
     * @param volume     the volume value to be assert if it is legal
     */
    private fun assertVolumeAllowed(context: Context, volume: Int) {
        // Modes 1 and 2 reject any volume above 0. Mode 3 rejects only 0. Any other
        // mode, including -1 for unset, passes.
        val currentState = getAlertSliderMode(context)
        LogUtils.logDebug(TAG, "currentState:$currentState")

        when (currentState) {
            1 -> if (volume > 0) {
                LogUtils.logDebug(TAG, "can't set audioVolume higher than 0 when the state is Silent")
                throw TaskException(
                    notificationContent = context.getString(R.string.fail_content_volume_silent),
                    message = "can't set audioVolume higher than 0 when the state is Silent"
                )
            }

            2 -> if (volume > 0) {
                LogUtils.logDebug(TAG, "can't set audioVolume higher than 0 when the state is Vibrate")
                throw TaskException(
                    notificationContent = context.getString(R.string.fail_content_volume_vibrate),
                    message = "can't set audioVolume higher than 0 when the state is Vibrate"
                )
            }

            3 -> {
                if (volume == 0) {
                    LogUtils.logDebug(TAG, "can't set audioVolume to 0 when the state is Ring")
                    throw TaskException(
                        notificationContent = context.getString(R.string.fail_content_volume_ring),
                        message = "can't set audioVolume to 0 when the state is Ring"
                    )
                }
            }

            else -> {
                LogUtils.logDebug(TAG, "no branch matches, currentState:$currentState")
            }
        }
    }

    /**
     * Reads the alert_slider_mode global setting. When the setting is absent it returns -1, which
     * sends assertVolumeAllowed to its logging-only branch.
     */
    private fun getAlertSliderMode(context: Context): Int {
        return Settings.Global.getInt(context.contentResolver, ALERT_SLIDER_MODE_KEY, -1)
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils.logError(TAG, "onCall param is invalid")
            return null
        }
        // Bundle.getInt returns 0 when key_param is missing, so a missing value is treated as a
        // request for volume 0.
        val volume = params.getInt("key_param")
        LogUtils.logDebug(TAG, "onCall volume $volume")

        // The slider check runs only on these brands and sits outside runCatching. Its
        // TaskException therefore reaches the caller rather than producing result 0.
        if (RomBrandDetector.isOnePlus() || RomBrandDetector.isOppo()) {
            LogUtils.logDebug(TAG, "OnePlus or Oppo brand, assert the volume value")
            assertVolumeAllowed(context, volume)
        }

        val result = runCatching {
            val mNm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The grant is attempted only when policy access is not yet granted. The branches pick
            // the API by Android version: V or later first, then U, then older releases.
            if (!mNm.isNotificationPolicyAccessGranted) {
                // The listener component is named after the companion object's class
                if (ShortcutVersionUtils.isAndroidVOrLater()) {
                    OplusNotificationManager().setNotificationListenerAccessGranted(
                        ComponentName("com.coloros.shortcuts", Companion.javaClass.simpleName),
                        true, true
                    )
                } else if (ShortcutVersionUtils.isAndroidUOrLater()) {
                    com.oplusx.sysapi.app.b_2.a(
                        "com.coloros.shortcuts", Companion.javaClass.simpleName, true, true
                    )
                } else {
                    com.oplus.compat.app.b_2.a(
                        "com.coloros.shortcuts", Companion.javaClass.simpleName, true, true
                    )
                }
            }
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
            LogUtils.logDebug(TAG, "onCall maxVolume $maxVolume")
            // The volume is clamped to the stream range before writing. With maxVolume 7, a
            // request of 10 writes 7 and -2 writes 0. The flags value 0 passes no flags such as
            // FLAG_SHOW_UI.
            audioManager.setStreamVolume(
                AudioManager.STREAM_RING,
                volume.coerceIn(0, maxVolume),
                0
            )
            Bundle().apply { putInt("result", 1) }
        }.onFailure {
            LogUtils.logError(TAG, "onCall error ${it.message}")
        }.getOrDefault(Bundle().apply { putInt("result", 0) })
        return result
    }

    companion object {
        private const val TAG = "AudioRingProxy"
        private const val ALERT_SLIDER_MODE_KEY = "alert_slider_mode"
    }
}
