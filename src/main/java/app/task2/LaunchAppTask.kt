/*
 * Opens an app chosen in a single-choice config value, whose value holds the package name and
 * whose name holds the label. canExecute checks that the app is installed, prompting if it is not.
 * executeTask builds the package's launch intent, starts it, rejects encrypted apps, and then
 * blocks the calling thread for two seconds.
 */
package app.task2

import android.content.Context
import android.content.Intent
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.AppHelper

class LaunchAppTask(context: Context, taskType: Int) : BaseTask(context, taskType) {
    companion object {
        private const val TAG = "LaunchAppTask"
    }

    override fun canExecute(): Boolean {
        if (null == configValue) {
            LogUtils2.logDebug(TAG, "config is null.")
            return false
        }
        // The hard cast throws ClassCastException for any other config type, so only
        // SingleChoiceValue configs may reach this task.
        val configSetting = configValue as ConfigSettingValue.SingleChoiceValue
        return AppUtils.checkAppInstalledOrPrompt(context,
            configSetting.value,
            configSetting.name,
            taskName)
    }

    public override fun executeTask() {
        val value = configValue
        if (null == value) {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }
        val configSetting = value as ConfigSettingValue.SingleChoiceValue
        val packageName = configSetting.value
        val appName = configSetting.name
        if (packageName.isNullOrEmpty()) {
            throw IllegalStateException("packageName is empty.")
        }
        if (checkPackageInstalled(packageName, appName)) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            // That case becomes an exception rather than a silent skip.
            val intent = context
                    .packageManager
                    .getLaunchIntentForPackage(packageName) ?: throw IllegalStateException("Package $packageName has no launch activity.")
            // context need not be an Activity, and starting an activity from a non-Activity
            // context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(intent, context)
            // The encryption check comes after the start request, so the exception is raised after
            // the app was already asked to open.
            if (AppHelper.isAppEncrypted(packageName)) {
                LogUtils2.logWarning(TAG, "execute: $packageName app is encrypted")
                throw IllegalStateException("$packageName app is encrypted")
            }
            try {
                // 启动后等待2s
                Thread.sleep(2000)
            } catch (e: InterruptedException) {

            }
            LogUtils2.logDebug(TAG, "execute finish")
        }
    }
}
