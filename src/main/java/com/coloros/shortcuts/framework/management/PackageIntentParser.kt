package com.coloros.shortcuts.framework.management

import android.content.Intent

/**
 * 解析包安装 / 卸载广播。
 */
object PackageIntentParser {

    data class PackageEvent(val packageName: String, val action: String, val isInstalled: Boolean)

    /**
     * Null for an intent that is not a package change or names no package. A removal that is part
     * of a replace is not an uninstall.
     */
    fun parse(intent: Intent?): PackageEvent? {
        val action = intent?.action ?: return null
        val packageName = intent.data?.schemeSpecificPart ?: return null
        val installed = when (action) {
            Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_CHANGED -> true
            Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_FULLY_REMOVED ->
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return null else false
            else -> return null
        }
        return PackageEvent(packageName, action, installed)
    }
}
