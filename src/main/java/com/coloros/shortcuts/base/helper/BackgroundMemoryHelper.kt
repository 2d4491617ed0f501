/*
 * Decides when the app's own process should kill itself after it moves to the background, on API
 * level 30 and higher only. Lifecycle callers report state through the switch methods and
 * setInTask, which set shared atomic flags. The background and overlay-dismiss paths call
 * postKillBackground, which replaces any pending work and posts scheduleKillRunnable on the IO
 * thread. That runnable posts killBackgroundRunnable two seconds later. killBackground2 then
 * checks the flags, the top package and the screen state before killing its own pid. Switching to
 * foreground or overlay removes both pending runnables, and killSelfApp2 separately kills every
 * process id ProcessUtils returns.
 */
package com.coloros.shortcuts.base.helper

import android.app.OplusActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import app.AppContext
import app.KoinComponentHelper
import app.support.Toggle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProcessUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 后台内存清理工具
 */
object BackgroundMemoryHelper {

    private const val TAG = "BackgroundMemoryHelper"

    /**
     * Set by switchToForeground2 and cleared by switchToBackground2; while true, canKill returns
     * false.
     */
    private val isForeground: AtomicBoolean = AtomicBoolean(false)

    private val isOverlay: AtomicBoolean = AtomicBoolean(false)

    /**
     * Mirrors the fromSwipe argument of setInTask; while true, canKill returns false.
     */
    private val inTask: AtomicBoolean = AtomicBoolean(false)

    /**
     * 1000 * 60 * 3 = 180000 ms, the default wait before scheduleKillRunnable runs.
     */
    private const val delayTime: Long = 1000 * 60 * 3

    /**
     * Second-stage wait, so the kill check runs delayMillis + 2000 ms after postKillBackground,
     * for example 182000 ms with the default.
     */
    private const val initialDelay: Long = 2000

    /**
     * Both runnables are held as fields so removeIoCallbacks can cancel the exact instance that
     * was posted.
     */
    private val scheduleKillRunnable = Runnable {
        scheduleKillBackground()
    }

    private val killBackgroundRunnable = Runnable {
        killBackground2()
    }

    /**
     * 是否有前台 Service，为 true 时不执行回收
     */
    private val isServiceForeground: AtomicBoolean = AtomicBoolean(false)

    /**
     * 获取sdk版本
     */
    @JvmStatic
    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * 判断当前进程名是否包含 pelbetix
     */
    private fun isPelbeTixPackage(): Boolean {
        return ProcessUtils.getCurrentProcessNameValue().contains("pelbetix")
    }

    /**
     * 判断是否在home包名中
     */
    private fun isHomePackage(packageName: String): Boolean {
        // Every package that can handle a MAIN/HOME intent is collected fresh on each call; a
        // match here triggers the 30 s retry in killBackground2.
        val proHome: MutableList<String> = ArrayList()
        val packageManager = AppContext.getContext().packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resolveInfoList) {
            // 设置应用不计入桌面包名列表
            if (resolveInfo?.activityInfo?.packageName == "com.android.settings") {
                continue
            }
            proHome.add(resolveInfo.activityInfo.packageName)
        }

        LogUtils2.logDebug(TAG, "resolveInfo size:${proHome.size}")
        return proHome.contains(packageName)
    }

    /**
     * 延迟 [initialDelay] 后杀死后台进程，避免卡顿
     */
    private fun scheduleKillBackground() {
        LogUtils2.logDebug(TAG, "killBackground delay ${initialDelay}ms to avoid freeze")
        ThreadUtils.postIoDelayed(killBackgroundRunnable, initialDelay)
    }

    /**
     * 是否可以执行回收
     */
    private fun canKill(): Boolean {
        // The Toggle check applies only in the pelbetix process; a missing Toggle counts as disabled
        // and does not block the kill.
        if (isPelbeTix()) {
            val toggle = KoinComponentHelper.injectFactory<Toggle>()
            val playCheck = toggle?.isEnabled() == true
            LogUtils2.logDebug(TAG, "playCheck:${playCheck}")
            // playCheck 为 true 时放弃回收
            if (playCheck) {
                return false
            }
        }
        // All four flags must be false for a kill; any one of them set blocks it.
        val result = !isForeground.get() && !isOverlay.get() && !inTask.get() && !isServiceForeground.get()

        LogUtils2.logDebug(TAG, "canKill:$result")
        return result
    }

    /**
     * 在非前台及没有透明 Activity 停留时执行 kill 操作
     */
    private fun killBackground2() {
        // Below API 30 the whole check is skipped and nothing is rescheduled.
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(
                TAG,
                "killBackground() isForeground:${isForeground}  isOverlay:${isOverlay} inTask:${inTask}",
            )
            if (canKill()) {
                val pm = AppContext.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
                val topPackageName = getTopPackageName()
                // If this app's own task is on top, there is no kill and no repost; a later
                // background switch has to post again.
                if (topPackageName == AppContext.getContext().packageName) {
                    LogUtils2.logDebug(TAG, "Shortcuts, give up")
                    return
                }

                // A launcher on top with the screen interactive retries through
                // postKillBackground(30000), which cancels pending runnables and reposts only if
                // canKill still holds; with the screen off or another app on top, the kill goes
                // ahead.
                if (isHomePackage(topPackageName) && pm?.isInteractive == true) {
                    LogUtils2.logDebug(TAG, "Home and screen on, post delay 30s again")
                    postKillBackground(1000 * 30)
                    return;
                }

                LogUtils2.logDebug(
                    TAG,
                    "kill  isForeground:${isForeground}  isOverlay:${isOverlay} inTask:${inTask}",
                )
                // The flags are read again because the top-package and home lookups take time, and
                // another thread may have switched to foreground or overlay meanwhile.
                if (canKill()) {
                    // Kills only this process's own pid.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }
        }
    }

    /**
     * 延迟 [delay] 毫秒后杀死当前应用的所有进程
     */
    @JvmStatic
    fun killSelfApp2(delay: Long = 3000L) {
        LogUtils2.logDebug(TAG, "killSelfApp() delay:$delay")
        // Runs on the IO thread after delay ms (3000 by default); nothing here removes this post,
        // so it cannot be cancelled.
        ThreadUtils.postIoDelayed({
            killSelfAppNow()
        }, delay)
    }

    /**
     * 立即杀死当前包名所有运行中的进程（在 IO 线程中执行）
     */
    private fun killSelfAppNow() {
        try {
            // A null list skips the loop; an exception is logged and stops the remaining kills.
            val pidList = ProcessUtils.getRunningProcessIds(AppContext.getContext())
            LogUtils2.logDebug(TAG, "killSelfApp() pidList:${pidList}")
            pidList?.forEach { pid ->
                LogUtils2.logDebug(TAG, "killSelfApp() killing process pid:${pid}")
                android.os.Process.killProcess(pid)
            }
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "killSelfApp() error", e)
        }
    }

    /**
     * 延迟指定时间（默认3分钟）后，执行后台清理操作
     */
    @JvmStatic
    fun postKillBackground(delayMillis: Long = delayTime) {
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(
                TAG,
                "postKillBackgroundDelay() isForeground: ${isForeground} serviceForeground: ${isServiceForeground}  isOverlay:${isOverlay}  delay:$delayMillis",
            )
            // Removing both stages first keeps at most one pending chain, so repeated calls
            // restart the timer instead of stacking kills.
            ThreadUtils.removeIoCallbacks(killBackgroundRunnable)
            ThreadUtils.removeIoCallbacks(scheduleKillRunnable)
            // If a flag already blocks the kill, nothing is posted and the cancelled chain stays
            // cancelled.
            if (canKill()) {
                ThreadUtils.postIoDelayed(scheduleKillRunnable, delayMillis)
            }
        }
    }

    /**
     * 记录当前页面状态
     * [fromSwipe]
     * 是否在任务记录栏中
     */
    @JvmStatic
    fun setInTask(fromSwipe: Boolean) {
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(TAG, "inTask:$fromSwipe")
            // The value is only stored and no work is posted or cancelled, so the next canKill is
            // the first to see it.
            inTask.set(fromSwipe)
        }
    }

    /**
     * 切换到后台，满足条件时执行回收判断
     */
    @JvmStatic
    fun switchToBackground2() {
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(
                TAG,
                "switchToBackground()  isOverlay${isOverlay}",
            )
            // Cleared before canKill so this call's own state does not block the kill.
            isForeground.set(false)
            if (canKill()) {
                postKillBackground()
            }
        }
    }

    /**
     * 切换到前台，取消待执行的回收
     */
    @JvmStatic
    fun switchToForeground2() {
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(TAG, "switchToForeground()")
            isForeground.set(true)
            // Cancels whichever stage is pending; a kill check that is already running still sees
            // isForeground through canKill.
            ThreadUtils.removeIoCallbacks(scheduleKillRunnable)
            ThreadUtils.removeIoCallbacks(killBackgroundRunnable)
        }
    }

    /**
     * 标记有透明 Activity 展示，取消待执行的回收
     */
    @JvmStatic
    fun switchToOverlay2() {
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(TAG, "switchToOverlay()")
            // Uses the same cancellation as switchToForeground2; isOverlay stays true until
            // switchDismissOverlay2 clears it.
            isOverlay.set(true)
            ThreadUtils.removeIoCallbacks(scheduleKillRunnable)
            ThreadUtils.removeIoCallbacks(killBackgroundRunnable)
        }
    }

    /**
     * 透明 Activity 消失后执行回收判断
     */
    @JvmStatic
    fun switchDismissOverlay2() {
        if (getSdkVersion() >= 30) {
            LogUtils2.logDebug(TAG, "switchDismissOverlay()  isForeground:${isForeground}")
            // If isForeground is still true, canKill fails and nothing is posted.
            isOverlay.set(false)
            if (canKill()) {
                postKillBackground()
            }
        }
    }

    /**
     * 获取栈顶包名
     */
    private fun getTopPackageName(): String {
        try {
            // Picks one of three version-specific sources, each asked for a single entry; only the
            // first entry's top activity is read.
            val androidN = ShortcutVersionUtils.isAndroidVOrLater()
            val runningTaskInfos = if (androidN) {
                OplusActivityManager().getRunningTasks(1)
            } else {
                if (ShortcutVersionUtils.isAndroidUOrLater()) {
                    com.oplusx.sysapi.app.a_2.a(1)
                } else {
                    com.oplus.compat.app.a_2.a(1)
                }
            }
            LogUtils2.logDebug(TAG, "RunningTaskInfos null?:${runningTaskInfos == null}")
            // A null list, an empty list, a missing top activity or any exception all yield an
            // empty string.
            return if (runningTaskInfos?.isNotEmpty() == true) {
                val topActivity = runningTaskInfos[0].topActivity
                topActivity?.packageName ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "getTopPackageName fail", e)
        }

        return ""
    }
    /**
     * The process name is read once, on first use, and cached for the life of the process.
     */
    private val pelbeTixLazy = lazy {
        isPelbeTixPackage()
    }

    fun isPelbeTix(): Boolean {
        return pelbeTixLazy.value
    }
}
