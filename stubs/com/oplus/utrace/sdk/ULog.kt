// Stand-in for the UTrace SDK's com.oplus.utrace.sdk.ULog: prints a trace line to the log,
// prefixed with the trace and node of the context set for it just before on this thread.
package com.oplus.utrace.sdk

import android.util.Log

object ULog {
    val tempCtx: ThreadLocal<UTraceContext?> = ThreadLocal()

    fun println(level: Int, tag: String, msg: String) {
        val ctx = tempCtx.get()
        tempCtx.remove()
        val line = if (ctx == null) msg else "[${ctx.traceID}|${ctx.current}] $msg"
        Log.println(level, tag, line)
    }
}
