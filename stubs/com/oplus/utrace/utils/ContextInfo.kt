// Stand-in for the UTrace SDK's com.oplus.utrace.utils.ContextInfo: a short description of the
// context a module runs in (package and process id), for log tags.
package com.oplus.utrace.utils

import android.content.Context
import android.os.Process

object ContextInfo {
    @JvmStatic
    fun describe(context: Context?): String {
        return "${context?.packageName ?: "null"}:${Process.myPid()}"
    }
}
