/*
 * Forwards every call straight to LogUtils and keeps no state of its own, so several names lead to
 * the same level. The debug checks all return LogUtils.isDebugEnabled(), and every log call passes
 * tag, message and throwable on unchanged. Java callers reach them as static methods, and through
 * @JvmOverloads also without the throwable.
 */
package logging

import com.coloros.shortcuts.base.utils.LogUtils

/**
 * Static log calls under the names their callers use; they write through LogUtils.
 */
object Logger {

    /**
     * Java sees this property as a static isDebug() getter, and it reads LogUtils on each call, so
     * it follows later changes to the debug switch.
     */
    @JvmStatic
    val isDebug: Boolean
        get() = LogUtils.isDebugEnabled()

    @JvmStatic
    fun isDebugEnabled(): Boolean = LogUtils.isDebugEnabled()

    @JvmStatic
    fun isDebuggable(): Boolean = LogUtils.isDebugEnabled()

    @JvmStatic
    fun isLoggable(): Boolean = LogUtils.isDebugEnabled()

    /**
     * d, debug, logDebug and log all write at debug level through LogUtils.logDebug, and tr
     * defaults to null.
     */
    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logDebug(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun log(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logI(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logInfo(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logInfo(tag, msg, tr)

    /**
     * notice is the only call routed to LogUtils.logNotice.
     */
    @JvmStatic
    @JvmOverloads
    fun notice(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logNotice(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logWarning(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logWarning(tag, msg, tr)

    /**
     * e, error and logError all write at error level.
     */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logError(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logError(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logError(tag, msg, tr)
}
