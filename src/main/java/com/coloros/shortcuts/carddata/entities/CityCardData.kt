/*
 * Describes one card with separate light and dark image URLs and resolves a cached image path for
 * the requested theme. getIconPath picks the URL, builds a cache key from an MD5 hex of cardKey
 * plus the theme flag and version, and hands both to FileUtils with the function cache.
 */
package com.coloros.shortcuts.carddata.entities

import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import app.disk.CacheRegistry
import java.nio.charset.Charset
import java.security.MessageDigest

class CityCardData {
    var cardKey: String = ""

    // 卡片顺序
    var position: Int = 0

    // 版本
    var version: Int = 1

    // 标题
    var title: String = ""

    // 图片路径
    var imagePath: String = ""

    // 描述
    var description: String = ""

    // 深色模式图片路径
    var darkImagePath: String = ""

    // 扩展参数
    var extra: String = ""

    companion object {
        /**
         * Hashes the UTF-8 bytes of source with the named algorithm and returns lowercase hex; any
         * failure is logged and yields an empty string instead.
         */
        private fun hash(source: String, algorithm: String): String = runCatching {
            val messageDigest = MessageDigest.getInstance(algorithm)
            messageDigest.update(source.toByteArray(Charset.forName("UTF-8")))
            bytesToHex(messageDigest.digest())
        }.onFailure {
            LogUtils2.logError("City", "digest failed, ${it.message}")
        }.getOrDefault("")

        private fun md5(source: String): String = hash(source, "MD5")

        private fun toHex(b: Byte): String {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff"; single digits are padded, so 0x0A gives "0a".
            val s = Integer.toHexString(b.toInt() and 0xFF)
            return if (s.length == 1) "0$s" else s
        }

        private fun bytesToHex(bytes: ByteArray) = buildString {
            bytes.forEach { append(toHex(it)) }
        }
    }

    fun getIconPath(isDark: Boolean): String {
        LogUtils2.logDebug("City", "getIconPath: ")
        val url = if (isDark) darkImagePath else imagePath
        // The key varies with theme and version, so a dark request at version 2 ends in "true2"
        // after the hash and never shares a key with the light image.
        val key = "QrSeedlingCard${md5(cardKey)}${isDark}${version}"
        // An empty URL for the chosen theme returns an empty path without touching the cache; the
        // other theme's image is not used as a fallback.
        return if (url.isNotEmpty()) {
            FileUtils.getImageCachePathByUrl(key, url, CacheRegistry.functionCache)
        } else {
            ""
        }
    }
}
