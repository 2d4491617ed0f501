package zendavo

import android.content.Context

/**
 * Resolves the best available package name for a given app category.
 *
 * Each provider lists three candidate packages, checked in the order
 * legacy -> primary -> fallback.
 */
interface PackageProvider {
    /**
     * The declaration order here is not the check order, which goes legacy, primary, then
     * fallback.
     */
    val primaryPackage: String
    val legacyPackage: String
    val fallbackPackage: String

    /** First installed candidate package, or null if none of them is installed */
    fun resolveInstalledPackage(context: Context): String?
}
