/*
 * Implements Logger by forwarding to android.util.Log and dropping any message whose level is
 * below logLevel. Each level method chooses the Log overload with or without the throwable. Every
 * tag is prefixed with AppLog's tag and a dot. debug builds its message only when AppLog allows
 * logging, then still passes through d's level check.
 */
package com.oplus.shortcuts.common.log

import android.util.Log
import com.coloros.shortcuts.base.utils.LogUtils2 as AppLog

/**
 * 通用日志打印器
 */
class DefaultLogger(private val logLevel: Int = Log.INFO) : Logger {

    override fun getLogLevel(): Int {
        return logLevel
    }

    override fun d(tag: String, msg: String, e: Throwable?) {
        // Log constants rise from VERBOSE to ERROR. With the default INFO level, d and v print
        // nothing, while i, w and e print.
        if (Log.DEBUG >= getLogLevel()){
            if (e == null){
                Log.d(getLogTag(tag), msg)
            }else{
                Log.d(getLogTag(tag), msg, e)
            }
        }
    }

    /**
     * Being inline, the lambda only runs when AppLog.isLoggable() is true, so a costly message
     * string is never built otherwise.
     */
    inline fun debug(tag: String, block: () -> String){
        if (AppLog.isLoggable()){
            d(tag, block())
        }
    }

    override fun i(tag: String, msg: String, e: Throwable?) {
        if (Log.INFO >= getLogLevel()){
            if (e == null){
                Log.i(getLogTag(tag), msg)
            }else{
                Log.i(getLogTag(tag), msg, e)
            }
        }
    }

    /**
     * v is not part of Logger, so callers need a DefaultLogger reference. It also has no default
     * for e, so the throwable must always be passed.
     */
    fun v(tag: String, msg: String, e: Throwable?) {
        if (Log.VERBOSE >= getLogLevel()){
            if (e == null){
                Log.v(getLogTag(tag), msg)
            }else{
                Log.v(getLogTag(tag), msg, e)
            }
        }
    }

    override fun w(tag: String, msg: String, e: Throwable?) {
        if (Log.WARN >= getLogLevel()){
            if (e == null){
                Log.w(getLogTag(tag), msg)
            }else{
                Log.w(getLogTag(tag), msg, e)
            }
        }
    }

    override fun e(tag: String, msg: String, e: Throwable?) {
        if (Log.ERROR >= getLogLevel()){
            if (e == null){
                Log.e(getLogTag(tag), msg)
            }else{
                Log.e(getLogTag(tag), msg, e)
            }
        }
    }

    /**
     * For example, with a base tag A and tag Net, this gives A.Net.
     */
    private fun getLogTag(tag: String): String {
        return AppLog.getTag() + "." + tag
    }

}
