/*
 * Toggles the system screen-brightness mode between automatic and manual on request and reports
 * the outcome. onCall reads the requested state and compares it with the current mode. It writes
 * only when the two differ. The returned bundle's "result" is 1 on success or when nothing had to
 * change, and 0 when the write fails.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import compat.SettingsCompat

class AutoBrightnessProxy : IpcProxy {

    companion object {
        private const val TAG = "AutoBrightnessProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils2.logWarning(TAG, "onCall param is invalid")
            return null
        }

        // Only the exact string "enable" turns the mode on; a missing key or any other value means
        // turn it off.
        val enable = "enable" == params.getString("key_param")
        LogUtils2.logDebug(TAG, "onCall enable $enable")

        val result = if (enable) {
            // When the mode is already automatic the write is skipped; e.g. mode automatic and
            // enable true gives result 1 without touching settings.
            if (!isAutoBrightnessEnabled(context) && !setAutoBrightness(enable)) {
                0
            } else 1
        } else {
            if (isAutoBrightnessEnabled(context) && !setAutoBrightness(enable)) {
                0
            } else 1
        }

        return Bundle().apply {
            putInt("result", result)
        }
    }

    private fun isAutoBrightnessEnabled(context: Context): Boolean {
        // An unset mode reads as manual, so a device with no stored value counts as disabled.
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
    }

    private fun setAutoBrightness(enable: Boolean): Boolean {
        // The write uses the application context rather than the caller's. Android U or later
        // writes through Settings.System, and older releases go through SettingsCompat.Writer.
        return if (ShortcutVersionUtils.isAndroidUOrLater()) {
            Settings.System.putInt(BaseApplication.appContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                if (enable) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        } else {
            SettingsCompat.Writer.putInt(Settings.System.SCREEN_BRIGHTNESS_MODE,
                if (enable) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        }
    }
}
