/*
 * Opens web pages. accept keeps paths whose URI passes UrlParser.filterHttpUri with a non-blank
 * authority, and go passes the path to AppUtils.openWebUri and reports its boolean result.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.Context
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.function.exec.utils.UrlParser

class H5Router(applicationContext: Context) : Router {

    companion object

    private val context = applicationContext

    override fun accept(path: String): Boolean {
        val uri = UrlParser.toUri(path)
        val userName = uri?.let { UrlParser.filterHttpUri(it) }?.authority
        return userName != null && !userName.isBlank()
    }

    override fun go(path: String, callBack: Router.Callback) {
        val success = AppUtils.openWebUri(context, path)
        callBack.onResult(success)
    }
}
