/*
 * Packs a list of shortcut ids into WorkManager input Data and enqueues one AutoShortcutWorker
 * request for them.
 */
package com.coloros.shortcuts.framework.service

import android.os.SystemClock
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.service.AutoShortcutWorker.Companion.KEY_ENQUEUE_TIME
import com.coloros.shortcuts.framework.service.AutoShortcutWorker.Companion.KEY_SHORTCUT_IDS
import com.coloros.shortcuts.framework.service.AutoShortcutWorker.Companion.KEY_SUPPORT_RECOVER

object ShortcutWorkManager {

    private const val TAG = "ShortcutWorkManager"

    /**
     * Each call enqueues a new, independent request, and nothing deduplicates ids across calls.
     * The elapsedRealtime stamp lets the worker compute the queue delay.
     */
    fun enqueue(shortcutIds: List<Int>, isRecovered: Boolean = false) {
        LogUtils2.logDebug(TAG, "start: $shortcutIds")
        val data = Data.Builder()
            .putIntArray(KEY_SHORTCUT_IDS, shortcutIds.toIntArray())
            .putBoolean(
                KEY_SUPPORT_RECOVER,
                isRecovered
            )
            .putLong(
                KEY_ENQUEUE_TIME,
                SystemClock.elapsedRealtime()
            )
            .build()
        // Expedited while quota allows; once quota runs out, the request runs as ordinary work
        // instead of being rejected. The tag groups all these requests in WorkManager.
        val request: WorkRequest = OneTimeWorkRequest.Builder(
            AutoShortcutWorker::class.java
        ).setInputData(data)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).addTag(TAG).build()
        WorkManager.getInstance(AppContext.context).enqueue(request)
    }
}
