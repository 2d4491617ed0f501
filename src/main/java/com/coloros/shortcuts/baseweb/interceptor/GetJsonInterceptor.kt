/*
 * Passes each request through unchanged and only logs the HTTP status code of the response.
 */
package com.coloros.shortcuts.baseweb.interceptor

import com.coloros.shortcuts.base.utils.LogUtils2
import okhttp3.Interceptor

class GetJsonInterceptor : Interceptor {

    companion object {
        private const val TAG = "GetJsonInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val response = chain.proceed(chain.request())
        LogUtils2.logDebug(TAG, "intercept,response code:${response.code}")
        return response
    }
}
