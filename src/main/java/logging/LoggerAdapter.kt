package logging

import android.util.Log
import com.oplus.shortcuts.common.log.Logger

/**
 * Lets LogKit write to a Logger (for example the HLog file logger).
 */
class LoggerAdapter(private val logger: Logger) {

    fun print(priority: Int, tag: String, msg: String, tr: Throwable?) {
        when (priority) {
            Log.VERBOSE, Log.DEBUG -> logger.d(tag, msg, tr)
            Log.INFO -> logger.i(tag, msg, tr)
            Log.WARN -> logger.w(tag, msg, tr)
            else -> logger.e(tag, msg, tr)
        }
    }
}
