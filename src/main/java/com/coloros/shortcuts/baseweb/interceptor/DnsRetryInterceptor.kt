/*
 * Retries a request when it fails with a DNS-style error. intercept calls proceed up to maxRetries
 * times and rethrows any other exception at once. It sleeps between tries, and isDnsError decides
 * which failures count. The sleep blocks the calling thread.
 */
package com.coloros.shortcuts.baseweb.interceptor

import com.coloros.shortcuts.base.utils.LogUtils2
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketException
import java.net.UnknownHostException

/**
 * DNS 解析失败重试拦截器
 *
 * 用于处理 "No address associated with hostname" 等 DNS 解析错误
 */
class DnsRetryInterceptor(
    private val maxRetries: Int = 3,
    private val retryDelayMs: Long = 1000
) : Interceptor {

    companion object {}

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var lastException: Exception? = null

        // The delay grows linearly. With the defaults, tries 1 and 2 are followed by sleeps of
        // 1000 ms and 2000 ms, and a third failure ends the loop without sleeping.
        for (attempt in 1..maxRetries) {
            try {
                return chain.proceed(request)
            } catch (e: Exception) {
                if (!isDnsError(e)) {
                    throw e
                }
                lastException = e
                val message = e.message ?: e.javaClass.simpleName
                LogUtils2.logWarning(
                    "DnsRetryInterceptor",
                    "DNS resolution failed (attempt $attempt/$maxRetries): $message"
                )
                if (attempt < maxRetries) {
                    try {
                        Thread.sleep(retryDelayMs * attempt)
                        LogUtils2.logDebug("DnsRetryInterceptor", "Retrying request after ${retryDelayMs * attempt}ms")
                    } catch (ie: InterruptedException) {
                        // Restores the interrupt flag before turning the interruption into an
                        // UnknownHostException.
                        Thread.currentThread().interrupt()
                        throw UnknownHostException("DNS retry interrupted: $message")
                    }
                } else {
                    LogUtils2.logError("DnsRetryInterceptor", "All DNS retry attempts failed")
                }
            }
        }
        // lastException is null here only when maxRetries is zero or less, because the loop then
        // never runs.
        throw lastException ?: UnknownHostException("DNS resolution failed after $maxRetries attempts")
    }

    /**
     * 判断是否是 DNS 解析错误
     */
    private fun isDnsError(e: Exception): Boolean {
        if (e is UnknownHostException) {
            return true
        }

        // A SocketException counts only when its message contains one of these phrases, ignoring
        // case. A null message becomes empty and matches none of them.
        if (e is SocketException) {
            val message = e.message ?: ""
            val dnsErrors = listOf(
                "No address associated with hostname",
                "Unable to resolve host",
                "Name or service not known"
            )
            if (dnsErrors.any { message.contains(it, ignoreCase = true) }) {
                return true
            }
        }

        // Walks the whole cause chain, so an UnknownHostException wrapped in any exception type
        // also counts as a DNS error.
        var cause = e.cause
        while (cause != null) {
            if (cause is UnknownHostException) {
                return true
            }
            cause = cause.cause
        }

        return false
    }
}
