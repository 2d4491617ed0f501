/*
 * Sets do-not-disturb from an IPC call: "enable" selects ZEN_MODE_IMPORTANT_INTERRUPTIONS and any
 * other value selects ZEN_MODE_OFF. On Android V or later the mode goes through
 * OplusNotificationManager; U and earlier versions use separate version-specific helpers. Every
 * path passes null and "ZenModeProxy" after the mode.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.app.OplusNotificationManager
import android.content.Context
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.oplus.wrapper.provider.Settings

/**
 * 勿扰模式
 */
class ZenModeProxy : IpcProxy {
    companion object {
        private const val TAG = "ZenModeProxy"
    }

    /**
     * Returns null without a Bundle. Unlike WifiProxy, success does not depend on a returned
     * boolean: "result" is 1 whenever the chosen call returns without throwing, and 0 after any
     * exception, which is logged.
     */
    override fun onCall(context: Context, param: Bundle?): Bundle? {
        if (param == null) {
            LogUtils2.warn(TAG, "onCall param is invalid")
            return null
        }

        val param = "enable" == param.getString("key_param")
        LogUtils2.debug(TAG, "onCall enable $param")
        return runCatching {
            val zenMode = if (param) {
                Settings.Global.ZEN_MODE_IMPORTANT_INTERRUPTIONS
            } else {
                Settings.Global.ZEN_MODE_OFF
            }

            if (ShortcutVersionUtils.isAndroidVOrLater()) {
                OplusNotificationManager().setZenMode(zenMode, null, "ZenModeProxy")
            } else if (ShortcutVersionUtils.isAndroidUOrLater()) {
                com.oplusx.sysapi.app.c_2.a(zenMode, null, "ZenModeProxy")
            } else {
                com.oplus.compat.app.c_2.a(context, zenMode, null, "ZenModeProxy")
            }
            Bundle().apply {
                putInt("result", 1)
            }
        }.onFailure {
            LogUtils2.warn(TAG, "onCall error ${it.message}")
        }.getOrElse {
            Bundle().apply {
                putInt("result", 0)
            }
        }
    }
}
