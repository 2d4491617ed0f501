/*
 * Launches instant applets through InstantUtils. accept keeps paths whose URI passes
 * UrlParser.filterHapUri with a non-blank authority. isSupported asks
 * InstantUtils.isInstantAvailable, and AsRouter skips this router when that is false. go hands the
 * path to InstantUtils.linkApplets, whose two lambdas become a false or true result.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.Context
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.function.exec.utils.InstantUtils
import com.coloros.shortcuts.function.exec.utils.UrlParser

class InstantRouter(applicationContext: Context) : Router {
    companion object {
        private const val TAG = "InstantRouter"
    }

    private val context = applicationContext

    private fun onFailure(callback: Router.Callback) {
        callback.onResult(false)
    }

    private fun onSuccess(callback: Router.Callback) {
        callback.onResult(true)
    }

    override fun accept(path: String): Boolean {
        val uri = UrlParser.toUri(path)
        val userName = uri?.let { UrlParser.filterHapUri(it) }?.authority
        return userName != null && !userName.isBlank()
    }

    override fun go(path: String, callback: Router.Callback) {
        LogUtils2.logDebug(TAG, "go: ")
        // In this argument order, the failure lambda comes before the success lambda.
        InstantUtils.linkApplets(
            context, path, { onFailure(callback) }, { onSuccess(callback) })
    }

    override fun isSupported(): Boolean {
        return InstantUtils.isInstantAvailable(context)
    }
}
