/*
 * Closes one chosen app by asking the system resource service to clean its package. The config is
 * a single-choice value: its name is the app label and its value is the package name. canExecute
 * checks that the app is installed, prompting the user if not. executeTask sends a clean request
 * only when the app is installed and its process is running. Packages on the exempt list get the
 * force-stop module with clear strategy 1, and every other package gets the default module with
 * strategy 4.
 */
package app.task2

import android.content.Context
import android.os.Bundle
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.SystemStateValueUtils
import com.oplus.osense.OsenseResEventClient

/**
 * 名称：退出应用
 */
class ExitAppTask(
    context: Context,
    type: Int,
) : BaseTask(context, type) {
    companion object {
        private const val TAG = "ExitAppTask"

        /**
         * Built on first use and kept for the life of the process, and getExemptList exposes it
         * only as a read-only List. Membership is therefore exactly these two entries.
         */
        private val exemptPackages = lazy {
            mutableListOf(
                "com.tencent.mm",  // 微信
                "com.coloros.note",  // 便签
            )
        }

        fun getExemptList(): List<String> = exemptPackages.value
    }

    private fun isExempt(pkgName: String): Boolean {
        val exemptList = getExemptList()
        return exemptList.contains(pkgName)
    }

    /**
     * If the service cannot be reached, the exception is logged and swallowed. The task then ends
     * normally even though nothing was closed.
     */
    private fun closeApp(pkgName: String, isForceStop: Boolean) {
        LogUtils2.logDebug(TAG, "closeApp, pkgName：$pkgName, isForceStop：$isForceStop")
        val killedPackages = ArrayList<String>()
        killedPackages += "$pkgName|0"

        val bundle = Bundle()
        bundle.putString("action", "SCENE_SPECIAL_REQUEST")
        bundle.putString("policy", "clean")
        bundle.putString("caller_package", "com.coloros.shortcuts")
        // isForceStop picks both the calling module and the clear strategy, so the two values
        // always change together.
        if (isForceStop) {
            bundle.putString("call_module", "com.coloros.shortcuts.force_stop")
            bundle.putInt("clear_strategy", 1)
        } else {
            bundle.putString("call_module", "com.coloros.shortcuts")
            bundle.putInt("clear_strategy", 4)
        }
        bundle.putStringArrayList("clear_list", killedPackages)
        bundle.putString("reason", "user_request_kill_one_app")
        try {
            val osenseResClient = OsenseResEventClient.getInstance()
            osenseResClient.requestSceneAction(bundle)
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "get osenseResClient failed", e)
        }
    }

    override fun canExecute(): Boolean {
        val configValue = configValue ?: run {
            LogUtils2.logDebug(TAG, "config is null.")
            return false
        }
        // Assumes a single-choice config, so any other value type throws ClassCastException here.
        val value = configValue as ConfigSettingValue.SingleChoiceValue
        val appName = value.name
        val packageName = value.value
        return AppUtils.checkAppInstalledOrPrompt(context, packageName, appName, taskName)
    }

    public override fun executeTask() {
        val configValue = configValue ?: run {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }
        val value = configValue as ConfigSettingValue.SingleChoiceValue
        val appName = value.name
        val packageName = value.value
        // An empty package name fails the task. An app that is not installed or not running falls
        // through below with no request and no error.
        if (packageName.isNullOrEmpty()) {
            throw IllegalStateException("packageName is empty.")
        }
        if (checkPackageInstalled(packageName, appName) && SystemStateValueUtils.isProcessRunning(packageName)) {
            // Example: for a package on the exempt list the request uses strategy 1; for any other
            // running app it uses strategy 4.
            if (isExempt(packageName)) {
                closeApp(packageName, true)
            } else {
                closeApp(packageName, false)
            }
        }
    }
}
