// Stand-in for the UTrace SDK's com.oplus.utrace.sdk.UTraceApp: the application the SDK traces
// for (its context, package and module name) and whether tracing is switched on for it.
package com.oplus.utrace.sdk

import android.content.Context

object UTraceApp {
    @JvmStatic
    var context: Context? = null

    @JvmField
    var mEnabled: Boolean = false

    var moduleName: String = ""

    val pkgName: String
        get() = context?.packageName.orEmpty()
}
