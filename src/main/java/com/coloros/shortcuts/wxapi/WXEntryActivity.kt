/*
 * Activity that receives callbacks from the WeChat OpenSDK: each incoming intent, at creation or
 * when the activity is reused, goes to the api with this class as handler, which then calls onReq
 * or onResp. A response is logged by its error code and ends the activity; a request is only
 * logged.
 */
package com.coloros.shortcuts.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"
    }

    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils2.logDebug(TAG, "onCreate.")
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        try {
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "onCreate handleIntent error", e)
            // On failure the activity finishes, but the page-start count below is still recorded.
            finish()
        }

        StatisticsCountUtils.PageStartCount(WXEntryActivity::class.java.simpleName)
                .addCount()
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        try {
            // Replacing the stored intent keeps getIntent in line with the intent just handled.
            setIntent(newIntent)
            api.handleIntent(newIntent, this)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "onCreate handleIntent error", e)
        }
    }

    override fun onReq(req: BaseReq) {
        LogUtils2.logDebug(TAG, "onReq: ")
    }

    override fun onResp(resp: BaseResp) {
        LogUtils2.logDebug(TAG, "onResp.errCode=" + resp.errCode + ", type=" + resp.type)
        // Codes outside these branches are only logged by the line above.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> LogUtils2.logDebug(TAG, "ERR_OK.")
            BaseResp.ErrCode.ERR_USER_CANCEL -> LogUtils2.logDebug(TAG, "ERR_USER_CANCEL.")
            BaseResp.ErrCode.ERR_AUTH_DENIED -> LogUtils2.logDebug(TAG, "ERR_AUTH_DENIED.")
            BaseResp.ErrCode.ERR_SENT_FAILED -> LogUtils2.logDebug(TAG, "ERR_SENT_FAILED.")
            BaseResp.ErrCode.ERR_UNSUPPORT -> LogUtils2.logDebug(TAG, "ERR_UNSUPPORT.")
            BaseResp.ErrCode.ERR_BAN -> LogUtils2.logDebug(TAG, "ERR_BAN.")
        }
        finish()
    }
}
