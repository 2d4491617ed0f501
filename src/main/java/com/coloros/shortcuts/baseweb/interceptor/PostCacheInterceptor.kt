/*
 * Disk cache for POST responses, with one HttpPostDiskCache per service name, created on first
 * use. resolveCacheKey decides whether a request can be cached. On a hit, intercept returns the
 * stored response. On a miss it proceeds, and for a 200 response with a known positive length it
 * stores the body bytes in the background while returning a rebuilt response.
 */
package com.coloros.shortcuts.baseweb.interceptor

import app.cache.http.HttpPostDiskCache
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class PostCacheInterceptor(
    private val service: String
) : Interceptor {

    private val cache by lazy { HttpPostDiskCache(service) }

    companion object {
        private const val TAG = "PostCacheInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val key = resolveCacheKey(request)

        if (key.isNullOrEmpty()) {
            LogUtils2.logDebug(TAG, "not support cache")
        } else {
            // The builder passed in supplies the protocol, the 200 code, the OK message and the
            // request for any response the cache builds.
            val res = cache.get(key, buildResponse(request))
            if (res != null) {
                LogUtils2.logInfo(TAG, "cache hit: $key, cache: $res")
                return res
            } else {
                LogUtils2.logDebug(TAG, "cache miss: $key")
            }
        }

        val response = chain.proceed(request)

        if (response.code != 200) {
            return response
        }

        if (key.isNullOrEmpty()) {
            return response
        }

        val responseBody = response.body
        // A length of -1, which OkHttp uses for an unknown length, skips caching just like an
        // empty body.
        val contentLength = responseBody?.contentLength() ?: -1
        if (contentLength <= 0) {
            LogUtils2.logDebug(TAG, "cache no content: ${responseBody?.contentLength()}")
            return response
        }

        val reuseBody = response.body
        val contentType = response.body?.contentType()
        // bytes() reads the body fully and closes it, which is why a new body is built from the
        // same bytes at the end.
        val reuseByte = reuseBody!!.bytes()
        //拿到数据之后已经可以返回了，这里可以后台做缓存了

        ShortcutsScope.launch(Dispatchers.IO) {
            // The stored lifetime is the request's max-age, which resolveCacheKey already required
            // to be positive.
            val maxAge = request.cacheControl.maxAgeSeconds
            cache.put(key, reuseByte, response.headers, maxAge)
        }

        return response.newBuilder().body(reuseByte.toResponseBody(contentType)).build()
    }

    private fun buildResponse(request: Request): Response.Builder {
        return Response.Builder().protocol(Protocol.HTTP_1_1)
            .message("OK")
            .code(200)
            .request(request)
    }

    /**
     * 缓存 key 算法, url + 请求头 Content-Hash
     */
    private fun Request.buildCacheKey(): String? {
        // The key is the full URL, a pipe and the Content-Hash value. Without that header there is
        // no key and the request is not cached.
        val hash = headers["Content-Hash"]
        return if (hash != null) {
            "${url}|${hash}"
        } else {
            null
        }
    }

    /**
     * 计算缓存 key
     */
    private fun resolveCacheKey(request: Request): String? {
        if (request.method != "POST") {
            LogUtils2.logDebug(TAG, "only support post")
            return null
        }
        if (request.cacheControl.maxAgeSeconds <= 0) {
            LogUtils2.logDebug(TAG, "invalid cache control: ${request.cacheControl}")
            return null
        }
        return request.buildCacheKey()
    }
}
