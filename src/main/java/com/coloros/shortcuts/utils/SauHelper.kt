/*
 * Throttles a call that runs a chained builder for a Service or an Activity context, and skips it
 * when no network is available. A call with needCheckTime true within 120 seconds of the previous
 * attempt returns early. For a Service the chain makes one more call, with the app name.
 */
package com.coloros.shortcuts.utils

import android.app.Activity
import android.app.Service
import android.content.Context
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.SafeRunner
import kotlin.math.abs

/**
 * SAU 助手
 */
object SauHelper {
    private const val CHECK_TIME_INTERVAL = 120_000L
    /**
     * Zero at start, so the first call always passes the interval check.
     */
    private var lastCheckTime = 0L

    @JvmStatic
    fun checkSau(context: Context, needCheckTime: Boolean) {
        LogUtils2.logDebug("SAUHelper", "checkSau")
        val currentTime = System.currentTimeMillis()
        // abs treats a clock moved backwards like one moved forwards: 60 000 ms apart either way
        // is skipped, 120 000 ms apart runs.
        if (needCheckTime && (abs(currentTime - lastCheckTime) < CHECK_TIME_INTERVAL)) {
            LogUtils2.logDebug("SAUHelper", "checkSau time interval, return")
            return
        }
        // Recorded before the network check, so an offline attempt still starts a new 120-second
        // window.
        lastCheckTime = currentTime

        if (!NetUtils.isNetworkAvailable()) {
            return
        }
        SafeRunner.runSafely("SAUHelper", "checkSau error") {
            showSauDialog(context)
        }
    }

    private fun showSauDialog(context: Context) {
        // Contexts that are neither a Service nor an Activity produce nothing.
        if (context is Service) {
            aj.c_2.b_2(
                context,
                R.style.COUIAlertDialog_Center
            ).s(ResourceUtil.getAppName())
                .r(
                    context.getColor(
                        R.color.coui_alert_dialog_content_text_color
                    )
                ).q(1).p().R()
        } else if (context is Activity) {
            aj.c_2.b_2(
                context,
                R.style.COUIAlertDialog_Center
            )
                .r(
                    context.getColor(
                        R.color.coui_alert_dialog_content_text_color
                    )
                ).q(1).p().R()
        }
    }
}
