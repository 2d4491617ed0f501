/*
 * Delivers a request's reply bundle to overridable success and failure callbacks, running them on
 * the main or IO dispatcher as chosen by mainThread. onResponse reads the "code" entry and fetches
 * "result" only when the code means success. It then calls onSuccess or onFail inside withContext.
 * onFailResponse skips the bundle and launches onFail directly. OnResponseLambda wraps a response
 * and bundle as a suspend function so it can be passed as a coroutine body. code and message are
 * per-instance state that each onResponse call overwrites.
 */
package com.oplus.card.request

import android.os.Bundle
import app.flags.CardWidgetLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
open class ReqResponse<T> @JvmOverloads constructor(private val mainThread: Boolean = true) {

    private var code = ErrorCode.SUCCESS.code
    private var message: String? = null

    private val isSuccess: Boolean
        get() = code == ErrorCode.SUCCESS.code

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
        // A bundle with no "code" entry counts as success.
        code = data.getInt("code", ErrorCode.SUCCESS.code)
        // Set before the try, so a failure without an exception reports "error <code>", for
        // example "error 3".
        message = "error $code"
        try {
            if (isSuccess) {
                result = data.get("result")
            }
        } catch (e: Exception) {
            code = ErrorCode.CLIENT_EXCEPTION.code
            message = e.toString()
            CardWidgetLogger.logDebugIfEnabled("ReqResponse", "crash: $e")
        } finally {
            // Runs from finally, so exactly one callback still fires after an exception, then with
            // CLIENT_EXCEPTION.
            withContext(if (mainThread) Dispatchers.Main else Dispatchers.IO) {
                // A success code with a missing or null "result" still goes to onFail, carrying
                // the success code.
                if (isSuccess && result != null) {
                    onSuccess(result as T)
                } else {
                    onFail(code, message)
                }
            }
        }
    }

    /**
     * The coroutine body that hands a reply bundle to its response.
     */
    class OnResponseLambda<T>(
        private val response: ReqResponse<T>,
        private val data: Bundle
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            response.onResponse(data)
        }
    }
}
