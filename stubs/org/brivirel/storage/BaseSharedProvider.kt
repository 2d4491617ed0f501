// Stand-in for the lite-card storage SDK's org.brivirel.storage.BaseSharedProvider: a content
// provider whose calls are open only to the packages registered with PermissionUtil.addAppSign
// (package name and SHA-256 of its signing certificate); a call it does not handle itself is
// handed to doHandleRequestData as a Request.
package org.brivirel.storage

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import org.brivirel.storage.util.PermissionUtil
import java.security.MessageDigest

abstract class BaseSharedProvider : ContentProvider() {

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return doHandleRequestData(Request(method, arg, extras))
    }

    abstract fun doHandleRequestData(request: Request): Bundle?

    /**
     * True when the calling package is this app itself, or is registered with PermissionUtil and
     * signed with the registered certificate.
     */
    fun checkPermission(): Boolean {
        val context = context ?: return false
        val caller = callingPackage ?: context.packageManager
            .getPackagesForUid(Binder.getCallingUid())?.firstOrNull() ?: return false
        if (caller == context.packageName) return true
        val expected = PermissionUtil.getAppSign(caller) ?: return false
        return signSha256(context.packageManager, caller).any { it.equals(expected, ignoreCase = true) }
    }

    @Suppress("DEPRECATION")
    private fun signSha256(pm: PackageManager, pkg: String): List<String> {
        val info = try {
            pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return emptyList()
        }
        return info.signatures.orEmpty().map { sign ->
            MessageDigest.getInstance("SHA-256").digest(sign.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
