/*
 * Formats values for statistics and sends events through OplusTrack on the IO dispatcher of the
 * shared scope. Fire-and-forget calls go through onCommon, while statWithResult suspends until the
 * tracker's return value is available; both replace a null map with a single placeholder entry.
 * The remaining helpers turn nullable values, lists and maps into the strings the events carry.
 */
package com.coloros.shortcuts.base.utils

import app.AppContext
import com.oplus.drs.statistics.OplusTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object StatisticsUtils {

    private var reported: Boolean = false

    @JvmStatic
    fun nullToEmpty(param: String?): String {
        return param.orEmpty()
    }

    @JvmStatic
    fun joinStatStrings(
        list: List<StatStringable>,
        delimiter: String,
        delimiter1: String,
    ): String {
        // Two separators nest: for items rendering "a|b" and "c|d" with delimiter ";" and
        // delimiter1 "|", the result is "a|b;c|d".
        return list.joinToString(separator = delimiter) { it.toStatString(delimiter1) }
    }

    @JvmStatic
    fun joinValues(map: Map<String, String?>, delimiter: String): String {
        // Only the values are joined, in the map's iteration order; a null value becomes the text
        // "null".
        return map.values.joinToString(separator = delimiter)
    }

    @JvmStatic
    fun onCommon(eventID: String, map: Map<String, String>? = null) {
        ShortcutsScope.launch(Dispatchers.IO) {
            var eventMap = map
            // A missing map is sent as {"null": "null"} rather than as no parameters.
            if (eventMap == null) {
                eventMap = HashMap()
                eventMap["null"] = "null"
            }
            val track = OplusTrack.getInstance("YOUR_APP_ID")
            track.onCommon(
                AppContext.instance.context, "30071001", eventID, eventMap
            )
        }
    }

    /**
     * onCommon under the names its callers use.
     */
    @JvmStatic
    @JvmOverloads
    fun reportCommon(eventID: String, map: Map<String, String>? = null) = onCommon(eventID, map)

    @JvmStatic
    @JvmOverloads
    fun reportEvent(eventID: String, map: Map<String, String>? = null) = onCommon(eventID, map)

    /**
     * statWithResult under the name its callers use: true when the event was taken.
     */
    @JvmStatic
    suspend fun reportAndCheck(eventID: String?, map: Map<String, String>?): Boolean = statWithResult(eventID, map)

    @JvmStatic
    fun reportOnce(eventID: String) {
        // The flag is held in memory only, so after a process restart the next call reports again.
        if (!reported) {
            reported = true
            onCommon(eventID)
        }
    }

    @JvmStatic
    suspend fun statWithResult(eventID: String?, map: Map<String, String>?): Boolean {
        // The work runs as a child of the app scope on the IO dispatcher; await hands back the
        // tracker's result or rethrows its failure.
        val result = ShortcutsScope.async(Dispatchers.IO) {
            var eventMap = map
            if (eventMap == null) {
                eventMap = HashMap()
                eventMap["null"] = "null"
            }
            val track = OplusTrack.getInstance("YOUR_APP_ID")
            track.onCommon(
                AppContext.instance.context, "30071001", eventID, eventMap
            )
        }
        return result.await()
    }

    @JvmStatic
    fun maskDefault(param: String?): String {
        return param.maskString() ?: ""
    }

    /**
     * 对字符串脱敏：保留开头和结尾的若干字符，其余用掩码字符替换。
     */
    @JvmStatic
    private fun String?.maskString(
        prefixLength: Int = 3,
        suffixLength: Int = 3,
        maskChar: Char = '*',
    ): String? {
        if (this == null) {
            return null
        }
        if (length == 0) {
            return ""
        }
        // With the default lengths, strings of up to 3 characters keep only their first one: "ab"
        // becomes "a*".
        if (length <= prefixLength) {
            return substring(0, 1) + maskChar.toString().repeat(length - 1)
        }
        // Lengths 4 to 6 keep the first three: "abcde" becomes "abc**".
        if (length <= prefixLength + suffixLength) {
            return substring(0, prefixLength) + maskChar.toString().repeat(length - prefixLength)
        }
        val prefix = substring(0, prefixLength)
        val suffix = substring(length - suffixLength)
        val maskLength = length - prefixLength - suffixLength
        // Longer input keeps both ends: "abcdefghij" gives "abc" + "****" + "hij".
        return prefix + maskChar.toString().repeat(maskLength) + suffix
    }

    @JvmStatic
    fun boolToString(bool: Boolean?): String {
        // Both null and false map to "0".
        return if (bool == true) "1" else "0"
    }

    @JvmStatic
    fun intToString(integer: Int?): String {
        return integer?.toString() ?: ""
    }

    interface StatStringable {
        /**
         * 用于上报统计数据的序列化字符串，使用给定分隔符连接各字段。
         */
        fun toStatString(separator: String = "|"): String
    }
}
