/*
 * Starts a countdown timer by calling a clock app's content provider with the configured length,
 * replacing any timer that is running. executeTask throws IllegalStateException when there is no
 * config or when the provider does not confirm the start.
 */
package app.task2

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.AlarmClock
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue

class ClockTask(context: Context, action: Int) : BaseTask(context, action) {

    private val clockUri = Uri.parse("content://com.coloros.alarmclock.ai")

    private fun startTimer(length: Int): Boolean {
        val extras = Bundle()
        extras.putInt(AlarmClock.EXTRA_LENGTH, length)
        extras.putBoolean("override_current_timer", true)
        return callClockProvider(context, "start_timer", extras)
    }

    private fun callClockProvider(context: Context, method: String, extras: Bundle?): Boolean {
        var client: ContentProviderClient? = null
        var success = false
        val callResult = kotlin.runCatching {
            // Acquiring the client and making the call both run inside runCatching, so a missing
            // provider or a remote failure leaves success false instead of throwing.
            client = context.contentResolver.acquireUnstableContentProviderClient(clockUri)
            client?.let {
                val result =
                    it.call("com.coloros.alarmclock.ai", method, null, extras)
                // Only a returned Bundle whose "result" int equals 1 counts as success; a null
                // Bundle or any other value is a failure.
                success = result?.getInt("result") == 1
            }
        }
        // Closed outside runCatching, so the client is released whether or not the call threw.
        client?.close()
        if (callResult.exceptionOrNull() != null) {
            LogUtils2.logWarning(TAG, "open clock timer fail")
        }
        return success
    }

    override fun executeTask() {
        if (configValue == null) {
            LogUtils2.logWarning(TAG, "config value is invalide")
            throw IllegalStateException("This configSettingValue is null.")
        }
        // AlarmClock.EXTRA_LENGTH is in seconds, so time is passed on as a length in seconds.
        if (!startTimer((configValue as ConfigSettingValue.ClockValue).time)) {
            throw IllegalStateException("start timer  fail.")
        }
    }

    companion object {
        private const val TAG = "ClockTask"
    }
}
