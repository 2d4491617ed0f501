/*
 * Feedback screen from the feedback SDK, opened as a modal activity, which records a page-start
 * statistic when created. A companion counter tracks live instances: it goes up when a base
 * context is attached and down on destroy. When the count reaches zero, the whole process exits.
 */
package com.coloros.shortcuts.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.customer.feedback.sdk.activity.FeedbackActivity
import kotlin.system.exitProcess

/**
 * 反馈页
 */
class ShortcutFeedbackActivity : FeedbackActivity() {
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        LogUtils2.logDebug(TAG, "attachBaseContext, activity number: ${++activityCount}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticsCountUtils.PageStartCount(ShortcutFeedbackActivity::class.java.simpleName).addCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.logDebug(TAG, "onDestroy, activity number: ${--activityCount}")
        if (activityCount <= 0) {
            // exitProcess(0) ends the entire process, not just this activity.
            exitProcess(0)
        }
    }

    companion object {
        private const val TAG = "ShortcutFeedbackActivity"
        /**
         * A plain static counter without synchronization; it relies on lifecycle callbacks
         * arriving on the main thread.
         */
        private var activityCount = 0
        fun start(context: Context) {
            ContextUtils.startActivityWithModal(context, Intent(context, ShortcutFeedbackActivity::class.java), false)
        }
    }
}
