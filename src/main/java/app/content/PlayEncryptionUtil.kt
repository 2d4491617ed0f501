/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as 64 lowercase hex
 * characters. Empty input and any failure both return an empty string, so the result alone does
 * not tell them apart.
 */
package app.content

import logging.Logger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/*------------  SHA-256 哈希工具类  ------------*/
object PlayEncryptionUtil {
    /**
     * 生成字符串的 SHA-256 哈希值
     * @param strSrc 要计算哈希的字符串
     * @return SHA-256 哈希的十六进制字符串，输入为空或出错时为空字符串
     */
    @JvmStatic
    fun getSHA256Str(strSrc: String): String {
        if(strSrc.isEmpty()) return ""
        var encodeStr = ""
        try {
            val bt = strSrc.toByteArray(StandardCharsets.UTF_8)
            // 获取SHA-256算法实例
            val digest = MessageDigest.getInstance("SHA-256")
            // 更新消息摘要
            digest.update(bt)
            // 计算哈希值并转换为十六进制字符串
            encodeStr = bytesToHex(digest.digest())
            // The full hash goes to the debug log on every call.
            Logger.debug("PlayEncryptionUtil", "getSHA256Str: $encodeStr")
        } catch (e: Throwable) {
            Logger.error("PlayEncryptionUtil", "getSHA256Str Exception: ${e.message}")
        }
        return encodeStr
    }

    /**
     * 将字节数组转换为十六进制字符串
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    private fun bytesToHex(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) {
            Logger.error("PlayEncryptionUtil", "toHex input is empty, return")
            return ""
        }
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xff turns a byte of -1 into 255. Zero-padding writes 10 as "0a", not
            // "a".
            val value = (b.toInt()) and 0xff
            if (value < 16) sb.append("0") // 补零，确保每个字节占两位
            sb.append(Integer.toHexString(value))
        }
        return sb.toString()
    }
}
