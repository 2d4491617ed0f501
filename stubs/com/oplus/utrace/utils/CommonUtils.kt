// Stand-in for the UTrace SDK's com.oplus.utrace.utils.CommonUtils: runs work on the SDK's
// executor (dropped once it is shut down) and names the current process.
package com.oplus.utrace.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

object CommonUtils {

    @JvmStatic
    fun execute(executor: ExecutorService, block: () -> Unit) {
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            Log.w("UTrace.Sdk.Utils", "execute rejected: ${e.message}")
        }
    }

    @JvmStatic
    fun getProcessName(context: Context?): String {
        val am = context?.getSystemService(ActivityManager::class.java) ?: return ""
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName.orEmpty()
    }
}
