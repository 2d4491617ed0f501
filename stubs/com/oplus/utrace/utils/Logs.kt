// Stand-in for the UTrace SDK's log helper (com.oplus.utrace.utils.Logs): writes to the Android
// log under the caller's tag; debug lines only when the "UTrace" tag is loggable at DEBUG.
package com.oplus.utrace.utils

import android.util.Log

object Logs {
    private const val DEBUG_TAG = "UTrace"

    @JvmStatic
    fun isDebugEnabled(): Boolean = Log.isLoggable(DEBUG_TAG, Log.DEBUG)

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, msg: String?, throwable: Throwable? = null) {
        if (isDebugEnabled()) {
            Log.d(tag, msg.orEmpty(), throwable)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, msg: String?, throwable: Throwable? = null) {
        Log.i(tag, msg.orEmpty(), throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String?, throwable: Throwable? = null) {
        Log.w(tag, msg.orEmpty(), throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, throwable: Throwable? = null) {
        Log.e(tag, msg.orEmpty(), throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String?, throwable: Throwable? = null) = debug(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, throwable: Throwable? = null) = warn(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, throwable: Throwable? = null) = error(tag, msg, throwable)
}
