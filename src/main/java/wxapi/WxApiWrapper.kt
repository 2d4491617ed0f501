/*
 * Wraps calls to the WeChat open SDK: it checks mini program support, registers the app, registers
 * a refresh broadcast receiver and launches a mini program. Callers pass in their own IWXAPI
 * instance, and the object keeps no state beyond constants. Every method except registerReceiver
 * catches any Throwable from the SDK and logs a warning. The check and launch methods then return
 * false, and registerApp simply returns.
 */
package wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.registerReceiver2
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 微信API的封装
 */
object WxApiWrapper {
    private const val TAG = "WxApiWrapper"

    /**
     * 微信开发者关联的AppId
     */
    private const val WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * 小程序是否支持
     */
    @JvmStatic
    @Synchronized
    fun isMiniProgramSupported(api: IWXAPI): Boolean {
        // If reading the supported API level throws, mini programs are reported as unsupported.
        return try {
            // 支持小程序所需的最低微信SDK版本
            val isSupported = api.wxAppSupportAPI >= 620757000
            LogUtils.d(TAG, "miniProgramSupported isSupported $isSupported")
            isSupported
        } catch (e: Throwable) {
            LogUtils.w(TAG, "miniProgramSupported error ", e)
            false
        }
    }

    /**
     * 向微信注册App
     */
    @JvmStatic
    fun registerApp(api: IWXAPI) {
        LogUtils.d(TAG, "registerApp")
        try {
            // Failure is only logged, and callers get no result telling them whether registration
            // succeeded.
            api.registerApp(WX_APP_ID)
        } catch (e: Throwable) {
            LogUtils.w(TAG, "registerApp error ", e)
        }
    }

    /**
     * 注册微信刷新广播的接收器
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver) {
        LogUtils.d(TAG, "registerReceiver $receiver")
        // The receiver is matched only on this single action string.
        val intentFilter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        context.registerReceiver2(receiver, intentFilter)
    }

    /**
     * 请求跳转小程序
     */
    @JvmStatic
    fun sendMiniProgramReq(api: IWXAPI, userName: String, path: String, data: String): Boolean {
        // The full extData payload is written to the debug log.
        LogUtils.d(TAG, "sendReq userName:$userName path:$path data:$data ")
        return try {
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = path
                extData = data
                miniprogramType = 0
            }
            // Returns sendReq's own result. An exception while building or sending the request
            // returns false instead.
            api.sendReq(req)
        } catch (e: Throwable) {
            LogUtils.w(TAG, "sendReq error ", e)
            false
        }
    }
}
