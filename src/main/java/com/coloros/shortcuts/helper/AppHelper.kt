/*
 * Static helpers for app-level queries: a cached label lookup, the list of activities that can be
 * launched from the home screen, a per-user encryption check, an inverted metadata flag, and a
 * notification through AppMarketUtils for one fixed package. Each lookup uses the context from
 * BaseApplication.getInstance(), so the application must exist first.
 */
package com.coloros.shortcuts.helper

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.oplus.app.OPlusAccessControlManager
import app.ui.AppMarketUtils

object AppHelper {
    private val appLabelCache: MutableMap<String, String> = HashMap()

    private fun getAppLabel(packageName: String): String {
        appLabelCache[packageName]?.let { return it }
        val context: Context = BaseApplication.getInstance()
        val pm: PackageManager = context.packageManager
        // Any exception, such as a package that is not installed, yields the package name itself;
        // that fallback is not cached, so the lookup is retried on the next call.
        return runCatching {
            val appInfo = pm.getApplicationInfo(packageName, 0)
            val label = pm.getApplicationLabel(appInfo).toString()
            appLabelCache[packageName] = label
            label
        }.getOrElse { packageName } // fallback to package name on failure
    }

    @JvmStatic
    val launcherActivities: List<ResolveInfo>
        get() {
            val context: Context = BaseApplication.getInstance()
            val pm: PackageManager = context.packageManager
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Each call runs a fresh query; flag 0 adds no extra filter.
            return pm.queryIntentActivities(intent, 0)
        }

    @JvmStatic
    fun isAppEncrypted(packageName: String?): Boolean {
        // Null or empty names count as not encrypted, and the access control manager is not
        // called.
        if (packageName.isNullOrEmpty()) {
            return false
        }

        val accessControlManager: OPlusAccessControlManager =
            OPlusAccessControlManager.getInstance()
        val isEncrypted = accessControlManager.isEncryptedPackage(
            packageName,
            OPlusAccessControlManager.USER_CURRENT
        )
        LogUtils.logVerbose(
            "AppHelper",
            "isAppEncrypted: $packageName isEncrypted = $isEncrypted"
        )
        return isEncrypted
    }

    @JvmStatic
    fun checkIfAppEncrypted(packageName: String?): Boolean = isAppEncrypted(packageName)

    @JvmStatic
    fun isCustomNamedBreenoUnsupported(): Boolean {
        // Returns true when the flag read from that package's metadata is false.
        return !AppUtils.getBooleanMetaValue(
            "com.coloros.assistantscreen",
            "supportCustomNamedBreenoShortcut"
        )
    }

    @JvmStatic
    fun notifySceneService(identifier: String) {
        // The label falls back to the package name if it can't be read.
        val sceneservice = getAppLabel("com.coloros.sceneservice")
        AppMarketUtils.notifyAppUninstalled(
            BaseApplication.getInstance(),
            "com.coloros.sceneservice",
            sceneservice,
            identifier
        )
    }
}
