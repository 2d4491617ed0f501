/*
 * Launches the health app for a health shortcut once it is installed and its version passes the
 * check. TaskFactory fills title with the spec's package name and taskId with the spec version,
 * and every check here uses those two fields. canExecute and canCancel only run the install and
 * version checks, while executeTask also makes the launch.
 */
package app.task2

import android.content.Context
import com.coloros.shortcuts.R.string as AppStrings
import app.shortcut.execution.BaseTask
import app.support.ActivityManagerProxy
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.helper.HealthAppHelper

/**
 * 启动健康应用
 */
class HealthTask(context: Context, taskType: Int) : BaseTask(context, taskType) {

    companion object {
        private const val TAG = "HealthTask"
    }

    override fun canExecute(): Boolean {
        return AppUtils.checkAppInstalledOrPrompt(context,
            title,
            ResourceUtil.getStringFromAny(AppStrings.app_health),
            taskName)
    }

    public override fun canCancel(): Boolean {
        return AppUtils.checkAppVersion(
            context,
            title,
            taskId,
            ResourceUtil.getStringFromAny((AppStrings.app_health)),
        )
    }

    override fun executeTask() {
        // A missing config value throws here, instead of returning quietly as HighlightTask and
        // LaunchAppTask do.
        if (this.configValue == null) {
            LogUtils2.logWarning(TAG, "config value is invalide")
            throw IllegalStateException("This configSettingValue is null.")
        }
        
        // Both checks must pass. If either fails, executeTask returns without launching and
        // without throwing.
        val isInstallHealth = checkPackageInstalled(title, ResourceUtil.getStringFromAny(AppStrings.app_health)) &&
                AppUtils.checkAppVersion(context, title, taskId, null)

        if (isInstallHealth) {
            (configValue as? ConfigSettingValue.HealthValue)?.let {
                ActivityManagerProxy.handleCurrentApp(context)
                HealthAppHelper.launchHealthApp(it)
                // The encryption check runs after the launch request, so an encrypted app still
                // receives that request before the exception reaches the caller of executeTask.
                if (AppHelper.isAppEncrypted(title)) {
                    LogUtils2.logWarning("HealthAppHelper", "execute: health app is encrypted")
                    throw IllegalStateException("health app is encrypted")
                }
            }
        }
    }
}
