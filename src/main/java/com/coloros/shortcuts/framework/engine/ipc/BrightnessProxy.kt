/*
 * Serves brightness requests chosen by a "method" string: setting the screen brightness and
 * reading its minimum, maximum and default values. onCall routes each method to one private
 * handler inside runCatching, so an exception from a platform or vendor call becomes a bundle with
 * result 0 instead of propagating. Setting brightness pushes the value to the display, stores it
 * in Settings.System and also feeds it into the auto-brightness adjustment, with the API chosen by
 * Android release. The getters put the brightness itself under "result", while setBrightness puts
 * 1 or 0 there.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.hardware.display.OplusosDisplayManager
import android.os.Bundle
import android.os.OplusPowerManager
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Display
import brightness.AutoBrightnessAdjuster
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import compat.SettingsCompat
import display.DisplayBrightness
import feature.FeatureChecker
import helper.BrightnessHelper

class BrightnessProxy : IpcProxy {
    companion object {
        private const val TAG = "BrightnessProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils2.logWarning(TAG, "onCall param is invalid")
            return null
        }

        val method = params.getString("method")
        // Null and empty method names are rejected here with null, before any handler runs.
        if (TextUtils.isEmpty(method)) {
            LogUtils2.logWarning(TAG, "onCall method is invalid.")
            return null
        }

        // On failure a bundle with result 0 is returned; an unknown method yields null
        return runCatching {
            when (method) {
                "setBrightness" -> setBrightness(context, params)
                "getMinBrightness" -> getMinBrightness(context)
                "getMaxBrightness" -> getMaxBrightness(context)
                "getDefaultBrightness" -> getDefaultBrightness(context)
                else -> {
                    LogUtils2.logWarning(TAG, "unknown method")
                    null
                }
            }
        }.onFailure { LogUtils2.logWarning(TAG, "onCall: ${it.message}") }
            .getOrDefault(Bundle().apply {
                putInt("result", 0)
            })
    }

    private fun setBrightness(context: Context, params: Bundle): Bundle? {
        // Without a "brightness" entry the call returns null rather than a 0 result; getInt would
        // otherwise yield 0 and set the screen to that value.
        if (!params.containsKey("brightness")) {
            return null
        }
        val brightness = params.getInt("brightness")
        LogUtils2.logDebug(TAG, "setBrightness: $brightness")

        // applyBrightness never returns false, so a failure shows up only as an exception, which
        // onCall turns into result 0.
        val result = if (applyBrightness(context, brightness)) 1 else 0
        return Bundle().apply {
            putInt("result", result)
        }
    }

    private fun applyBrightness(context: Context, brightness: Int): Boolean {
        // Android V or later sets a temporary brightness on the default display through
        // OplusosDisplayManager; earlier releases use DisplayBrightness.
        if (ShortcutVersionUtils.isAndroidVOrLater()) {
            OplusosDisplayManager().setTemporaryBrightness(Display.DEFAULT_DISPLAY, brightness)
        } else {
            DisplayBrightness.setBrightness(brightness)
        }

        val multiBitsDimmingSupported = isMultiBitsDimmingSupported(context)
        LogUtils2.logDebug(TAG, "setBrightness multiBits#$multiBitsDimmingSupported")
        // With multi-bit dimming the value is stored as text, e.g. 128 becomes "128"; otherwise it
        // is stored with putInt. Android U or later writes via the app context, and earlier
        // releases via SettingsCompat.Writer.
        if (multiBitsDimmingSupported) {
            if (ShortcutVersionUtils.isAndroidUOrLater()) {
                Settings.System.putString(BaseApplication.appContext.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, brightness.toString())
            } else {
                SettingsCompat.Writer.putString(Settings.System.SCREEN_BRIGHTNESS, brightness.toString())
            }
        } else {
            if (ShortcutVersionUtils.isAndroidUOrLater()) {
                Settings.System.putInt(BaseApplication.appContext.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, brightness)
            } else {
                SettingsCompat.Writer.putInt(Settings.System.SCREEN_BRIGHTNESS, brightness)
            }
        }

        // The same raw value is also written as the auto-brightness adjustment. V uses
        // OplusosDisplayManager and U uses AutoBrightnessAdjuster. T writes a float via
        // SettingsCompat, and older releases write a float under "screen_auto_brightness_adj";
        // e.g. 128 becomes 128.0f on T.
        if (ShortcutVersionUtils.isAndroidVOrLater()) {
            OplusosDisplayManager().setAutoBrightnessAdj(brightness)
        } else if (ShortcutVersionUtils.isAndroidUOrLater()) {
            AutoBrightnessAdjuster.setAdjustment(brightness)
        } else if (ShortcutVersionUtils.isAndroidTOrLater()) {
            SettingsCompat.setAutoBrightnessAdj(brightness.toFloat())
        } else {
            SettingsCompat.Writer.putFloat("screen_auto_brightness_adj", brightness.toFloat())
        }
        return true
    }

    private fun isMultiBitsDimmingSupported(context: Context): Boolean {
        // The feature lookup is tried first, and if it throws, the package manager's
        // system-feature flag decides. The getOrDefault argument is evaluated on every call,
        // although its value is used only on failure.
        return runCatching {
            FeatureChecker.from(context).hasFeature("oplus.software.display.multibits_dimming_support")
        }.onFailure {
            LogUtils2.logWarning(TAG, "isMultiBits fail ${it.message}")
        }.getOrDefault(context.packageManager.hasSystemFeature("oppo.multibits.dimming.support"))
    }

    private fun getMinBrightness(context: Context): Bundle {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Android U or later asks OplusPowerManager for the minimum. Earlier releases read the
        // configured minimum when multi-bit dimming is supported and otherwise derive it from
        // PowerManager. getMaxBrightness mirrors this choice.
        val brightness = if (ShortcutVersionUtils.isAndroidUOrLater()) {
            OplusPowerManager().minimumScreenBrightnessSetting
        } else {
            when {
                isMultiBitsDimmingSupported(context) -> {
                    BrightnessHelper.getMinBrightnessFromConfig()
                }
                else -> BrightnessHelper.getMinBrightness(powerManager)
            }
        }
        LogUtils2.logDebug(TAG, "getMinValue brightness: $brightness")
        return Bundle().apply { putInt("result", brightness) }
    }

    private fun getMaxBrightness(context: Context): Bundle {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val brightness = if (ShortcutVersionUtils.isAndroidUOrLater()) {
            OplusPowerManager().maximumScreenBrightnessSetting
        } else {
            when {
                isMultiBitsDimmingSupported(context) -> {
                    BrightnessHelper.getMaxBrightnessFromConfig()
                }
                else -> BrightnessHelper.getMaxBrightness(powerManager)
            }
        }
        LogUtils2.logDebug(TAG, "getMaxValue brightness: $brightness")
        return Bundle().apply { putInt("result", brightness) }
    }

    private fun getDefaultBrightness(context: Context): Bundle {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val brightness = if (ShortcutVersionUtils.isAndroidUOrLater()) {
            // Unlike min and max, the default on older releases does not depend on multi-bit
            // dimming support.
            com.oplus.wrapper.os.PowerManager(powerManager).defaultScreenBrightnessSetting
        } else {
            BrightnessHelper.getDefaultBrightness(powerManager)
        }
        LogUtils2.logDebug(TAG, "getDefault brightness: $brightness")
        return Bundle().apply { putInt("result", brightness) }
    }
}
