/*
 * Reports whether the BLUETOOTH_CONNECT runtime permission is held, and treats versions before
 * Android S as granted because the check only runs on S and later. The lazy value runs one check
 * on first use. If that check returns false, every later call runs the check again.
 */
package com.coloros.shortcuts.helper

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils

object BluetoothPermissionHelper {

    /**
     * A granted result is kept for the process; a denied result is checked again on each call.
     */
    private val bluetoothPermissionLazy = lazy { checkBluetoothConnectPermission() }

    @JvmStatic
    fun isBluetoothConnectGranted(): Boolean {
        return getCachedBluetoothPermission()
    }

    private fun getCachedBluetoothPermission(): Boolean {
        return bluetoothPermissionLazy.value || checkBluetoothConnectPermission()
    }

    private fun checkBluetoothConnectPermission(): Boolean {
        return if (ShortcutVersionUtils.isAndroidSOrLater()) {
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                BaseApplication.getInstance(),
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            true
        }
    }
}
