/*
 * Sets night mode to the requested state through one of three version-dependent calls, where
 * "enable" means night on. A call that returns normally yields result 1. An exception is logged
 * and yields 0.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import com.oplus.app.OplusUiModeManager
import com.oplus.compat.app.d_2
import com.oplusx.sysapi.app.e_2

/**
 * 夜间模式
 */
class NightModeProxy : IpcProxy {

    companion object {
        private const val TAG = "NightModeProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (null == params) {
            logError(TAG, "onCall param is invalid")
            return null
        }
        val night = "enable" == params.getString("key_param")
        logDebug(TAG, "onCall enable $night")

        return runCatching {
            when {
                // The V check is evaluated first, so it takes precedence over the U branch below.
                ShortcutVersionUtils.isAndroidVOrLater() ->
                    OplusUiModeManager.getInstance().setNightModeActivated(night)
                ShortcutVersionUtils.isAndroidUOrLater() -> e_2.a(night)
                else -> d_2.a(night)
            }
            Bundle().apply { putInt("result", 1) }
        }.onFailure {
            logError(TAG, "onCall error ${it.message}")
        }.getOrNull() ?: Bundle().apply { putInt("result", 0) }
    }
}
