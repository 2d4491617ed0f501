/*
 * Decides what happens when a one-key shortcut is requested by its tag, and returns a status code:
 * -1 when no shortcut has the tag, -4 when it is unavailable, -2 when it is already running, and 1
 * in every other case. The checks run in a fixed order: privacy agreement, availability, running
 * state, first use, then pending configuration. The first check that matches ends the call. Cases
 * that cannot run yet open a screen in this app instead: the launcher activity, the edit screen or
 * a translucent permission page, each started from the application context with a new-task flag.
 */
package shortcut.execute

import android.content.Context
import android.content.Intent
import api.wrapper.SafeInvoker
import app.support.ActivityManagerProxy
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutManager

/**
 * 执行一键捷径
 */
open class ExecuteOneKeyShortcutByTagUseCase(
    private val repository: ShortcutRepo,
    private val shortcutManager: ShortcutManager,
) : SafeInvoker<String, Int>() {

    companion object {
        private const val TAG = "ExecuteOneKeyShortcutByTagUseCase"
    }

    /**
     * parameters is the shortcut tag. A return of 1 means the request was handled, which includes
     * opening another screen instead of running.
     */
    override fun execute(parameters: String, callingPackage: String): Int {
        val shortcut = repository.findByTag(parameters) ?: return -1
        shortcut.refreshShortcutToNoNew()

        // 判断隐私协议
        if (!PreloadUtils.getAgreeStatement()) {
            LogUtils2.d(TAG, "The privacy statement not agreed.")
            // Until the statement is agreed, the launcher activity opens with the shortcut id put
            // as an encrypted extra, and the result is still 1.
            launchMainActivity(BaseApplication.getAppContext(), shortcut.id)
            return 1
        }

        // 判断捷径是否可用
        if (!shortcut.available) {
            LogUtils2.d(TAG, "Shortcut is not available.")
            ToastUtils.showToastResource(StringResources.unsupport_toast_2)
            return -4
        }

        // 判断是否有一键捷径正在运行
        if (shortcutManager.hasOneKeyRunning(shortcut.id)) {
            LogUtils2.d(TAG, "There is already a running shortcut.")
            ToastUtils.showToastResource(StringResources.shortcut_runing_2)
            return -2
        }

        // 未使用过的捷径先进入编辑界面
        if (shortcut.unused) {
            // Clearing the flag and saving it before opening the editor means the next request for
            // this tag skips this branch.
            shortcut.unused = false
            repository.updateShortcut(shortcut)
            openEditActivity(BaseApplication.getAppContext(), shortcut)
            return 1
        }

        // 需要配置
        if (shortcut.needConfig && !shortcut.configured) {
            // If the configuration turns out to be complete already, the configured flag is stored
            // and the shortcut runs at once; otherwise the editor opens. Both paths return 1.
            if (shortcut.checkConfigFinished()) {
                shortcut.configured = true
                repository.updateShortcut(shortcut)
                LogUtils2.d(TAG, "Shortcut pre setting is ready.")
                executeShortcut(shortcut, callingPackage)
            } else {
                LogUtils2.d(TAG, "Start the config activity.")
                openEditActivity(BaseApplication.getAppContext(), shortcut)
            }
            return 1
        }

        LogUtils2.d(TAG, "Execute shortcut.")
        executeShortcut(shortcut, callingPackage)
        return 1
    }

    /**
     * 执行一键捷径，权限未全部授予时启动透明权限页
     *
     * @param shortcut 待执行的捷径
     */
    private fun executeShortcut(shortcut: Shortcut, callingPackage: String) {
        // The shortcut runs directly only when no permission is missing and no privacy dialog is
        // needed; otherwise its id is passed to the translucent permission page.
        if (shortcut.shortcutNoGrantedPermission.isEmpty()
            && shortcut.privacyDialogType == PrivacyDialogType.NONE
        ) {
            LogUtils2.d(TAG, "executeOneKeyShortcut permission granted ")
            shortcutManager.executeOneKeyShortcut(shortcut, callingPackage)
        } else {
            LogUtils2.d(TAG, "executeOneKeyShortcut show translucent permission")
            // A failure to start that page is only logged, so the caller still gets 1.
            runCatching {
                val context = BaseApplication.getAppContext()
                ActivityManagerProxy.handleCurrentApp(context)

                val intent = Intent().apply {
                    putExtra("shortcut_id", shortcut.id)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // CLEAR_TASK combined with NEW_TASK starts the page in a cleared task.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    action = "oplus.shortcut.action.TranslucentPermissionActivity"
                    `package` = BaseApplication.getAppContext().packageName
                }
                context.startActivity(intent)
            }.onFailure {
                LogUtils2.d(TAG, "executeOneKeyShortcut: start translucent permission activity error")
            }
        }
    }

    private fun openEditActivity(context: Context, shortcut: Shortcut) {
        ActivityManagerProxy.handleCurrentApp(context)

        val intent = Intent().apply {
            putExtra("shortcut_id", shortcut.id)
            putExtra("key_from", 1)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            `package` = BaseApplication.getAppContext().packageName
            action = "oplus.shortcut.action.EditManualShortcut"
        }
        context.startActivity(intent)
    }

    private fun launchMainActivity(context: Context, shortcutId: Int) {
        // getLaunchIntentForPackage can return null; then nothing is started and execute still
        // returns 1.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            EncryptionUtil.putEncryptExtra(intent, shortcutId = shortcutId)
            ActivityManagerProxy.handleCurrentApp(context)
            context.startActivity(intent)
        }
    }
}
