/*
 * Works out which of this app's processes the code runs in, and lists the app's running process
 * ids. The current process name is looked up once and falls back to "UNKNOWN_PROCESS". It comes
 * from Application.getProcessName(), or else from matching Process.myPid() against the
 * ActivityManager's running processes. The name and the main-process and provider-process answers
 * are cached in lazy delegates, so they stay fixed for the life of the process. Both answers
 * compare the name with the package name from AppContext, which must be ready before the first
 * call.
 */
package com.coloros.shortcuts.base.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import app.AppContext

/**
 * 进程工具类
 */
object ProcessUtils {
    private const val TAG = "ProcessUtils"
    /**
     * With this fallback as the name, neither the main-process check nor the provider-process
     * check can match, so both report false.
     */
    private const val PROCESS_FALLBACK = "UNKNOWN_PROCESS"

    private val packageNameLazy = lazy { getPackageNameInternal() }
    private val mainProcessLazy = lazy { isMainProcessInternal() }
    private val providerProcessLazy = lazy { isProviderProcessInternal() }
    private val currentProcessNameLazy = lazy { getCurrentProcessNameInternal() }

    private fun getPackageNameInternal(): String = AppContext.instance.context.packageName

    // 获取包名
    fun getPackageName2(): String = packageNameLazy.value

    /**
     * These go through the lazies, so each comparison runs at most once per process.
     */
    private fun isMainProcessInternal(): Boolean = isMainProcess()
    private fun isProviderProcessInternal(): Boolean = isProviderProcess()

    private fun getCurrentProcessNameInternal(): String = getCurrentProcessName()

    // 获取当前进程名
    fun getCurrentProcessNameValue(): String = currentProcessNameLazy.value

    fun isMainProcessValue(): Boolean = mainProcessLazy.value

    fun isProviderProcessValue(): Boolean = providerProcessLazy.value

    /**
     * The cached answers under the property names some callers read.
     */
    val isMainProcess: Boolean
        @JvmName("isMainProcessCached") get() = isMainProcessValue()

    val isProviderProcess: Boolean
        /**
         * The same clash would occur with the public isProviderProcess() function.
         */
        @JvmName("isProviderProcessCached") get() = isProviderProcessValue()

    private fun getCurrentProcessName(): String {
        var processName: String? =
            // 方法一：通过Application的API获取
            Application.getProcessName()
        // When the framework call gives no name, the current pid is looked up in the
        // running-process list instead.
        if (processName == null) {
            processName = getProcessNameByPid(AppContext.instance.context, Process.myPid())
        }
        LogUtils2.logVerbose(TAG, "getCurrentProcessNameByApplication: processName = $processName")
        return processName ?: PROCESS_FALLBACK
    }

    // 判断是不是在主进程
    private fun isMainProcess(): Boolean {
        // 当前进程名和包名相同，才是在主进程
        return getPackageName2() == getCurrentProcessNameValue()
    }

    // 判断是不是在ContentProvider所在的进程
    @JvmStatic
    fun isProviderProcess(): Boolean {
        // provider所在的进程，名字永远叫做包名 + ":provider"
        val providerProcessName = "${getPackageName2()}:provider"
        // For example, with package "a.b", the name "a.b" is the main process, "a.b:provider" is
        // the provider process, and any other suffix is neither.
        return getCurrentProcessNameValue() == providerProcessName
    }

    // 获取本应用正在运行的进程ID，当前进程排在最后
    @JvmStatic
    fun getRunningProcessIds(context: Context): List<Int>? {
        // Only processes whose name contains the package name as a substring are kept, which
        // includes the main process and every ":suffix" process.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        val runningAppProcesses = am.runningAppProcesses
        val pids: MutableList<Int>?
        if (runningAppProcesses != null) {
            val threads: MutableList<ActivityManager.RunningAppProcessInfo> = ArrayList()
            for (info in runningAppProcesses) {
                if (info.processName.contains(context.opPackageName)) {
                    threads.add(info)
                }
            }
            pids = ArrayList(threads.size)
            for (info in threads) {
                pids.add(info.pid)
            }
            // The current pid is moved to the end, so [12, 34, 56] with own pid 34 becomes [12,
            // 56, 34]; if the own pid is absent, the order is kept.
            if (pids.contains(pid)) {
                pids.remove(pid)
                pids.add(pid)
            }
        } else {
            // null means the system gave no process list, while an empty list means no process
            // name matched.
            pids = null
        }
        return pids
    }

    // 根据进程ID获取进程名
    private fun getProcessNameByPid(context: Context, pid: Int): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = manager.runningAppProcesses
        if (processes != null) {
            // The first process with a matching pid wins; the result is null if none match or the
            // list is unavailable.
            return processes.find { it.pid == pid }?.processName
        }
        return null
    }

}
