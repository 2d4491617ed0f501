/*
 * Handles the notification action that reruns shortcuts. It reads the shortcut ids from the intent
 * and records the ask time and a statistics event for each. It then queues them in
 * ShortcutWorkManager and clears their notifications. Any other action is only logged.
 */
package com.coloros.shortcuts.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.service.ShortcutWorkManager
import com.coloros.shortcuts.utils.ShortcutStatisticsUtils

class ShortcutNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils2.logDebug(TAG, "onReceive, action: ${intent.action}")
        when (intent.action) {
            "com.coloros.shortcuts.framework.receiver.ShortcutNotificationReceiver.action_execute" -> {
                // The lookups and reporting run through ThreadUtils.executeBackground rather than
                // inline in onReceive.
                ThreadUtils.executeBackground {
                    handleExecuteAction(intent, context)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ShortcutNotificationReceiver"

        private fun handleExecuteAction(intent: Intent, context: Context) {
            // Null entries are dropped, and map is used for its side effects while returning the
            // same ids. A missing extra leaves actionIds null, so nothing is queued.
            val actionIds = intent.getIntegerArrayListExtra("shortcutIds")?.filterNotNull()?.map { id ->
                ShortcutManager.getInstance(context).recordAskTime(id)
                val item = ShortcutRepo.getInstance().findById(id)
                // An id with no stored shortcut is still recorded and queued; only its report is
                // skipped.
                item?.let {
                    ShortcutStatisticsUtils.reportCommonShortcut(
                        it, "event_click_run_when_asked_if_run_again")
                }
                id
            }
            val supportRecover = intent.getBooleanExtra("supportRecover", false)
            if (!actionIds.isNullOrEmpty()) {
                ShortcutWorkManager.enqueue(actionIds, supportRecover)

                actionIds.forEach { id ->
                    NotificationManagerCompat.from(context).cancel(
                        if (supportRecover) -id else id
                    )
                }
            }
        }
    }
}
