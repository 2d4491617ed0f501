/*
 * Switches Wi-Fi on or off for an IPC call, using WifiController on Android U or later and
 * WifiCompat on earlier versions.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import wifi.WifiController
import wificompat.WifiCompat

/**
 * WiFi
 */
class WifiProxy : IpcProxy {
    companion object {
        private const val TAG = "WifiProxy"
    }

    /**
     * Returns null without a Bundle; "enable" turns Wi-Fi on and any other value turns it off.
     * "result" is 1 only when the chosen call returns true; an exception is logged and reported as
     * 0.
     */
    override fun onCall(context: Context, param: Bundle?): Bundle? {
        if (param == null) {
            LogUtils2.warn(TAG, "onCall param is invalid")
            return null
        }

        val state = "enable" == param.getString("key_param")
        LogUtils2.debug(TAG, "onCall enable $state")

        var result = false
        runCatching {
            result = if (ShortcutVersionUtils.isAndroidUOrLater()) {
                WifiController.setWifiEnabled(state)
            } else {
                WifiCompat.setWifiEnabled(state)
            }
        }.onFailure {
            LogUtils2.warn(TAG, "onCall error ${it.message}")
        }

        return Bundle().apply {
            putInt("result", if (result) 1 else 0)
        }
    }
}
