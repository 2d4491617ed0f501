/*
 * Adds the skill service header set to each request and signs it. Every map entry is added to the
 * request builder. The same map is then sorted by key, joined as key=value pairs with &, and
 * hashed with SHA-256 into a sign header. Unlike AddHeaderInterceptor, no app key is appended to
 * the signed string and no content-type header is set.
 */
package com.coloros.shortcuts.baseweb.interceptor

import app.content.RomBrandDetector
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.LogUtils2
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
class BrennoSkillHeaderInterceptor : Interceptor {

    companion object {
        private const val TAG = "BrennoSkillHeaderInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val headerMap = HashMap<String, String>()
        headerMap["clientPkg"] = DeviceUtils.packageName
        headerMap["duid"] = DeviceUtils.stdId
        // androidVersionCode and osVc carry the same SDK level, and androidVersion and osVName
        // carry the same OS version.
        headerMap["androidVersionCode"] = DeviceUtils.sdkVersion.toString()
        headerMap["osVc"] = DeviceUtils.sdkVersion.toString()
        headerMap["androidVersion"] = DeviceUtils.osVersion
        headerMap["language"] = DeviceUtils.languageTag
        headerMap["network"] = DeviceUtils.networkType
        headerMap["model"] = DeviceUtils.model
        headerMap["brand"] = RomBrandDetector.brand
        headerMap["ouid"] = DeviceUtils.deviceId
        headerMap["clientVc"] = DeviceUtils.appVersionName
        headerMap["osVName"] = DeviceUtils.osVersion
        headerMap["ch"] = "10001"
        headerMap["osType"] = "1"
        // A fresh millisecond timestamp is taken for each request, so the sign changes on every
        // call.
        headerMap["ts"] = System.currentTimeMillis().toString()
        headerMap["signVersion"] = "v2"
        headerMap["breenomode"] = "2"

        val builder = request.newBuilder()
        for (entry in headerMap.entries) {
            builder.addHeader(entry.key, entry.value)
        }

        // Sha256 加签名
        val sign = DigestUtils.sha256Hex(buildParamString(headerMap, false))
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
        val charsetUtf8 = StandardCharsets.UTF_8.name()
        // & goes before every pair after the first, so {b=2, a=1} gives a=1&b=2.
        for ((key, value) in sort) {
            if (i > 0) {
                sb.append("&")
            }
            i++
            sb.append(key).append("=")
            if (encode) {
                try {
                    sb.append(URLEncoder.encode(value, charsetUtf8))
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
