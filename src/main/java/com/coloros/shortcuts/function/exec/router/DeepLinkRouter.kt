/*
 * Opens a deep link given as an encoded path. accept requires the path to parse with a non-blank
 * authority, and its UTF-8 decoded form must resolve through AppUtils.canResolveUri. go calls
 * AppUtils.handleAppFromControlCenter, then calls AppUtils.startWithDeeplink with the path as
 * received, and reports that result.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.Context
import android.net.Uri
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.function.exec.utils.UrlParser

class DeepLinkRouter(applicationContext: Context) : Router {

    companion object {
        private const val TAG = "DeepLinkRouter"
    }

    private val context: Context = applicationContext

    override fun accept(path: String): Boolean {
        // 检查path是否有效
        val isEffective = UrlParser.toUri(path)?.authority.isNullOrBlank().not()
        if (!isEffective) {
            return false
        }
        // A decode or parse that yields null makes accept return false.
        val deepLinkUri = UrlParser.decodeUtf8(path)?.let { Uri.parse(it) }
        return deepLinkUri?.let {
            AppUtils.canResolveUri(context, deepLinkUri)
        } == true
    }

    override fun go(path: String, callback: Router.Callback) {
        LogUtils2.logDebug(TAG, "go: ")
        AppUtils.handleAppFromControlCenter(context)
        val success = AppUtils.startWithDeeplink(context, path)
        callback.onResult(success)
    }
}
