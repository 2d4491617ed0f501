/*
 * Runs a highlight shortcut inside another app. executeTask checks the config value and package,
 * takes the execute id from the ConfigSetting.Highlight that TaskFactory assigns, and hands it to
 * HighlightManager with a new HighlightListener. The outcome arrives through that listener's
 * callbacks, not through executeTask's return.
 */
package app.task2

import android.content.Context
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.engine.drasaria.HighlightManager
import com.oplus.matrix.service.ShortcutResult

class HighlightTask(context: Context, taskType: Int) : BaseTask(context, taskType) {
    companion object {
        private const val TAG = "HighlightTask"
    }

    override fun executeTask() {
        // A null config ends the task quietly, but a present config with an empty package name
        // throws.
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }
        val appName = configValue?.appName
        val packageName = configValue?.packageName
        if (packageName.isNullOrEmpty()) {
            throw IllegalStateException("packageName is empty.")
        }
        if (checkPackageInstalled(packageName, appName)) {
            val configSetting = configSetting as? ConfigSetting.Highlight
                    ?: return
            val id = configSetting.executeId ?: return
            LogUtils2.logDebug(TAG, "eId:$id")
            HighlightManager.execShortcutAsync(id.toLong(), packageName,
                    HighlightListener(), taskType, isDirectMode())
        }
    }

    class HighlightListener : HighlightManager.ShortcutCallback {
        override fun onResult(data: ShortcutResult?) {
            LogUtils2.logDebug(TAG, "HighlightTask onResult:$data")
            // Only this single result code produces user feedback. Every other result, and every
            // update, is only logged.
            if (data?.a() == 100008) {
                ToastUtils.showToastResource(StringResources.shortcut_runing_2)
            }
        }

        override fun onUpdate(data: ShortcutResult?) {
            LogUtils2.logDebug(TAG, "HighlightTask onUpdate:$data")
        }
    }
}
