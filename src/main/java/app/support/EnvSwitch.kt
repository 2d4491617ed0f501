/*
 * Reports the environment switch: getEnvType always returns 0 and isTest always returns false.
 */
package app.support

import com.coloros.shortcuts.base.utils.LogUtils2

object EnvSwitch {
    @JvmStatic
    fun getEnvType(): Int {
        return 0
    }

    @JvmStatic
    fun isTest(): Boolean {
        LogUtils2.logDebug("RlsEnvSwitch", "isTest: always false")
        return false
    }
}
