/*
 * Runs StatisticsCountUtils.reportCounts on a 12-hour WorkManager schedule and once at app start.
 * onMainStart reports in the background and calls startWork only when reportCounts returns true.
 * startWork replaces any periodic request queued under TAG with a new 12-hour one. doWork launches
 * the report on ShortcutsScope and returns right away.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.AppContext
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 定期处理持久化计数并上报的 WorkManager Worker。
 */
class StatisticsCountWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        LogUtils2.logImportant(TAG, "doWork")
        // The coroutine outlives doWork, so WorkManager records success whether or not the report
        // runs or fails.
        ShortcutsScope.launch(Dispatchers.Default) {
            try {
                StatisticsCountUtils.reportCounts()
            } catch (throwable: Throwable) {
                LogUtils2.logError(TAG, "doWork, e = ${throwable.message}")
            }
        }
        return Result.success()
    }

    companion object {
        const val TAG = "StatisticsCountWorker"
        private const val INTERVAL = 12 * 60 * 60 * 1000L

        /**
         * 启动时上报计数，有上报内容时重新排队定期任务。
         */
        @JvmStatic
        fun onMainStart() {
            LogUtils2.logImportant(TAG, "onMainStart")
            ShortcutsScope.launch(Dispatchers.Default) {
                // A false result, from the agreement check, the period check or an exception,
                // leaves the queued work unchanged.
                val hasReportedEvents = StatisticsCountUtils.reportCounts()
                if (hasReportedEvents) {
                    startWork()
                }
            }
        }

        @JvmStatic
        fun startWork() {
            LogUtils2.logImportant(TAG, "startWork")
            val workRequest = PeriodicWorkRequestBuilder<StatisticsCountWorker>(INTERVAL, TimeUnit.MILLISECONDS).build()
            // CANCEL_AND_REENQUEUE cancels the existing request with this name, so the 12-hour
            // cycle restarts from this call.
            WorkManager.getInstance(AppContext.getContext()).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, workRequest)
        }
    }
}
