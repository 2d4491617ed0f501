/*
 * Wraps LogKit behind many logging method names, each forwarding to the verbose, debug, info,
 * warning or error call. It also keeps LogKit's on/off state tied to two system properties. init
 * registers this object as an observer of the "log_switch_type" system setting and starts LogKit
 * with the current switch value. Each later change to that setting re-reads the properties and,
 * when LogKit reports an update, notifies every registered LogCallback.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.database.ContentObserver
import android.provider.Settings
import android.util.Log
import logging.LogCallback
import com.oplus.shortcuts.common.log.Logger
import logging.LoggerAdapter
import logkit.LogKit
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

object LogUtils2 : ContentObserver(null) {

    private const val TAG = "Shortcut"

    /**
     * A copy-on-write set lets onChange iterate while callbacks are added or removed, and holds
     * each callback at most once.
     */
    private val callbacks = CopyOnWriteArraySet<LogCallback>()

    // 标志是否已经注册了 Observer
    private val observerRegistered = AtomicBoolean(false)

    @JvmStatic
    fun addCallback(callback: LogCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    // 仅在第一次调用时才注册 ContentObserver
    fun registerLogSwitchObserver(context: Context) {
        // compareAndSet lets only the first caller register, so repeated init calls do not add
        // duplicate observers.
        if (observerRegistered.compareAndSet(false, true)) {
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor("log_switch_type"),
                true,
                this
            )
        }
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String, tr: Throwable? = null) {
        LogKit.debug(tag, msg, tr)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String, tr: Throwable? = null) {
        LogKit.info(tag, msg, tr)
    }

    @JvmStatic
    fun getTag(): String {
        return TAG
    }

    private fun checkLogSwitch(): Boolean {
        // The switch is on if either persist.sys.assert.panic or persist.sys.assert.enable reads
        // true. The observed setting only triggers this re-read; its own value is never used.
        val isLoggable = (SystemPropertiesProxy.getBoolean("persist.sys.assert.panic") || SystemPropertiesProxy.getBoolean("persist.sys.assert.enable"))
        Log.i("LogUtils", "isLoggable: $isLoggable")
        return isLoggable
    }

    @JvmStatic
    fun getLogLevel(): Int {
        return LogKit.getLogLevel()
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String, tr: Throwable? = null) {
        LogKit.warning(tag, msg, tr)
    }

    @JvmStatic
    fun init(context: Context, logger: Logger? = null) {
        // The observer is registered first, so a switch change after this point reaches onChange.
        // LogKit then starts with the property value read now, the optional Logger wrapped in a
        // LoggerAdapter, and the level and tag given here.
        registerLogSwitchObserver(context)
        LogKit.init(
            checkLogSwitch(),
            logger?.let { LoggerAdapter(it) },
            4,
            TAG
        )
        Log.i("LogUtils", "init Log over, loggable:${isLoggable()}, logger:${logger != null}")
    }

    @JvmStatic
    fun isLoggable(): Boolean {
        return LogKit.isLoggable()
    }

    @JvmStatic
    fun removeCallback(callback: LogCallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    @JvmStatic
    fun setLogger(logger: Logger?) {
        // A null logger is passed to LogKit as null rather than wrapped.
        LogKit.setLogger(logger?.let { LoggerAdapter(it) })
    }

    @JvmStatic
    fun logError(tag: String, msg: String, tr: Throwable? = null) {
        LogKit.error(tag, msg, tr)
    }

    @JvmStatic
    fun logVerbose(tag: String, msg: String, tr: Throwable? = null) {
        LogKit.verbose(tag, msg, tr)
    }

    /**
     * The alternative names below only forward: logTrace to verbose; d, debug, log and logMessage
     * to debug; i, info, logNotice, logImportant, logFlow and k to info; w, warn, logWarn and r to
     * warning; all the rest to error.
     */
    @JvmStatic
    fun logTrace(tag: String, msg: String, tr: Throwable? = null) = logVerbose(tag, msg, tr)

    @JvmStatic
    fun d(tag: String, msg: String, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    fun debug(tag: String, msg: String, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    fun log(tag: String, msg: String, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    fun logMessage(tag: String, msg: String, tr: Throwable? = null) = logDebug(tag, msg, tr)

    @JvmStatic
    fun i(tag: String, msg: String, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    fun info(tag: String, msg: String, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    fun logNotice(tag: String, msg: String, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    fun logImportant(tag: String, msg: String, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    fun logFlow(tag: String, msg: String, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    fun k(tag: String, msg: String, tr: Throwable? = null) = logInfo(tag, msg, tr)

    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    fun warn(tag: String, msg: String, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    fun logWarn(tag: String, msg: String, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    fun r(tag: String, msg: String, tr: Throwable? = null) = logWarning(tag, msg, tr)

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun logAlert(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun logFailure(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun logErrorMessage(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun logException(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun logThrowable(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    @JvmStatic
    fun f(tag: String, msg: String, tr: Throwable? = null) = logError(tag, msg, tr)

    /**
     * preLoggable is only logged. Callbacks receive the new value only when
     * LogKit.updateLoggable(curLoggable) returns true.
     */
    override fun onChange(selfChange: Boolean) {
        val curLoggable = checkLogSwitch()
        val preLoggable = isLoggable()
        Log.i("LogUtils", "onLogSwitched, preLoggable: $preLoggable, curLoggable: $curLoggable")
        if (LogKit.updateLoggable(curLoggable)) {
            callbacks.forEach { callback ->
                callback.onLogSwitched(curLoggable)
            }
        }
    }
}
