package com.coloros.shortcuts.framework.management

import android.content.Intent

/**
 * Reads a package broadcast: which package, and whether it is installed after the change.
 */
object PackageIntentParser {

    data class PackageEvent(val packageName: String, val isInstalled: Boolean, val action: String)

    /**
     * Null for an intent without a package. A removal that is part of a replace counts as
     * installed, since the package stays.
     */
    fun parse(intent: Intent?): PackageEvent? {
        val action = intent?.action ?: return null
        val packageName = intent.data?.schemeSpecificPart ?: return null
        val isInstalled = when (action) {
            Intent.ACTION_PACKAGE_REMOVED,
            Intent.ACTION_PACKAGE_FULLY_REMOVED -> intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
            else -> true
        }
        return PackageEvent(packageName, isInstalled, action)
    }
}
