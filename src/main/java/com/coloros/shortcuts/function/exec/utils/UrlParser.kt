/*
 * Holds stateless helpers for shortcut URLs. Each filter returns the given Uri only when its
 * scheme matches exactly, and returns null otherwise, including when there is no scheme. The
 * codec, parse and slash helpers turn any exception into a logged null, so callers must check for
 * null.
 */
package com.coloros.shortcuts.function.exec.utils

import android.net.Uri
import com.coloros.shortcuts.base.utils.LogUtils2
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object UrlParser {

    fun filterHttpUri(uri: Uri): Uri? {
        val scheme = uri.scheme
        if (scheme != null) {
            return when (scheme) {
                "http", "https" -> uri
                else -> null
            }
        }
        return null
    }

    fun filterHapUri(uri: Uri): Uri? {
        val scheme = uri.scheme
        if (scheme != null) {
            return when (scheme) {
                "hap" -> uri
                else -> null
            }
        }
        return null
    }

    fun filterAsRouterUri(uri: Uri): Uri? {
        val scheme = uri.scheme
        if (scheme != null) {
            return when (scheme) {
                "asrouter" -> uri
                else -> null
            }
        }
        return null
    }

    fun filterWxMiniUri(uri: Uri): Uri? {
        val scheme = uri.scheme
        if (scheme != null) {
            return when (scheme) {
                "wxmini" -> uri
                else -> null
            }
        }
        return null
    }


    fun decodeUtf8(value: String): String? {
        try {
            // Form-style decoding turns "a+b" and "a%20b" into "a b". An incomplete escape such as
            // a trailing "%" throws, which yields null.
            return URLDecoder.decode(value, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            LogUtils2.logInfo("UrlParser", "decodeByUTF8 isPathAvailable error", e)
        }
        return null
    }

    fun encodeUtf8(value: String): String? {
        try {
            // Form-style encoding turns a space into "+" rather than "%20", and "/" into "%2F".
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            LogUtils2.logInfo("UrlParser", "encodeByUTF8 isPathAvailable error", e)
        }
        return null
    }

    fun toUri(value: String): Uri? {
        try {
            return Uri.parse(value)
        } catch (e: Exception) {
            LogUtils2.logInfo("UrlParser", "toUri decodeByUTF8 isPathAvailable error", e)
        }
        return null
    }

    fun stripLeadingSlash(value: String): String? {
        try {
            // Only one slash is removed: "//a" becomes "/a", and "/" becomes an empty string.
            return if (value.startsWith("/")) {
                value.substring(1, value.length)
            } else {
                value
            }
        } catch (e: Exception) {
            LogUtils2.logDebug("UrlParser", " getRealPath exception")
        }
        return null
    }
}
