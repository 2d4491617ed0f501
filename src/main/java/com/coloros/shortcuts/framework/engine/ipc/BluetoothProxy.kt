/*
 * Switches Bluetooth on or off for a caller and reports success as an int "result" in a bundle.
 * onCall first validates the input and requires a default adapter. From Android S on it also
 * requires the BLUETOOTH_CONNECT permission. It then hands off to toggleBluetooth, which picks
 * either a vendor control path or the adapter's own enable/disable.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.framework.NoPermissionException
import permission.PermissionUtils

/**
 * 控制蓝牙
 */
class BluetoothProxy : IpcProxy {
    companion object {
        private const val TAG = "BluetoothProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils2.logWarning(TAG, "onCall param is invalid")
            return null
        }

        val enable = "enable" == params.getString("key_param")
        LogUtils2.logDebug(TAG, "onCall enable $enable")

        // No default adapter means null is returned rather than a result bundle.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            LogUtils2.logWarning(TAG, "onCall adapter is null.")
            return null
        }

        // A missing permission is reported by throwing, not by a 0 result. The exception is
        // NoPermissionException carrying user tips when filterPermissionGroups keeps the
        // permission, and IllegalStateException otherwise.
        if (ShortcutVersionUtils.isAndroidSOrLater() && ContextCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            val permissions = PermissionUtils.filterPermissionGroups(listOf(Manifest.permission.BLUETOOTH_CONNECT))
            if (permissions.isNotEmpty()) {
                throw NoPermissionException(PermissionUtils.getCombinedNotificationTips(permissions))
            } else {
                throw IllegalStateException("BluetoothProxy:no bluetooth connect permission")
            }
        } else {
            return toggleBluetooth(enable, bluetoothAdapter)
        }
    }

    private fun toggleBluetooth(enable: Boolean, bluetoothAdapter: BluetoothAdapter): Bundle {
        val result = when {
            // On these versions the switch goes entirely through AppUtils.controlBluetoothSwitch,
            // and its boolean becomes 1 or 0; the adapter is not consulted.
            ShortcutVersionUtils.isOplusOsNewVersion() || ShortcutVersionUtils.isBlueControlSupported() -> {
                if (AppUtils.controlBluetoothSwitch(enable)) 1 else 0
            }

            else -> {
                LogUtils2.logDebug(TAG, "onCall: old method")
                if (enable) {
                    // The old path is idempotent: enabling an already enabled adapter skips the
                    // call and yields 1. Only a refused enable() or disable() yields 0.
                    if (!bluetoothAdapter.isEnabled && !bluetoothAdapter.enable()) {
                        0
                    } else 1
                } else {
                    if (bluetoothAdapter.isEnabled && !bluetoothAdapter.disable()) {
                        0
                    } else 1
                }
            }
        }
        return Bundle().apply {
            putInt("result", result)
        }
    }
}
