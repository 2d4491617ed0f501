/*
 * Reads device state for shortcut conditions: whether a package has a running process, stream
 * volume and screen brightness as 0–100 percentages, and battery capacity. Each function queries a
 * system service or setting on every call and keeps no state. Most failures turn into a fallback
 * value rather than an exception.
 */
package com.coloros.shortcuts.utils

import android.app.OplusActivityManager
import android.content.Context
import android.media.AudioManager
import android.os.BatteryManager
import android.provider.Settings
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.framework.engine.ipc.IPCManager
import feature.FeatureChecker
import kotlin.math.roundToInt

object SystemStateValueUtils {
    private const val TAG = "SystemStateValueUtils"

    @JvmStatic
    fun isProcessRunning(packageName: String): Boolean {
        try {
            val oplusActivityManager = OplusActivityManager()
            val list: MutableList<String> = mutableListOf()
            // On newer releases matching uses each process's package list; on older ones it uses
            // process names.
            if (ShortcutVersionUtils.isAndroidVOrLater()) {
                val processes = oplusActivityManager.getRunningAppProcesses()
                // An empty process list means nothing to match, so the result is false.
                if (processes.isEmpty()){
                    return false
                }
                for (process in processes) {
                    list.addAll(process.pkgList)
                }
                if (list.contains(packageName)) {
                    return true
                }
            } else {
                val processes = oplusActivityManager.getRunningProcesses()
                if (processes.isEmpty()){
                    return false
                }
                for (process in processes) {
                    list.add(process.processName)
                }
                for (i in list.indices) {
                    // Matches the main process or a named sub-process: for "com.example", both
                    // "com.example" and "com.example:push" match, but "com.example2" does not.
                    if (list[i] == packageName || list[i].startsWith("$packageName:", false)) {
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            // Any error while querying processes is logged, and the function falls through to
            // false.
            LogUtils2.logErrorMessage("SystemStateValueUtils", "GET PROCESS ERROR MSG: $e")
        }
        return false
    }

    @JvmStatic
    fun getAudioVolumePercent(context: Context, streamType: Int): Int {
        return try {
            var percent = 0
            val audioManager = context.getSystemService(AudioManager::class.java)
            if (audioManager != null) {
                val maxLevel = audioManager.getStreamMaxVolume(streamType)
                val minLevel = audioManager.getStreamMinVolume(streamType)
                val current = audioManager.getStreamVolume(streamType)
                LogUtils2.logDebug(
                    TAG, "audio value, max#$maxLevel min#$minLevel current#$current"
                )
                // Shifts the level so the minimum maps to 0 percent.
                val possibleRange = maxLevel - minLevel
                val currentValue = current - minLevel
                // For example, min 0, max 15 and current 7 give 7 / 15 × 100 = 46.67, which rounds
                // to 47.
                percent = (currentValue * 1.0F / possibleRange * 100).roundToInt()
                LogUtils2.logDebug(TAG, "audio volume percentage $percent")
            }
            percent
        } catch (t: Throwable) {
            // Any exception here yields 0, as does a missing AudioManager.
            LogUtils2.logInfo(TAG, "getAudioVolumePercentage exception", t)
            return 0
        }
    }

    @JvmStatic
    fun getBatteryCapacity(context: Context): Int {
        val batteryManager = context.getSystemService(BatteryManager::class.java)
        return if (batteryManager != null) {
            // Returns the capacity property directly; -1 marks a missing BatteryManager.
            val capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            LogUtils2.logDebug(TAG, "battery capacity: $capacity")
            capacity
        } else {
            -1
        }
    }


    @JvmStatic
    fun getBrightnessPercent(context: Context): Int {
        // Uses 25 as the fallback when the setting cannot be read.
        val currentBrightness = getScreenBrightness(context, 25)
        val maxBrightness: Int = IPCManager.getMaxBrightnessLevel()
        val minBrightness: Int = IPCManager.getMinBrightnessLevel()
        val possibleRange = maxBrightness - minBrightness
        val currentValue = currentBrightness - minBrightness
        // For example, min 1, max 255 and current 128 give 127 / 254 × 100 = 50.
        val percent: Int = (currentValue * 1.0F / possibleRange * 100).roundToInt()
        LogUtils2.logDebug(
            TAG,
            "current brightness#$currentBrightness, percentage: $percent"
        )
        return percent
    }

    @JvmStatic
    fun getScreenBrightness(context: Context, defaultBrightness: Int): Int {
        // With this feature, brightness is stored as a string and must be parsed; otherwise it is
        // read as an int.
        return if (FeatureChecker.getInstance(context)
                .hasFeature("oplus.software.display.multibits_dimming_support")
        ) {
            // current brightness is charsequence
            val value = Settings.System.getString(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
            // A missing or non-numeric value falls back to defaultBrightness instead of throwing.
            if (value != null) {
                try {
                    value.toInt()
                } catch (nfe: NumberFormatException) {
                    defaultBrightness
                }
            } else {
                defaultBrightness
            }
        } else {
            // current brightness is int
            Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
                defaultBrightness
            )
        }
    }
}
