/*
 * Returns the device's saved Wi-Fi networks as a Parcelable list under "result". On Android V or
 * later, when supportTriggerAdvanced or isMetisInstalled holds, the list comes from
 * AppUtils.getConfiguredWifiList. Otherwise it comes from WifiManager.configuredNetworks. Both
 * paths require ACCESS_FINE_LOCATION and keep one entry per networkId.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils

class WifiDeviceProxy : IpcProxy {
    companion object {
        private const val TAG = "WifiDeviceProxy"
    }

    /**
     * param is never read. Missing permission, a null list or any exception leaves the list empty,
     * so the caller always gets a Bundle and never null.
     */
    override fun onCall(context: Context, param: Bundle?): Bundle? {
        val list = ArrayList<Parcelable>()
        runCatching {
            if (ShortcutVersionUtils.isAndroidVOrLater() &&
                (ShortcutVersionUtils.supportTriggerAdvanced || ShortcutVersionUtils.isMetisInstalled)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                    AppUtils.getConfiguredWifiList()?.let {
                        // seen.add returns false for an id already present, so the filter keeps
                        // only the first config per networkId; for example, ids 3, 5, 3 give 3, 5.
                        val seen = HashSet<Int>()
                        val deviceList = it.filter { config -> seen.add(config.networkId) }
                        list.addAll(deviceList)
                    }
                }
            } else {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    wifiManager != null) {
                    // A null configuredNetworks, or a WifiManager cast that fails, leaves the list
                    // empty.
                    wifiManager.configuredNetworks?.let {
                        val seen = HashSet<Int>()
                        val deviceList = it.filter { config -> seen.add(config.networkId) }
                        list.addAll(deviceList)
                    }
                }
            }
        }.onFailure {
            LogUtils2.warn(TAG, "onCall error ${it.message}")
        }

        return Bundle().apply {
            putParcelableArrayList("result", list)
        }
    }
}
