/*
 * Turns the Wi-Fi hotspot on or off for an IPC call. Only the "key_param" value "enable" means on;
 * any other value means off. No change is attempted, and the result is 0, when airplane mode is
 * on, when the exclusive_data_actived setting is non-zero, or when isApClickable is true.
 * Otherwise setWifiTethering reads the current hotspot state by reflection and starts or stops
 * tethering only when that state differs from the request. A callback records wifi_ap_state as 1
 * once tethering starts.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.ContentResolver
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import app.AppContext
import com.coloros.shortcuts.base.utils.SystemPropertiesProxy
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import com.coloros.shortcuts.base.utils.logVerbose
import com.coloros.shortcuts.base.utils.logWarning
import com.oplus.wrapper.net.ConnectivityManager
import feature.FeatureChecker
import tethering.TetheringManager

/**
 * 热点
 */
class HotspotProxy : IpcProxy {

    companion object {
        private const val TAG = "HotspotProxy"
    }

    /**
     * 是否为定制通知版本，首次查询后缓存
     */
    private var customVersionCache: Boolean? = null

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (null == params) {
            logError(TAG, "onCall param is invalid")
            return null
        }
        val enable = "enable" == params.getString("key_param")
        logDebug(TAG, "onCall enable $enable")
        val isAirplaneModeOn = Settings.Global.getInt(
            context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
        // Stays 0 whenever any of the three guards below blocks the change.
        var result = 0
        if (!isAirplaneModeOn &&
            !isExclusiveDataActive(context.contentResolver) && !isApClickable(context)
        ) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE)
                    as WifiManager
            // A result of 1 only means that setWifiTethering returned without throwing. The
            // listener's later success or failure is not awaited, and a request that needs no
            // change also yields 1. An exception is logged and mapped to 0.
            result = if (runCatching {
                    setWifiTethering(enable, wifiManager)
                    return@runCatching true
                }.onFailure {
                    logError(TAG, "onCall error ${it.message}")
                }.getOrDefault(false)) 1 else 0
        }
        return Bundle().apply { putInt("result", result) }
    }

    /**
     * True only when the feature is present and the property equals "0". Any other property value
     * gives false, which lets onCall go ahead.
     */
    private fun isApClickable(context: Context) =
        isCustomVersionSupported(context) &&
                "0" == SystemPropertiesProxy.get("persist.sys.ap_clickable")

    private fun isCustomVersionSupported(context: Context): Boolean {
        // The lookup runs only on the first call, so the device feature is assumed not to change
        // while this instance lives.
        if (customVersionCache == null) {
            customVersionCache = FeatureChecker.getInstance(context)
                .hasFeature("oplus.software.notification_custom_version")
        }
        return customVersionCache as Boolean
    }

    /**
     * 设置是否启动热点
     */
    @Suppress("DEPRECATION")
    private fun setWifiTethering(enable: Boolean, wifiManager: WifiManager) {
        if (enable) {
            // Starting is skipped when the hotspot is already reported on, so repeated enable
            // requests are no-ops.
            if (!isWifiApEnabled(wifiManager)) {
                TetheringManager.startTethering(
                    ConnectivityManager.TETHERING_WIFI,
                    true,
                    HotspotTetheringCallback()
                )
            }
        } else {
            if (isWifiApEnabled(wifiManager)) {
                TetheringManager.stopTethering(ConnectivityManager.TETHERING_WIFI)
            }
        }
    }

    /**
     * 兼容接口
     */
    private fun isWifiApEnabled(wifiManager: WifiManager) =
        runCatching {
            // The state is read by reflection. Any failure, such as a missing method or a
            // non-Boolean return, is logged and treated as false. As a result, enable then tries a
            // start and disable skips the stop.
            wifiManager.javaClass.getMethod("isWifiApEnabled").apply { isAccessible = true }
                .invoke(wifiManager) as Boolean
        }
            .onFailure { logWarning(TAG, "isWifiApEnabled error:${it.message}") }
            .getOrDefault(false)

    @Suppress("CustomX")
    private fun isExclusiveDataActive(resolver: ContentResolver): Boolean {
        val exclusiveDataActived =
            Settings.System.getInt(resolver, "exclusive_data_actived", 0)
        logDebug(TAG, "isExclusiveDataActive exclusiveDataActive:$exclusiveDataActived")
        return exclusiveDataActived != 0
    }

    class HotspotTetheringCallback : TetheringManager.TetheringListener {
        override fun onTetheringStarted() {
            logVerbose(TAG, "onTetheringStarted")
            // Uses the application context because the listener receives none.
            @Suppress("CustomX")
            Settings.Global.putInt(AppContext.context.contentResolver, "wifi_ap_state", 1)
        }

        override fun onTetheringFailed() {
            logError(TAG, "onTetheringFailed")
        }
    }
}
