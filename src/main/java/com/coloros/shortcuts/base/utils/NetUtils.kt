/*
 * Network and radio state queries. isNetworkConnected and isNetworkAvailable rely on
 * NetworkMonitor. getNetworkState combines the airplane-mode setting and SIM presence into one
 * code. The SIM and airplane helpers turn exceptions into false.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.AppContext
import com.oplus.networklib.NetworkMonitor

/**
 * 网络相关工具类
 *
 */
object NetUtils {

    private const val TAG = "NetUtils"

    @JvmStatic
    fun isNetworkConnected(networkState: NetworkMonitor.NetworkType): Boolean {
        // Every network type other than NO_NETWORK counts as connected.
        return (networkState == NetworkMonitor.NetworkType.NO_NETWORK).not()
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        return NetworkMonitor.isNetworkAvailable(AppContext.instance.context)
    }

    /**
     * 判断网络状态 1: SIM卡在位   2: SIM不在位
     * @return     0: 手机处于飞行模式
     */
    @JvmStatic
    fun getNetworkState(context: Context): Int {
        try {
            // Blocks the calling thread for 100 ms before reading state, so avoid calling this on
            // the main thread.
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that catching the exception cleared, so code further up
            // can still see the interruption.
            Thread.currentThread().interrupt()
        }
        return when {
            // Airplane mode is checked first, so airplane mode with a SIM inserted still returns
            // 0.
            isAirplaneModeOn(context) -> 0
            hasSimCard(context) -> 1
            else -> 2
        }
    }

    @JvmStatic
    fun hasSimCard(context: Context): Boolean {
        return try {
            isSimInserted(context)
        } catch (e: Exception) {
            logError(TAG, "hasSimCard, e = $e")
            false
        }
    }

    /**
     * 检测飞行模式
     */
    @JvmStatic
    fun isAirplaneModeOn(context: Context): Boolean {
        val airplaneMode: Int
        try {
            // An absent setting reads as 0, meaning airplane mode is off. Any nonzero value means
            // on.
            airplaneMode = Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON, 0
            )
        } catch (e: Exception) {
            logError(TAG, "get airplane mode for setting error.")
            // A failed read reports airplane mode as off, so getNetworkState falls through to the
            // SIM check.
            return false
        }
        return airplaneMode != 0
    }

    /**
     * 判断是否插入了SIM卡
     * @return true: 插入了SIM卡
     */
    private fun isSimInserted(context: Context): Boolean {
        return try {
            // Asks TelephonyManager whether an ICC card is present.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
            (tm as TelephonyManager).hasIccCard()
        } catch (e: Exception) {
            logError(TAG, "isSimInserted, e = $e")
            // A failure here reports no SIM as present.
            false
        }

    }
}
