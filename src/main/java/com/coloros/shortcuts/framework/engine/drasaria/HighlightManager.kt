/*
 * Runs and queries highlight shortcuts through a lazily created DrasaRiaManager, and schedules
 * cleanup once calls go quiet. execShortcutAsync builds an argument Bundle and forwards results
 * and updates to the caller's callback, while queryShortcutById sends one Bundle per id on the IO
 * dispatcher. Each execution, each callback and each non-empty query restarts one shared 60 second
 * timer on the main looper, so the cleanup runnable runs only after a full minute with no
 * activity.
 */
package com.coloros.shortcuts.framework.engine.drasaria

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.oplus.matrix.service.ShortcutResult
import com.oplus.matrix.service.a_2
import com.oplus.pantanal.drasaria.manager.DrasaRiaManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

object HighlightManager {

    private val drasaRiaManager by lazy {
        createDrasaRiaManager()
    }

    private val mainHandler by lazy {
        createMainHandler()
    }

    private val cleanupTask by lazy {
        createCleanupTask()
    }

    /**
     * 执行快捷指令，结果通过回调返回
     */
    @JvmStatic
    fun execShortcutAsync(shortcutId: Long, packageName: String, callback: ShortcutCallback?, shortcutType: Int, isManual: Boolean) {
        LogUtils2.logDebug("HighlightProxy", "execShortcutAsync shortcutId:$shortcutId")
        // The timer is restarted both here and in each callback, so a long-running shortcut that
        // keeps sending updates postpones cleanup.
        drasaRiaManager.c(shortcutId, buildShortcutBundle(packageName, shortcutType, isManual), object : a_2 {
            override fun onResult(data: ShortcutResult) {
                LogUtils2.logDebug("HighlightProxy", "shortcutCallback onResult $data")
                callback?.onResult(data)
                restartIdleTimer()
            }

            override fun onUpdate(data: ShortcutResult) {
                LogUtils2.logDebug("HighlightProxy", "shortcutCallback onUpdate $data")
                callback?.onUpdate(data)
                restartIdleTimer()
            }
        })
        restartIdleTimer()
    }

    @JvmStatic
    private fun buildShortcutBundle(packageName: String, shortcutType: Int, isManual: Boolean): Bundle {
        val args = Bundle()
        // For shortcutType 30001 the bundle gets three extra arguments: a date range from 30 days
        // ago (30*24*60*60*1000 = 2,592,000,000 ms before now) to today, the whole-day time range
        // 00:00:00 to 23:59:59, and a third argument of 0.
        if (shortcutType == 30001) {
            val simuArg1 = ShortcutGsonUtil.toJson(arrayOf(
                    TimeUtils.formatDate(Date(System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L), "yyyy-MM-dd"),
                    TimeUtils.formatDate(Date(), "yyyy-MM-dd")))
            val simuArg2 = ShortcutGsonUtil.toJson(arrayOf("00:00:00", "23:59:59"))
            args.putString("simu:\$args1", simuArg1)
            args.putString("simu:\$args2", simuArg2)
            args.putInt("simu:\$args3", 0)
            LogUtils2.logDebug("HighlightProxy", "execShortcutSync packageName:$packageName,simu:\$args1:$simuArg1,simu:\$args2:$simuArg2,simu:\$args3:1")
        }
        args.putString("productApp", packageName)
        // isAutoExec is the inverse of isManual, so a manual run sends false.
        args.putBoolean("isAutoExec", isManual.not())
        return args
    }

    private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    private fun createDrasaRiaManager(): DrasaRiaManager = DrasaRiaManager(AppContext.instance.getApplication())

    private fun restartIdleTimer() {
        // Removing the pending runnable first keeps only one cleanup scheduled, because
        // cleanupTask is the same lazily created instance on every call.
        mainHandler.removeCallbacks(cleanupTask)
        // Reschedule the manager cleanup after 60 s without activity.
        mainHandler.postDelayed(cleanupTask, 60_000L)
    }

    private fun runCleanup() {
        drasaRiaManager.g()
    }

    @JvmStatic
    suspend fun queryShortcutById(shortcutIds: LongArray): LongArray? {
        LogUtils2.logDebug("HighlightProxy", "queryShortcutById array:${shortcutIds.size}")
        // An empty array returns null without touching the manager or the timer.
        if (shortcutIds.isEmpty()) {
            return null
        }
        return withContext(Dispatchers.IO) {
            val args = shortcutIds.map { shortcutId ->
                Bundle().also {
                    it.putLong("shortcutId", shortcutId)
                }
            }
            val shortcuts = drasaRiaManager.f(args, null)
            val list = shortcuts.j()?.getParcelableArrayList<Bundle>("shortcutBundleList")
            LogUtils2.logDebug("HighlightProxy", "queryShortcutById:$shortcuts,list:$list")
            restartIdleTimer()
            // A missing bundle or list yields null; each returned bundle contributes its
            // shortcutId, which defaults to 0 when absent.
            list?.map { it.getLong("shortcutId") }?.toLongArray()
        }
    }

    private fun createCleanupTask(): Runnable = Runnable { runCleanup() }

    interface ShortcutCallback {
        fun onResult(data: ShortcutResult?)
        fun onUpdate(data: ShortcutResult?)
    }
}
