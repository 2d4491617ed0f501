/*
 * Opens another app from its configured settings: a deeplink if one is set, otherwise the first
 * listed action that resolves to an activity. executeTask treats title as the package name and
 * launches only after checkPackageInstalled approves, then throws if that app is encrypted.
 * canExecute runs the installed-or-prompt check with the same title and the resolved app name.
 * buildIntent is open so subclasses can build a different intent.
 */
package app.task2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.engine.PackageNotInstallException
import com.coloros.shortcuts.helper.AppHelper

open class CommonExecuteAppTask : BaseTask {

    constructor(context: Context, action: Int) : super(context, action)

    @Throws(PackageNotInstallException::class)
    public override fun executeTask() {
        // configSetting must be set before execution; getDeeplink, getActions and getAppName all
        // read it as ConfigSetting.ExecuteApp.
        if (configSetting == null) {
            LogUtils2.logDebug(TAG, "execute: configSetting not init")
            throw IllegalStateException("execute configSetting not init")
        }
        title.let {
            if (it.isNullOrEmpty()) {
                LogUtils2.logDebug(TAG, "execute: packageName is empty")
                throw IllegalStateException("execute packageName is empty")
            }
            // When this returns false, nothing is launched and the method returns normally.
            if (checkPackageInstalled(title, getAppName())) {
                startActivitySafely(buildIntent(), context)
                // The check comes after the launch, so an encrypted app is still opened and the
                // task then reports failure.
                if (AppHelper.isAppEncrypted(it)) {
                    LogUtils2.logWarning(TAG, "execute: $it app is encrypted")
                    throw IllegalStateException("$it app is encrypted")
                }
            }
        }
    }

    open fun buildIntent(): Intent {
        val intent: Intent = Intent()
        // A non-empty deeplink takes priority, and the actions list is then ignored.
        if (!getDeeplink().isNullOrEmpty()) {
            val uri: Uri = Uri.parse(getDeeplink())
            intent.data = uri
        } else {
            val actions = getActions()
            if (actions != null) {
                // Use the first action that resolves to an activity
                for (action in actions) {
                    // Example: for actions [a, b] where only b resolves, the loop stops with
                    // action b. If none resolve, the last action stays set and the check below
                    // throws.
                    intent.action = action
                    if (intent.resolveActivity(context.packageManager) != null) {
                        break
                    }
                }
            }
        }
        // Catches both an unresolvable deeplink and an empty or unresolvable action list.
        if (intent.resolveActivity(context.packageManager) == null) {
            throw ActivityNotFoundException("activity not found...")
        }
        intent.flags += Intent.FLAG_ACTIVITY_NEW_TASK
        intent.flags += Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }

    private fun getDeeplink(): String? {
        return (configSetting as? ConfigSetting.ExecuteApp)?.deeplink
    }

    private fun getActions(): List<String>? {
        return (configSetting as? ConfigSetting.ExecuteApp)?.actions
    }

    private fun getAppName(): String {
        return ResourceUtil.getStringByResName(
            (configSetting as? ConfigSetting.ExecuteApp)?.appNameResName
        )
    }

    override fun canExecute(): Boolean {
        return AppUtils.checkAppInstalledOrPrompt(context, title, getAppName(), taskName)
    }

    companion object {
        private const val TAG = "CommonExecuteAppTask"
    }
}
