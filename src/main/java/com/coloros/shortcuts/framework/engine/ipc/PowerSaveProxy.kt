/*
 * Sets battery saver to the requested state, where "enable" means on. When PowerManager already
 * reports that state, the result is 1 and nothing is changed. Otherwise the Boolean returned by
 * the version-specific setter (Android V, U, or older) decides 1 or 0. An exception, including a
 * failed system service cast, is logged and leaves 0.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import android.os.OplusPowerManager
import android.os.PowerManager
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import legacypower.BrightnessHelper
import power.PowerSaveMode

/**
 * 省电模式
 */
class PowerSaveProxy : IpcProxy {

    companion object {
        private const val TAG = "PowerSaveProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (null == params) {
            logError(TAG, "onCall param is invalid")
            return null
        }
        val enable = "enable" == params.getString("key_param")
        logDebug(TAG, "onCall enable $enable")

        var result = 0
        runCatching {
            val powerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Example: enable=true while saver is already on gives 1 without calling any setter.
            // enable=false while saver is on goes to the branch below.
            result = if (powerManager.isPowerSaveMode == enable) {
                1
            } else {
                when {
                    // V is tested before U, so on a match the later branches are not reached.
                    ShortcutVersionUtils.isAndroidVOrLater() ->
                        if (OplusPowerManager().setPowerSaveModeEnabled(enable)) 1 else 0
                    ShortcutVersionUtils.isAndroidUOrLater() ->
                        if (PowerSaveMode.setPowerSaveMode(enable)) 1 else 0
                    else -> if (BrightnessHelper.setPowerSaveMode(context, enable)) 1 else 0
                }
            }
        }.onFailure {
            logError(TAG, "onCall error ${it.message}")
        }
        return Bundle().apply { putInt("result", result) }
    }
}
