/*
 * Gives each log level several names that resolve to one method per level. Only logVerbose,
 * logDebug, logInfo, logWarning and logError call LogKit, and every other name delegates to one of
 * those five, so a level's behaviour changes in one place. msg goes through toString(), so a null
 * message is logged as the text "null". The top-level functions at the end repeat six of the names
 * for callers that omit the LogUtils prefix.
 */
package com.coloros.shortcuts.base.utils

import logkit.LogKit

/**
 * The app's log calls under the names its callers use; they write through LogKit, as LogUtils2
 * does.
 */
object LogUtils {

    @JvmStatic
    fun isDebugEnabled(): Boolean = LogKit.isLoggable()

    @JvmStatic
    @JvmOverloads
    fun logVerbose(tag: String, msg: String?, tr: Throwable? = null) = LogKit.verbose(tag, msg.toString(), tr)

    /**
     * Trace has no level of its own and is logged as verbose.
     */
    @JvmStatic
    @JvmOverloads
    fun logTrace(tag: String, msg: String?, tr: Throwable? = null) = logVerbose(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logDebug(tag: String, msg: String?, tr: Throwable? = null) = LogKit.debug(tag, msg.toString(), tr)

    /**
     * log, d and debug all log at the debug level.
     */
    @JvmStatic
    @JvmOverloads
    fun log(tag: String, msg: String?, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String?, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, msg: String?, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logInfo(tag: String, msg: String?, tr: Throwable? = null) = LogKit.info(tag, msg.toString(), tr)

    /**
     * Notice has no level of its own and is logged as info.
     */
    @JvmStatic
    @JvmOverloads
    fun logNotice(tag: String, msg: String?, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String?, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, msg: String?, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logWarning(tag: String, msg: String?, tr: Throwable? = null) = LogKit.warning(tag, msg.toString(), tr)

    /**
     * logWarn, w, warn and warning are all logged through logWarning.
     */
    @JvmStatic
    @JvmOverloads
    fun logWarn(tag: String, msg: String?, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String?, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun warning(tag: String, msg: String?, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, msg: String?, tr: Throwable? = null) = LogKit.error(tag, msg.toString(), tr)

    /**
     * Alert and exception messages are logged at the error level; logException still takes tr as
     * optional.
     */
    @JvmStatic
    @JvmOverloads
    fun logAlert(tag: String, msg: String?, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun logException(tag: String, msg: String?, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) = logError(tag, msg, tr)
}

fun logVerbose(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logVerbose(tag, msg, tr)

fun logDebug(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logDebug(tag, msg, tr)

fun logInfo(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logInfo(tag, msg, tr)

fun logNotice(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logNotice(tag, msg, tr)

fun logWarning(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logWarning(tag, msg, tr)

fun logError(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.logError(tag, msg, tr)
