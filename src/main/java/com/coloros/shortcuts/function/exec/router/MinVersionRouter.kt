/*
 * Accepts a path only when the parent router's check passes and AppUtils.getMMApiLevel reports at
 * least 2, keeping the inherited routing otherwise.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.Context
import com.coloros.shortcuts.base.utils.AppUtils

class MinVersionRouter(private val context: Context) : ActionWithParamRouter(context) {

    companion object {}

    override fun accept(path: String): Boolean {
        return super.accept(path) && hasMinVersion()
    }

    private fun hasMinVersion(): Boolean {
        return AppUtils.getMMApiLevel(context) >= 2
    }
}
