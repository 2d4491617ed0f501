/*
 * Switches mobile data to the requested state, but only when the SIM is ready. Android U or later
 * uses TelephonyDataController, and older versions use LegacyMobileDataSwitch. "enable" in
 * "key_param" means on, and any other value means off. Null params return null rather than a
 * result Bundle.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import app.telephony.TelephonyDataController
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import mobiledata.LegacyMobileDataSwitch

/**
 * 移动数据
 */
class MobileProxy : IpcProxy {

    companion object {
        private const val TAG = "MobileProxy"
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (null == params) {
            logError(TAG, "onCall param is invalid")
            return null
        }
        val enable = "enable" == params.getString("key_param")
        logDebug(TAG, "onCall enable $enable")

        var result = 0
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The safe cast and the ?. call mean that a missing telephony service compares null with
        // SIM_STATE_READY and fails. That case leaves the result at 0, as does an absent or
        // not-ready SIM.
        if (telephonyManager?.simState == TelephonyManager.SIM_STATE_READY) {
            runCatching {
                logDebug(TAG, "sim state ready, onCall: $enable")
                if (ShortcutVersionUtils.isAndroidUOrLater()) {
                    TelephonyDataController.setMobileDataEnabled(enable)
                } else {
                    LegacyMobileDataSwitch.setEnabled(enable)
                }
                // Reached only when the setter does not throw. An exception is logged and the
                // result stays 0.
                result = 1
            }.onFailure {
                logError(TAG, "onCall error ${it.message}")
            }
        }
        return Bundle().apply { putInt("result", result) }
    }
}
