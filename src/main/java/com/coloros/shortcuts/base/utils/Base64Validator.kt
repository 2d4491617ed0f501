/*
 * Checks whether a string is well-formed standard Base64. A strict regex first rejects a wrong
 * alphabet or wrong padding, and then the Android decoder must succeed and return at least one
 * byte. isBase64WithMinLength adds cheap length checks before doing the same work.
 */
package com.coloros.shortcuts.base.utils

import android.util.Base64
import java.util.regex.Pattern

object Base64Validator {

    private val strictBase64Lazy: Lazy<Pattern> = lazy {
        createStrictBase64Pattern()
    }

    private val looseBase64Lazy: Lazy<Pattern> = lazy {
        createLooseBase64Pattern()
    }

    private fun createStrictBase64Pattern(): Pattern {
        // Matches the whole string in groups of four characters with optional final padding. At
        // least one group is required, so an empty string fails.
        return Pattern.compile("^[A-Za-z0-9+/]{4}([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$")
    }

    private fun createLooseBase64Pattern(): Pattern {
        return Pattern.compile("[A-Za-z0-9+/]{4}([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?")
    }

    private fun getStrictBase64Pattern(): Pattern {
        return strictBase64Lazy.value
    }

    @JvmStatic
    fun isBase64(s: String): Boolean {
        if (!getStrictBase64Pattern().matcher(s).matches()) {
            return false
        }
        // A decode failure is turned into false instead of being thrown.
        return kotlin.runCatching { Base64.decode(s, Base64.DEFAULT).isNotEmpty() }.getOrDefault(
            false
        )
    }

    @JvmStatic
    fun isBase64WithMinLength(s: String, minSize: Int = 8): Boolean {
        // With the default minSize of 8, a 4-character input is rejected here and a 12-character
        // one goes on to isBase64. Lengths not divisible by four never reach the regex.
        if (s.isBlank() || s.length < minSize || s.length % 4 != 0) {
            return false
        }
        return isBase64(s)
    }

}
