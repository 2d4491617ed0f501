/*
 * OkHttp interceptor that checks connectivity before each call and either answers with a locally
 * built response or passes the unchanged request down the chain.
 */
package com.coloros.shortcuts.baseweb.interceptor

import com.coloros.shortcuts.base.utils.NetUtils
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response

/**
 * 无网络模式拦截器
 *
 * 无网络时拦截 HTTP 请求，返回空 JSON 内容的 404 响应；有网络时正常放行。
 */
class NoNetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetUtils.isNetworkAvailable()) {
            // No network call is made here; callers get HTTP 404, so isSuccessful is false, with
            // body "{}" so JSON parsers still receive a valid empty object.
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(404)
                .message("No network, returning empty data")
                .body("{}".toResponseBody("application/json".toMediaType()))
                .build()
        }
        return chain.proceed(chain.request())
    }
}
