/*
 * Switches logging between the default path and an HLog logger when upload is enabled, and
 * rebuilds that logger when the log switch changes. init registers the switch observer and this
 * callback before the first setup, so later switches reach onLogSwitched. reinitLogger repeats the
 * setup with the application context. loggerType is 1 after an HLog logger is installed and 0
 * otherwise. onLogSwitched checks it before tearing the logger down and rebuilding it.
 */
package com.coloros.shortcuts.utils

import android.content.Context
import app.AppContext
import app.hlog2.HLogHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.concurrent.atomic.AtomicInteger
import com.oplus.shortcuts.common.log.Logger
import logging.LogCallback

/**
 * 日志辅助工具
 * @see createHLogger
 * @see init
 * @see initHLogger
 * @see onLogSwitchChanged
 * @see reinitLogger
 * @see unregister
 */
object LogHelper : LogCallback {
    /**
     * Starts at 0, so a switch before any successful HLog setup does nothing.
     */
    private val loggerType = AtomicInteger(0)

    /**
     * 创建HLog Logger
     */
    private fun createHLogger(context: Context, logLevel: Int, tag: String): Logger? {
        val logger = HLogHelper.createSimpleLog(context, logLevel, tag)
        LogUtils2.logInfo(
            "LogHelper",
            "createHLogger, success: ${logger != null}"
        )
        return logger
    }

    /**
     * 初始化 logger
     */
    private fun initHLogger(context: Context) {
        LogUtils2.logDebug("LogHelper", "initHLogger, enabled:${HLogHelper.isUploadEnabled()}")
        // With upload disabled, the current logger and loggerType are left untouched.
        if (HLogHelper.isUploadEnabled()) {
            createHLogger(
                context, LogUtils2.getLogLevel(), LogUtils2.getTag()
            )?.run {
                LogUtils2.setLogger(this)
                loggerType.set(1)
                LogUtils2.logInfo("LogHelper", "initHLogger, success")
            } ?: run {
                // A failed creation clears any logger set earlier and marks the type as 0.
                LogUtils2.setLogger(null)
                loggerType.set(0)
                LogUtils2.logInfo("LogHelper", "initHLogger, failed")
            }
        }
    }

    override fun onLogSwitched(enabled: Boolean) {
        LogUtils2.logInfo("LogHelper", "onLogSwitchChanged, loggerType: ${loggerType.get()}")
        // Only an installed HLog logger is destroyed and rebuilt; if upload is now disabled, the
        // rebuild leaves the logger null and the type 0.
        if (loggerType.get() == 1) {
            HLogHelper.destroy()
            LogUtils2.setLogger(null)
            loggerType.set(0)
            initHLogger(
                AppContext.instance.context
            )
        }
    }

    fun unregister() {
        HLogHelper.destroy()
        LogUtils2.removeCallback(this)
    }

    fun init(context: Context) {
        LogUtils2.registerLogSwitchObserver(context)
        LogUtils2.addCallback(this)
        LogUtils2.logDebug("LogHelper", "init, loggable:${LogUtils2.isLoggable()}")
        initHLogger(context)
    }

    fun reinitLogger() {
        initHLogger(AppContext.instance.context)
    }
}
