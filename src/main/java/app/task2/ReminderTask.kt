/*
 * Posts a notification that carries the configured reminder text. Missing config, a value that is
 * not a DialogInputValue, or empty content each end the task without notifying and without an
 * error.
 */
package app.task2

import android.content.Context
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.utils.NotificationUtil

class ReminderTask(context: Context, action: Int) : BaseTask(context, action) {

    public override fun executeTask() {
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }

        val dialogInputValue =
            configValue as? ConfigSettingValue.DialogInputValue ?: return
        val reminderContent = dialogInputValue.content
        if (reminderContent.isNullOrEmpty()) {
            LogUtils2.logWarning(TAG, "reminder content is empty.")
            return
        }
        ThreadUtils.runOffMainThread {
            // The id lookup and the notification both run on a background thread. Each run asks
            // for the next id instead of reusing a fixed one.
            val notifyId = PrefUtil.nextNotificationId()
            LogUtils2.logDebug(TAG, "ReminderTask--notifyReminder")
            NotificationUtil.notifyReminder(
                context, notifyId,
                context.getString(StringResources.task_name_reminder), reminderContent
            )
        }
    }

    companion object {
        private const val TAG = "ReminderTask"
    }
}
