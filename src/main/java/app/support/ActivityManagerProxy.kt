/*
 * Reports the calling app's package name and uid to ControlCenterClient. handleCurrentApp reads
 * the context's own package, looks up its uid in PackageManager, and passes both on. Failed
 * lookups and any error thrown by the client are logged rather than propagated.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import com.coloros.shortcuts.base.utils.LogUtils2
import controlcenter.ControlCenterClient

object ActivityManagerProxy {

    private fun getUidFromPackage(context: Context, packageName: String): Int {
        return try {
            // A null package manager, a null application info, or a missing package (caught below)
            // each produce uid 0.
            context.packageManager?.getApplicationInfo(packageName, 0)?.uid ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils2.logError("OplusActivityManagerProxy", "getUidFromPackage nameNotFoundException = " + e.message)
            0
        }
    }

    private fun reportAppToControlCenter(packageName: String, uid: Int) {
        try {
            ControlCenterClient().handleApp(packageName, uid)
        } catch (e: Throwable) {
            LogUtils2.logError("OplusActivityManagerProxy", "handleAppFromControlCenterForQ error: " + e.message)
        }
    }

    private fun handleAppForControlCenter(context: Context, packageName: String) {
        LogUtils2.logDebug("OplusActivityManagerProxy", "handleAppForControlCenter: ")
        // An empty package name skips the report entirely.
        if (packageName.length > 0) {
            reportAppToControlCenter(packageName, getUidFromPackage(context, packageName))
        }
    }

    fun handleCurrentApp(context: Context) {
        val packageName = context.packageName
        handleAppForControlCenter(context, packageName)
    }

}
