package com.oplus.card.request

import android.os.Bundle
import app.flags.CardWidgetLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
open class ReqResponse<T : Any> @JvmOverloads constructor(private val mainThread: Boolean = true) {

    private var code = ErrorCode.SUCCESS.value
    private var message: String? = null

    private val isSuccess: Boolean
        get() = code == ErrorCode.SUCCESS.value

    open fun onFail(code: Int, msg: String?) {
        CardWidgetLogger.logDebugIfEnabled("ReqResponse", "onFail: $code,$msg")
    }

    open fun onSuccess(result: T) {}

    fun onFailResponse(code: Int, msg: String?) {
        GlobalScope.launch(if (mainThread) Dispatchers.Main else Dispatchers.IO) {
            onFail(code, msg)
        }
    }

    suspend fun onResponse(data: Bundle) {
        var result: Any? = null
        // A bundle without "code" counts as success.
        code = data.getInt("code", ErrorCode.SUCCESS.value)
        // Set first so a non-success code without an exception reports "error <code>".
        message = "error $code"
        try {
            if (isSuccess) {
                result = data.get("result")
            }
        } catch (e: Exception) {
            code = ErrorCode.CLIENT_EXCEPTION.value
            message = e.toString()
            CardWidgetLogger.logDebugIfEnabled("ReqResponse", "crash: $e")
        } finally {
            // Runs in finally so a callback fires even after an exception, on Main or IO per
            // mainThread.
            withContext(if (mainThread) Dispatchers.Main else Dispatchers.IO) {
                // A success code with a missing or null result still goes to onFail with that
                // code.
                if (isSuccess && result != null) {
                    onSuccess(result as T)
                } else {
                    onFail(code, message)
                }
            }
        }
    }
}
