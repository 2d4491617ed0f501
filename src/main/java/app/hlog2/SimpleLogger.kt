/*
 * Adapts the Logger interface onto an HLog sink. Each call prefixes the tag with tagPrefix and a
 * dot, appends error detail when a throwable is given, and drops messages whose Android priority
 * is below the configured level.
 */
package app.hlog2

import android.util.Log
import app.hlog.LogSink
import com.oplus.shortcuts.common.log.Logger

class SimpleLogger(private val logLevel: Int, private val tagPrefix: String, private val logger: LogSink) :
    Logger {

    override fun getLogLevel(): Int {
        return logLevel
    }

    override fun d(tag: String, msg: String, throwable: Throwable?) {
        // With logLevel 4 (Log.INFO), debug messages (3) are dropped, while info, warn and error
        // messages pass.
        if (Log.DEBUG >= logLevel) {
            logger.d(prefixTag(tag), appendStack(msg, throwable))
        }
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        if (Log.ERROR >= logLevel) {
            logger.e(prefixTag(tag), appendStack(msg, throwable))
        }
    }

    override fun i(tag: String, msg: String, throwable: Throwable?) {
        if (Log.INFO >= logLevel) {
            logger.i(prefixTag(tag), appendStack(msg, throwable))
        }
    }

    override fun w(tag: String, msg: String, throwable: Throwable?) {
        if (Log.WARN >= logLevel) {
            logger.w(prefixTag(tag), appendStack(msg, throwable))
        }
    }

    private fun appendStack(msg: String, throwable: Throwable?): String {
        return if (throwable == null) {
            msg
        } else {
            "$msg \n ${stackTraceOf(throwable)}"
        }
    }

    private fun stackTraceOf(throwable: Throwable): String {
        // Full stack traces are kept only when logLevel is above Log.INFO. Otherwise the
        // throwable's message is used, or its class name when the message is null or empty.
        return if (logLevel > Log.INFO) {
            Log.getStackTraceString(throwable)
        } else {
            throwable.message.takeIf { !it.isNullOrEmpty() } ?: throwable.javaClass.name
        }
    }

    fun prefixTag(tag: String): String {
        return "$tagPrefix.$tag"
    }
}
