/*
 * Opens WeChat mini programs through WxApiWrapper, using one IWXAPI created with the context.
 * Construction registers the app and a WeChatReceiver. go repeats that step under lock, so it runs
 * only once, before sending a request built from the path. The path's authority is the user name,
 * and its path and data query parameters are forwarded, empty when absent.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.function.exec.utils.UrlParser
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import wxapi.WxApiWrapper

class WxMiniProgramRouter(applicationContext: Context) : Router {

    companion object {
        private const val TAG = "WxMiniProgramRouter"

        private const val WXAPP_ID = "YOUR_WECHAT_APP_ID"
    }

    private val context = applicationContext
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, WXAPP_ID)
    private val receiver = WeChatReceiver(api)

    private val lock = Any()
    /**
     * Set only inside the lock after both registration calls return; nothing clears it.
     */
    private var registered = false

    init {
        registerApiAndReceiver()
    }

    private fun registerApiAndReceiver() {
        synchronized(lock) {
            LogUtils2.logInfo(TAG, "registerApiAndReceiverIfNeed registered:$registered")
            if (!registered) {
                WxApiWrapper.registerApp(api)
                WxApiWrapper.registerReceiver(context, receiver)
                registered = true
            }
        }
    }

    override fun accept(path: String): Boolean {
        val uri = UrlParser.toUri(path)?.let {
            UrlParser.filterWxMiniUri(it)
        }
        val userName = uri?.authority
        return userName != null && !userName.isBlank()
    }

    override fun go(path: String, callback: Router.Callback) {
        registerApiAndReceiver()
        // Read under the same lock as the write; this local shadows the field.
        val registered = synchronized(lock) {
            registered
        }
        if (!registered) {
            callback.onResult(false)
            return
        }
        val userName = UrlParser.toUri(path)?.authority ?: ""
        val miniProgramPath = UrlParser.toUri(path)?.getQueryParameter("path") ?: ""
        val data = UrlParser.toUri(path)?.getQueryParameter("data") ?: ""
        val success = WxApiWrapper.sendMiniProgramReq(
            api,
            userName,
            miniProgramPath,
            data
        )
        callback.onResult(success)
    }

    /**
     * AsRouter runs this router only when this returns true.
     */
    override fun isSupported(): Boolean {
        return WxApiWrapper.isMiniProgramSupported(api)
    }

    /**
     * Sends a request with empty data and only logs the result; no callback is involved.
     */
    fun jumpToApplet(userName: String, path: String) {
        val success = WxApiWrapper.sendMiniProgramReq(api, userName, path, "")
        LogUtils2.logDebug(TAG, "jumpWechatApplets result = $success")
    }

    class WeChatReceiver(
        private val api: IWXAPI
    ) : BroadcastReceiver() {
        /**
         * Every broadcast this receiver gets registers the app with the API again.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils2.logInfo(TAG, "onReceive registerApp")
            WxApiWrapper.registerApp(api)
        }
    }
}
