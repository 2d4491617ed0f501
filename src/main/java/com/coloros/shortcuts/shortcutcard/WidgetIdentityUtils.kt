/*
 * Parses widget codes of the form cardType&cardId&hostId into a WidgetIdentity and derives values
 * from them. These are a widget key suffixed with a host package chosen by host id, JSON fields
 * written as numbers when they parse, and normalised or resolved card size strings.
 */
package com.coloros.shortcuts.shortcutcard

import com.coloros.shortcuts.base.utils.WidgetCodeUtils
import org.json.JSONException
import org.json.JSONObject

internal object WidgetIdentityUtils {

    data class WidgetIdentity(
        val cardType: String,
        val cardId: String,
        val hostId: String
    )

    @JvmStatic
    fun parseIdentity(primary: String?, secondary: String? = null): WidgetIdentity? {
        /**
         * The first non-blank of primary and secondary is used, and both blank or null gives null;
         * parts after the third are ignored, so "1&2&3&4" gives (1, 2, 3) while "1&2" gives null.
         */
        val source = when {
            !primary.isNullOrBlank() -> primary
            !secondary.isNullOrBlank() -> secondary
            else -> return null
        }
        val parts: List<String> = source.split("&")
        if (parts.size < 3) {
            return null
        }
        return WidgetIdentity(parts[0], parts[1], parts[2])
    }

    @JvmStatic
    fun buildWidgetKey(widgetCode: String): String {
        val identity = parseIdentity(widgetCode)
        val hostId = identity?.hostId?.toIntOrNull()
        // Only a host id that parses to 0 picks the assistant screen suffix; an unparseable code
        // or a non-numeric host id gets the launcher suffix, so "a&b&0" gives
        // "a&b&0&com.coloros.assistantscreen".
        return if (hostId == 0) {
            "$widgetCode&com.coloros.assistantscreen"
        } else {
            "$widgetCode&com.android.launcher"
        }
    }

    @JvmStatic
    fun buildLauncherWidgetKey(widgetCode: String): String = buildWidgetKey(widgetCode)

    @JvmStatic
    @Throws(JSONException::class)
    fun writeIdentity(json: JSONObject, identity: WidgetIdentity) {
        // Numeric strings are written as ints and others as the original string; for example,
        // cardId "12" becomes 12 and "x" stays "x".
        json.put("cardType", identity.cardType.toIntOrNull() ?: identity.cardType)
        json.put("cardId", identity.cardId.toIntOrNull() ?: identity.cardId)
        json.put("hostId", identity.hostId.toIntOrNull() ?: identity.hostId)
    }

    @JvmStatic
    fun normalizeCardSize(cardSize: String?): String {
        if (cardSize.isNullOrBlank()) {
            return "2x2"
        }
        // 4x2 is checked first, so a string containing both sizes maps to 4x2; any other value
        // passes through unchanged.
        return when {
            cardSize.contains("4x2") -> "4x2"
            cardSize.contains("2x2") -> "2x2"
            else -> cardSize
        }
    }

    @JvmStatic
    fun resolveCardSize(cardSize: String?, boundWidgetCodes: Collection<String>): String {
        // Gives 4x2 only for a non-blank size that WidgetCodeUtils.isWidgetBindable accepts
        // against the bound widget codes; otherwise the result is 2x2.
        return if (!cardSize.isNullOrBlank() && WidgetCodeUtils.isWidgetBindable(cardSize, boundWidgetCodes)) {
            "4x2"
        } else {
            "2x2"
        }
    }

    @JvmStatic
    fun hasAnyNonEmpty(first: String?, second: String?, third: String?): Boolean =
        !first.isNullOrEmpty() || !second.isNullOrEmpty() || !third.isNullOrEmpty()

    @JvmStatic
    fun resolveIdentity(primary: String?, secondary: String?): WidgetIdentity? = parseIdentity(primary, secondary)
}
