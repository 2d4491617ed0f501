/*
 * Turns the eye-protection display mode on or off and reports 1 or 0 as "result". It reads the
 * current state first and writes only on a change. Writing goes through SettingsWriter's shared
 * eye-protect provider first. A SecurityException from that provider falls back to a direct
 * Settings.System write, and LCD devices also get a custom flag set beforehand. getEyeProtectKey
 * picks the settings key by OS version, and that key is used for both the read and the write.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.SystemPropertiesProxy
import compat.SettingsCompat

/**
 * 控制护眼模式
 */
class EyeProtectProxy : IpcProxy {

    companion object {
        private const val TAG = "EyeProtectProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils2.logWarning(TAG, "onCall param is invalid")
            return null
        }

        val enable = "enable" == params.getString("key_param")
        LogUtils2.logDebug(TAG, "onCall enable $enable")

        val result = when {
            enable -> {
                // Being already in the requested state counts as success without writing; e.g.
                // enable true with the key already 1 gives result 1.
                if (!isEyeProtectEnabled(context) && !setEyeProtect(context, enable)) {
                    0
                } else 1
            }
            else -> {
                if (isEyeProtectEnabled(context) && !setEyeProtect(context, enable)) {
                    0
                } else 1
            }
        }
        return Bundle().apply {
            putInt("result", result)
        }
    }

    private fun toSettingValue(enable: Boolean) = if (enable) 1 else 0

    private fun isEyeProtectEnabled(context: Context): Boolean {
        // Only the value 1 counts as on; a missing key reads as 0, meaning off.
        return Settings.System.getInt(context.contentResolver, getEyeProtectKey(),
            0) == 1
    }

    private fun setEyeProtect(context: Context, enable: Boolean): Boolean {
        // isLcdEyeProtectSupported treats any property value other than the -1 default as an LCD
        // module. The custom flag is written before the main key, and its failures are only
        // logged, so they never change the result.
        if (isLcdEyeProtectSupported()) {
            setCustomEyeProtect(context.contentResolver, enable)
        }

        // A return inside these inline lambdas leaves setEyeProtect directly. On a
        // SecurityException, the fallback write's boolean becomes the result; other exceptions are
        // logged and yield false.
        runCatching {
            SettingsWriter.getWriter().writeSetting(context.contentResolver,
                getEyeProtectKey(), toSettingValue(enable))
        }.onFailure {
            if (it is SecurityException) {
                LogUtils2.logDebug(TAG, "setEyeProtect: the eayprotect have not upload, need use older method")
                return if (ShortcutVersionUtils.isAndroidUOrLater()) {
                    Settings.System.putInt(context.contentResolver, getEyeProtectKey(),
                        toSettingValue(enable))
                } else {
                    SettingsCompat.Writer.putInt(getEyeProtectKey(), toSettingValue(enable))
                }
            } else {
                LogUtils2.logInfo(TAG, "setEyeProtect: ", it)
                return false
            }
        }.onSuccess { return true }
        return true
    }

    /**
     * 对于lcd护眼模式需要设置OplusCustomCustomEyeProtectEnable
     */
    private fun isLcdEyeProtectSupported() =
        SystemPropertiesProxy.getInt("ro.oplus.display.lcd_eyeprotect_module", -1) != -1

    private fun setCustomEyeProtect(resolver: ContentResolver, isChecked: Boolean) {
        runCatching {
            Settings.System.putInt(resolver, "oplus_customize_custom_eye_protect_enable",
                if (isChecked) 1 else 0)
        }.onFailure {
            LogUtils2.logInfo(TAG, "setCheckStateForCustomPreference: ", it)
        }
    }

    private fun getEyeProtectKey() = if (ShortcutVersionUtils.isOplusOs22Plus()) {
        "oplus_customize_eye_protect_enable"
    } else {
        "color_eyeprotect_enable"
    }
}
