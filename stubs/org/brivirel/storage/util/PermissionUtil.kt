// Stand-in for the lite-card storage SDK's org.brivirel.storage.util.PermissionUtil: the packages
// allowed to call a BaseSharedProvider, each with the SHA-256 of its signing certificate.
package org.brivirel.storage.util

import java.util.concurrent.ConcurrentHashMap

object PermissionUtil {
    private val appSigns = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun addAppSign(pkg: String, sha256: String) {
        appSigns[pkg] = sha256
    }

    @JvmStatic
    fun getAppSign(pkg: String): String? = appSigns[pkg]
}
