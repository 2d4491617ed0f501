/*
 * Turns airplane mode on or off for an IPC call and reports whether the device ends up in the
 * requested state. onCall reads the global setting first and calls the version-specific setter
 * only when the state differs, so a request that already matches succeeds with no write.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import systemapi.TetheringManager
import settingscompat.AirplaneSettings

class AirplaneProxy : IpcProxy {

    private fun isAirplaneModeOn(context: Context): Boolean {
        return Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) == 1
    }

    /**
     * Returns true only when the setter returns without throwing. On Android U or later it goes
     * through TetheringManager, otherwise through AirplaneSettings. Any exception is logged and
     * becomes false.
     */
    private fun setAirplaneMode(context: Context, on: Boolean): Boolean {
        return runCatching {
            if (ShortcutVersionUtils.isAndroidUOrLater()) {
                TetheringManager.setAirplaneMode(on)
            } else {
                AirplaneSettings.setAirplaneMode(context, on)
            }
            true
        }.onFailure {
            LogUtils.logError(TAG, "setAirplaneMode error ${it.message}")
        }.getOrDefault(false)
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils.logError(TAG, "onCall param is invalid")
            return null
        }
        // Only the exact string "enable" requests on. A missing key or any other value requests
        // off.
        val isOn = VALUE_ENABLE == params.getString("key_param")
        LogUtils.logDebug(TAG, "onCall enable $isOn")

        val result = if (isOn) {
            // This short-circuits when the mode is already on. For example, an enable request
            // while AIRPLANE_MODE_ON is 1 yields result 1 and the setter is never called.
            isAirplaneModeOn(context) || setAirplaneMode(context, isOn)
        } else {
            !isAirplaneModeOn(context) || setAirplaneMode(context, isOn)
        }
        return Bundle().apply { putInt("result", if (result) 1 else 0) }
    }

    companion object {
        private const val TAG = "AirplaneProxy"
        private const val VALUE_ENABLE = "enable"
    }
}
