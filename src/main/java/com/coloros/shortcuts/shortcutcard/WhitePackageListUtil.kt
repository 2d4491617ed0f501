/*
 * Registers a fixed set of package names with PermissionUtil, together with the SHA-256 of each
 * package's first signing certificate. For each package, the package info is fetched with
 * signatures, the first signature's bytes are hashed, and the digest is turned into lowercase hex.
 * Packages whose info cannot be read are skipped, as are those where hashing throws
 * NoSuchAlgorithmException.
 */
package com.coloros.shortcuts.shortcutcard

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils
import org.brivirel.storage.util.PermissionUtil
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object WhitePackageListUtil {

    /**
     * Lookup table indexed by a 4-bit value, giving its lowercase hex digit.
     */
    private val HEX_DIGITS = "0123456789abcdef".toCharArray()

    @JvmStatic
    private fun getAppSignSha256(pm: PackageManager, packageName: String): String? {
        try {
            // Returns null when package info can't be read; only the first signature is hashed, so
            // any further signatures are ignored.
            val packageInfo = getPackageInfoSafe(pm, packageName) ?: return null
            val signs = packageInfo.signatures!!
            if (signs.isNotEmpty()) {
                return sha256(signs[0].toByteArray())
            }
        } catch (e: NoSuchAlgorithmException) {
            LogUtils.w("WhitePackageListUtil", "getAppSignSha256 error:${e.message}")
        }
        return null
    }

    @JvmStatic
    private fun getSha256ForPackage(packageName: String): String? {
        val pm = AppContext.instance.context.packageManager
        return getAppSignSha256(pm, packageName)
    }

    @JvmStatic
    @SuppressLint("PackageManagerGetSignatures")
    private fun getPackageInfoSafe(pm: PackageManager, packageName: String): PackageInfo? {
        return try {
            // Any Throwable, including PackageManager.NameNotFoundException for a package that is
            // not installed, becomes null.
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: Throwable) {
            LogUtils.w("WhitePackageListUtil", "getPackageInfo error: ${e.message}")
            null
        }
    }

    @JvmStatic
    private fun sha256(data: ByteArray?): String? {
        if (data == null) return null
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            md.update(data)
            val digest = md.digest()
            toHex(digest)
        } catch (e: NoSuchAlgorithmException) {
            LogUtils.w("WhitePackageListUtil", "getSha256 error:${e.message}")
            null
        }
    }

    @JvmStatic
    private fun toHex(bytes: ByteArray): String {
        // Each byte becomes two characters, high nibble first; for example, byte 0xA3 gives v 163,
        // then 'a' and '3', so a 32-byte SHA-256 digest gives 64 characters.
        val hex = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF turns a negative byte into 0..255, so ushr 4 and and 0x0F both
            // yield an index in 0..15.
            val v = bytes[j].toInt() and 0xFF
            hex[j * 2] = HEX_DIGITS[v ushr 4]
            hex[j * 2 + 1] = HEX_DIGITS[v and 0x0F]
        }
        return String(hex)
    }

    @JvmStatic
    fun registerWhiteApps() {
        LogUtils.w("WhitePackageListUtil", "setWhiteApp start")
        // A HashSet holds the names, so the loop does not run in insertion order.
        val apps = HashSet<String>()
        apps.add("com.oppo.launcher")
        apps.add("com.android.launcher")
        apps.add("net.oneplus.launcher")
        apps.add("com.coloros.assistantscreen")
        apps.add("org.brivirel.debugger")
        apps.add("com.android.systemui")
        apps.add("com.oplus.pantanal.ums")
        apps.add("com.nearme.instant.card")
        for (pkg in apps) {
            val sha = getSha256ForPackage(pkg)
            // A null or empty hash skips the package, so nothing is registered without a signature
            // hash.
            if (TextUtils.isEmpty(sha) || sha == null) continue
            PermissionUtil.addAppSign(pkg, sha)
        }
        LogUtils.w("WhitePackageListUtil", "setWhiteApp end")
    }
}
