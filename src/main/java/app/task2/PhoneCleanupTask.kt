/*
 * Runs a one-shot phone cleanup on a background thread through ClearClient: scan first, then clean
 * once the scan finishes, then destroy the client. Every exit path, whether a thrown exception, a
 * scan error, a clean error or a finished clean, ends in destroyClientAsync, which schedules
 * destroy as a separate background job.
 */
package app.task2

import android.content.Context
import com.coloros.clear.aidl.client.ClearClient
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import app.shortcut.execution.BaseTask

class PhoneCleanupTask(context: Context, taskId: Int) : BaseTask(context, taskId) {

    override fun executeTask() {
        LogUtils2.logDebug(TAG, "execute")
        ThreadUtils.executeBackground { this.startScan() }
    }

    private fun startScan() {
        val clearClient = ClearClient(context, TAG)
        try {
            // Only exceptions thrown synchronously by scan are caught here; errors reported later
            // arrive through the listener callbacks instead.
            scan(clearClient)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "execute scan Exception#" + e.message)
            destroyClientAsync(clearClient)
        }
    }

    private fun destroyClientAsync(clearClient: ClearClient) {
        try {
            // The try covers only the scheduling call; an exception thrown later by destroy
            // happens outside it.
            ThreadUtils.executeBackground { this.destroyClient(clearClient) }
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "execute destroy Exception#" + e.message)
        }
    }

    private fun scan(clearClient: ClearClient) {
        LogUtils2.logDebug(TAG, "scan")
        clearClient.scan(object : ClearClient.IScanListener {
            // The scan results are ignored; cleanUp is started on the same client.
            override fun onScanFinish(size: Long, paths: List<String>, packages: List<String>) {
                cleanUp(clearClient)
            }

            override fun onScanError(errorCode: Int) {
                LogUtils2.logError(TAG, "scan failed, errorCode#$errorCode")
                destroyClientAsync(clearClient)
            }
        }, 0, context.packageName)
        LogUtils2.logDebug(TAG, "scan over")
    }

    private fun cleanUp(clearClient: ClearClient) {
        LogUtils2.logDebug(TAG, "cleanup")
        clearClient.cleanUp(object : ClearClient.ICleanListener {
            override fun onCleanFinish() {
                LogUtils2.logDebug(TAG, "cleanup onCleanFinish")
                destroyClientAsync(clearClient)
            }

            override fun onCleanError(errorCode: Int) {
                LogUtils2.logError(TAG, "cleanup onCleanError, errorCode#$errorCode")
                destroyClientAsync(clearClient)
            }
        })
    }

    private fun destroyClient(clearClient: ClearClient) {
        LogUtils2.logDebug(TAG, "destroyClient")
        clearClient.destroy()
    }

    companion object {
        private const val TAG = "PhoneCleanupTask"
    }
}
