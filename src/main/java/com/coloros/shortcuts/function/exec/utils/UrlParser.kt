package com.coloros.shortcuts.function.exec.utils

import android.net.Uri
import com.coloros.shortcuts.base.utils.LogUtils2
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * The scheme match is case-sensitive, so "HTTP" yields null, and a relative Uri with no scheme
 * also yields null. The other filters follow the same rule.
 */
internal fun Uri.filterHttpUri(): Uri? {
    val scheme = scheme
    if (scheme != null) {
        return when (scheme) {
            "http", "https" -> this
            else -> null
        }
    }
    return null
}

internal fun Uri.filterHapUri(): Uri? {
    val scheme = scheme
    if (scheme != null) {
        return when (scheme) {
            "hap" -> this
            else -> null
        }
    }
    return null
}

internal fun Uri.filterAsRouterUri(): Uri? {
    val scheme = scheme
    if (scheme != null) {
        return when (scheme) {
            "asrouter" -> this
            else -> null
        }
    }
    return null
}

internal fun Uri.filterWxMiniUri(): Uri? {
    val scheme = scheme
    if (scheme != null) {
        return when (scheme) {
            "wxmini" -> this
            else -> null
        }
    }
    return null
}


fun String.decodeUtf8(): String? {
    try {
        // Turns '+' into a space. A malformed escape such as "%zz" throws and gives null.
        return URLDecoder.decode(this, StandardCharsets.UTF_8.name())
    } catch (e: Exception) {
        LogUtils2.logInfo("UrlParser", "decodeByUTF8 isPathAvailable error", e)
    }
    return null
}

fun String.encodeUtf8(): String? {
    try {
        // Spaces are written as '+', not "%20".
        return URLEncoder.encode(this, StandardCharsets.UTF_8.name())
    } catch (e: Exception) {
        LogUtils2.logInfo("UrlParser", "encodeByUTF8 isPathAvailable error", e)
    }
    return null
}

fun String.toUri(): Uri? {
    try {
        return Uri.parse(this)
    } catch (e: Exception) {
        LogUtils2.logInfo("UrlParser", "toUri decodeByUTF8 isPathAvailable error", e)
    }
    return null
}

/**
 * Only one slash is removed: "//a" becomes "/a".
 */
fun String.stripLeadingSlash(): String? {
    try {
        return if (startsWith("/")) {
            substring(1, length)
        } else {
            this
        }
    } catch (e: Exception) {
        LogUtils2.logDebug("UrlParser", " getRealPath exception")
    }
    return null
}
