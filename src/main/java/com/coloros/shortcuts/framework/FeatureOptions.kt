/*
 * Answers device checks for NFC and camera flash through a cached PackageManager, and returns
 * false when no manager is available. init stores the given context's manager and logs both
 * results on an IO coroutine. Without init, the getter takes the manager from the application
 * context on first use.
 */
package com.coloros.shortcuts.framework

import android.content.Context
import android.content.pm.PackageManager

import app.AppContext

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FeatureOptions {
    /**
     * 当前设备是否支持nfc
     * @return true / false
     */
    @JvmStatic
    fun isNfcSupported(): Boolean =
        packageManager?.hasSystemFeature(PackageManager.FEATURE_NFC) ?: false
    /**
     * 当前设备是否支持闪光灯
     *
     * @return true / false
     */
    @JvmStatic
    fun isFlashlightSupported(): Boolean =
        packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ?: false

    private var packageManager: PackageManager? = null
        get() {
            // Only a read that finds the field null fetches the manager; later reads reuse the
            // stored one.
            if (field == null) {
                field = AppContext.context.packageManager
            }
            return field
        }

    fun init(context: Context) {
        packageManager = context.packageManager

        ShortcutsScope.launch(Dispatchers.IO) {
            LogUtils2.d("FeatureOptions",
                    "initFeatures sIsSupportNFC:${isNfcSupported()} isSupportFlashlight:${isFlashlightSupported()}")
        }
    }
}
