/*
 * Holds four settings in volatile fields, which init sets together and updateLoggable and
 * setLogger change one at a time. Every level call goes through print, which filters the message
 * and builds the tag and text. It then writes to android.util.Log and hands the plain tag and
 * message to the adapter if one is set.
 */
package logkit

import android.util.Log
import logging.LoggerAdapter

/**
 * Log kit behind LogUtils2: writes to android.util.Log and, when a logger is set, to that logger
 * too. While loggable is off, only messages at or above the given level are written.
 */
object LogKit {

    @Volatile
    private var loggable = false

    @Volatile
    private var logger: LoggerAdapter? = null

    @Volatile
    private var logLevel = Log.INFO

    @Volatile
    private var appTag = ""

    @JvmStatic
    fun init(loggable: Boolean, logger: LoggerAdapter?, logLevel: Int, tag: String) {
        this.loggable = loggable
        this.logger = logger
        this.logLevel = logLevel
        this.appTag = tag
    }

    @JvmStatic
    fun isLoggable(): Boolean = loggable

    /**
     * Returns true when the value changed.
     */
    @JvmStatic
    @Synchronized
    fun updateLoggable(loggable: Boolean): Boolean {
        // Synchronized, so the compare and the write are one step for concurrent callers of this
        // method; init and setLogger write without the lock.
        if (this.loggable == loggable) {
            return false
        }
        this.loggable = loggable
        return true
    }

    @JvmStatic
    fun getLogLevel(): Int = logLevel

    @JvmStatic
    fun setLogger(logger: LoggerAdapter?) {
        this.logger = logger
    }

    @JvmStatic
    fun verbose(tag: String, msg: String, tr: Throwable? = null) = print(Log.VERBOSE, tag, msg, tr)

    @JvmStatic
    fun debug(tag: String, msg: String, tr: Throwable? = null) = print(Log.DEBUG, tag, msg, tr)

    @JvmStatic
    fun info(tag: String, msg: String, tr: Throwable? = null) = print(Log.INFO, tag, msg, tr)

    @JvmStatic
    fun warning(tag: String, msg: String, tr: Throwable? = null) = print(Log.WARN, tag, msg, tr)

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable? = null) = print(Log.ERROR, tag, msg, tr)

    private fun print(priority: Int, tag: String, msg: String, tr: Throwable?) {
        // With loggable off and logLevel INFO (4), debug (3) is dropped and warning (5) is
        // written; with loggable on, every level passes.
        if (!loggable && priority < logLevel) {
            return
        }
        val fullTag = if (appTag.isEmpty()) tag else "$appTag.$tag"
        // The adapter below gets msg and tr separately, not this combined text, and gets tag
        // without the appTag prefix.
        val text = if (tr == null) msg else msg + '\n' + Log.getStackTraceString(tr)
        Log.println(priority, fullTag, text)
        logger?.print(priority, tag, msg, tr)
    }
}
