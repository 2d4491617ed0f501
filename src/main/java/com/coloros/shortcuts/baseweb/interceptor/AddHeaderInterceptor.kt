/*
 * Adds device, app and time headers to every request and signs them. The map is sorted by key,
 * joined as key=value pairs with &, suffixed with &secret= and the ServerConfig app key, and then
 * hashed with SHA-256 into a sign header. The app key is signed but is not sent as a header.
 */
package com.coloros.shortcuts.baseweb.interceptor

import app.content.RomBrandDetector
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import net.api.ServerConfig
import okhttp3.Interceptor
import org.apache.commons.codec.digest.DigestUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.TreeMap

/**
 * 增加必须的公共参数
 *
 */
class AddHeaderInterceptor : Interceptor {

    companion object {
        private const val TAG = "AddHeaderInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val headerMap = HashMap<String, String>()
        headerMap["brand"] = RomBrandDetector.vendorId.toString()
        headerMap["androidVersion"] = DeviceUtils.osVersion
        // colorOSVersion is romVersion with every V removed, while romVersion below keeps the
        // original value.
        headerMap["colorOSVersion"] = DeviceUtils.romVersion.replace("V", "")
        headerMap["infVersion"] = "1"
        headerMap["language"] = DeviceUtils.languageTag
        headerMap["model"] = DeviceUtils.model
        headerMap["otaVersion"] = DeviceUtils.otaVersion
        headerMap["romVersion"] = DeviceUtils.romVersion
        headerMap["trackRegion"] = DeviceUtils.countryCode
        headerMap["uRegion"] = DeviceUtils.region
        headerMap["appVersion"] = DeviceUtils.appVersionName
        headerMap["appVersionCode"] = DeviceUtils.appVersionCode.toString()
        headerMap["mode"] = "manual"
        // A fresh millisecond timestamp is taken for each request, so the sign differs on every
        // call.
        headerMap["ts"] = System.currentTimeMillis().toString()
        headerMap["appId"] = ServerConfig.getAppId()
        // For example, {appId=a, ts=5} gives the signed string appId=a&ts=5&secret= followed by
        // the app key.
        val param = buildParamString(headerMap, false) + "&secret=" + ServerConfig.getAppKey()

        // Sha256 加签名
        val sign = DigestUtils.sha256Hex(param)

        val builder = request.newBuilder()
        // Content-type is added after signing, so it is not part of the signed string.
        builder.addHeader("content-type", "application/json; charset=utf-8")
        for (entry in headerMap.entries) {
            builder.addHeader(entry.key, entry.value)
        }
        builder.addHeader("sign", sign)
        return chain.proceed(builder.build())
    }

    private fun buildParamString(params: Map<String, String>, encode: Boolean): String {
        //使用TreeMap而不是HashMap，TreeMap的toString
        //按照key的字典序升序排列
        val sort = TreeMap(params)

        //拼接key=value键值对
        val sb = StringBuilder()
        var i = 0
        val charset_utf8 = StandardCharsets.UTF_8.name()
        // The counter puts & only between pairs and never before the first one, so an empty map
        // gives an empty string.
        for ((key, value) in sort) {
            if (i > 0) {
                sb.append("&")
            }
            i++
            sb.append(key).append("=")
            if (encode) {
                try {
                    sb.append(URLEncoder.encode(value, charset_utf8))
                } catch (e: UnsupportedEncodingException) {
                    LogUtils2.logError(TAG, "toParam, ${e.message}")
                }
            } else {
                sb.append(value)
            }
        }
        return sb.toString()
    }
}
