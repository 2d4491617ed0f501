/*
 * Maps each short and long log name onto one of four base levels, passing tag, message and
 * throwable through unchanged: d and debug go to logDebug, i and info to logInfo, w and warn to
 * logWarning, and e, error and exception to logError.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.LogUtils as BaseLogUtils

/**
 * Log calls of the utils package; they write through the base LogUtils.
 */
object LogUtils {

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logDebug(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logInfo(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logWarning(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logError(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logError(tag, msg, tr)

    /**
     * exception logs at error level, the same as e and error; it has no level of its own.
     */
    @JvmStatic
    @JvmOverloads
    fun exception(tag: String, msg: String?, tr: Throwable? = null) = BaseLogUtils.logError(tag, msg, tr)
}
