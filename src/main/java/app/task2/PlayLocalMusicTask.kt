/*
 * Opens a music link in an app chosen by index from the remotely updated music app list. The index
 * and the link come from a RadioItemChoiceValue, and playMusic and canExecute look up the package
 * the same way. An empty package name makes execution throw, and an uninstalled app or a missing
 * link ends it quietly. A link that no activity can handle launches nothing.
 */
package app.task2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.PackageNotInstallException
import com.coloros.shortcuts.helper.AppHelper

class PlayLocalMusicTask(context: Context, action: Int) : BaseTask(context, action) {

    @Throws(PackageNotInstallException::class)
    private fun playMusic() {
        if (configValue == null) {
            LogUtils2.logWarning(TAG, "playMusic config value is invalide")
            throw IllegalStateException("This configSettingValue is null.")
        }
        val configSettingValue =
            configValue as ConfigSettingValue.RadioItemChoiceValue
        // getOrNull and orEmpty turn a missing list or an out-of-range index into an empty name.
        // With two listed apps, index 3 gives "" and the check below throws.
        val packageName: String = RomUpdateManager.getShortcutConfigList()
            ?.musicRadioAppList?.getOrNull(configSettingValue.index)
            ?.packageName.orEmpty()
        val title: String? = configSettingValue.`des`
        if (packageName.isEmpty()) {
            LogUtils2.logDebug(TAG, "playMusic packageName is null")
            throw IllegalStateException("packageName is null.")
        }
        if (!checkPackageInstalled(packageName, title)) {
            return
        }
        // A null value ends the task without launching anything or raising an error.
        configSettingValue.`value`?.let { url ->
            openAppLink(url, packageName)
        }
    }

    private fun openAppLink(url: String, packageName: String) {
        val uri = Uri.parse(url)
        val intent = Intent().apply {
            flags += Intent.FLAG_ACTIVITY_NEW_TASK
            flags += Intent.FLAG_ACTIVITY_CLEAR_TOP
            data = uri
        }
        // Unresolvable links are skipped silently rather than raising ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivitySafely(intent, context)
            // Checked after launching, so the app opens and the task still fails when the app is
            // encrypted.
            if (AppHelper.isAppEncrypted(packageName))
            {
                LogUtils2.logWarning(TAG, "execute: $packageName app is encrypted")
                throw IllegalStateException("$packageName app is encrypted")
            }
        }
    }

    override fun canExecute(): Boolean {
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is null.")
            return false
        }

        val configSettingValue =
            configValue as ConfigSettingValue.RadioItemChoiceValue
        val packageName: String = RomUpdateManager.getShortcutConfigList()
            ?.musicRadioAppList?.getOrNull(configSettingValue.index)
            ?.packageName.orEmpty()
        val title: String? = configSettingValue.`des`
        // An empty package name from a bad index is passed here unchanged.
        return AppUtils.checkAppInstalledOrPrompt(context, packageName, title, taskName)
    }

    @Throws(PackageNotInstallException::class)
    override fun executeTask() {
        playMusic()
    }

    companion object {
        private const val TAG = "PlayLocalMusicTask"
    }
}
