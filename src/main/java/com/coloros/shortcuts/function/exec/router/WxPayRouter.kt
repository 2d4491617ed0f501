/*
 * Opens WeChat's offline payment screen for a shortcut. accept ignores the path and only checks
 * that AppUtils.getMMApiLevel reports at least 8. go runs jumpToWeChat, which first tries to start
 * the wallet activity directly from the activity held by ActivityTracker. If that start fails, it
 * sends a JumpToOfflinePay request through the SDK. go reports true to the callback after
 * jumpToWeChat returns, whatever happened to the jump.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.function.exec.dispatch.ActivityTracker
import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxPayRouter(private val applicationContext: Context) : Router {

    companion object {
        private const val TAG = "WxPayRouter"
    }

    /**
     * The path is not inspected, so any path is accepted once the version check passes.
     */
    override fun accept(path: String): Boolean {
        return isVersionSupported()
    }

    override fun go(path: String, callback: Router.Callback) {
        LogUtils2.logDebug(TAG, "go: ")
        jumpToWeChat(path)
        callback.onResult(true)
    }

    private fun isVersionSupported(): Boolean {
        return AppUtils.getMMApiLevel(applicationContext) >= 8
    }

    private fun jumpToWeChat(path: String?) {
        val wxapi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID", false)
        val wxSdkVersion = wxapi.wxAppSupportAPI
        // Below this SDK-reported level nothing is launched and only "jump failed" is logged, yet
        // go still reports success.
        if (wxSdkVersion >= 620823808) {
            try {
                // Falls back to the SDK request when the wallet page could not be opened directly
                if (!launchOfflinePay()) {
                    val req = JumpToOfflinePay.Req()
                    wxapi.sendReq(req)
                }
            } catch (e: Exception) {
                // Errors from building or sending the SDK request are logged with the OS version
                // and swallowed, so the caller never learns of them.
                LogUtils2.logError(TAG, " ${e.message}     coloros version：${ShortcutVersionUtils.getOplusOsVersion()}")
            }
            return
        }
        LogUtils2.logDebug(TAG, "jump failed")
    }

    /**
     * Opens WeChat's offline wallet from the current activity; returns whether the start succeeded.
     */
    private fun launchOfflinePay(): Boolean {
        // With no tracked activity the direct start is skipped, and jumpToWeChat falls back to the
        // SDK request.
        val activity = ActivityTracker.getActivity()
        if (activity == null) {
            return false
        }
        // runCatching turns a failed startActivity, such as WeChat not being installed, into false
        // instead of an exception.
        return runCatching {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_offline_wallet")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }.isSuccess
    }
}
