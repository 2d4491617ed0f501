/*
 * Decides which automatic shortcuts named in an incoming Bundle may run, then hands them to
 * ShortcutWorkManager. execute moves onto the IO dispatcher, takes a short wake lock and calls
 * handleBundle. handleBundle filters plain ids through shouldStartWork, and filters recovered ids
 * (a JSON map from shortcut id to trigger spec ids) through canRunRecoveredEntry. Both paths look
 * shortcuts up in ShortcutRepo and share the eligibility checks isAutoRunnable, isTimeGapRunnable
 * and isTriggerAllowed. Several checks also post notifications or report statistics. Plain and
 * recovered ids are enqueued as two separate work requests, and only the second is flagged as
 * recovered.
 */
package com.coloros.shortcuts.framework.service

import android.os.Bundle
import android.os.PowerManager
import app.bundle.BundleArgs
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.data.RecoveredShortcutIdsMap
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutExecutionResult
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.coloros.shortcuts.utils.ShortcutStatisticsUtils
import com.coloros.shortcuts.utils.SystemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortcut.NotificationParams

/**
 * Singleton reached through getInstance; the private constructor keeps other code from creating
 * more instances.
 */
class AutoShortcutExecuteManager private constructor() {

    /**
     * 执行自动指令
     */
    fun execute(bundle: Bundle) {
        // Returns at once, and filtering and enqueueing happen later on an IO thread, because
        // handleBundle does repository reads for every id.
        ShortcutsScope.launch {
            withContext(Dispatchers.IO) {
                //非无打扰执行
                if (!BundleArgs.isSilenceShow(bundle)) {
                    //先唤醒
                    wakePowerManager()
                    // handleBundle runs even if taking the wake lock failed, because
                    // wakePowerManager swallows every Throwable; a silent-show Bundle skips both
                    // steps, so none of its shortcuts execute.
                    handleBundle(bundle)
                }
            }
        }
    }

    /**
     * 查找快捷指令
     */
    private fun findShortcut(shortcutId: Int): Shortcut? {
        // Returns the row even when it is marked unavailable; only a warning is logged, and each
        // caller checks available itself.
        val shortcut = ShortcutRepo.getInstance().findById(shortcutId)
        if (shortcut != null && !shortcut.available) {
            LogUtils2.logWarn(TAG, "do not find shortcut id#$shortcutId")
        }
        // The guard skips building the verbose message when logging is off; realName is read
        // null-safely because the shortcut may be missing.
        if (LogUtils2.isLoggable()) {
            LogUtils2.logVerbose(TAG, "ShortcutId:$shortcutId  ${shortcut?.realName}")
        }
        return shortcut
    }

    /**
     * 基础可执行
     */
    private fun isAutoRunnable(shortcut: Shortcut): Boolean {
        // All six conditions must hold: available, type 2, auto-open on, getBackout(), hadRun and
        // no blocked Bluetooth trigger. For example, a shortcut with hadRun false is rejected
        // whatever its other flags are.
        return shortcut.available && shortcut.type == TYPE_AUTO_SHORTCUT && shortcut.autoOpenState && shortcut.getBackout() && shortcut.hadRun && isTriggerAllowed(
            shortcut
        )
    }

    /**
     * 时间间隔可执行
     */
    private fun isTimeGapRunnable(
        shortcut: Shortcut,
        trigger: ShortcutTrigger,
        isCheckRecovery: Boolean
    ): Boolean {
        //时间间隔不重复
        return if (trigger.isNotRepeat()) {
            // A non-repeating time-gap trigger does not need autoOpenState, while the repeating
            // branch below does; neither branch calls isTriggerAllowed, and getBackout only enters
            // through the caller's isCheckRecovery.
            shortcut.available && shortcut.type == TYPE_AUTO_SHORTCUT && shortcut.hadRun && isCheckRecovery
        } else {
            //时间间隔重复
            shortcut.available && shortcut.type == TYPE_AUTO_SHORTCUT && shortcut.autoOpenState && shortcut.hadRun && isCheckRecovery
        }
    }

    /**
     * 组合条件可执行
     */
    private fun shouldStartWork(shortcutId: Int): Boolean {
        // A missing shortcut is not runnable. Unlike isAutoRunnable, this path for plain ids
        // ignores hadRun and getBackout.
        val shortcut = findShortcut(shortcutId)
        shortcut ?: return false
        val canRun = shortcut.available && shortcut.type == TYPE_AUTO_SHORTCUT && shortcut.autoOpenState && isTriggerAllowed(
            shortcut
        )
        // needsExecution is evaluated before the results are combined, so its notification,
        // ask-time record and statistics happen even when canRun is false; short-circuiting would
        // change that.
        val needRun = needsExecution(shortcut)
        LogUtils2.logDebug(TAG, "startWorkManager canRun: $canRun  needRun: $needRun")
        return canRun && needRun
    }

    /**
     * 根据Map条目判断能否执行指令
     */
    private fun canRunRecoveredEntry(entry: Map.Entry<Int, List<Int>>): Boolean {
        // The entry value lists the trigger spec ids tied to this recovered shortcut; it decides
        // isCheckRecovery below and is passed to showRecoverNotification.
        val shortcutId = entry.key
        val shortcut = findShortcut(shortcutId)
        shortcut ?: return false
        var canRun = isAutoRunnable(shortcut)
        // With intermediate trigger support, each time-gap trigger overwrites canRun, so the last
        // such trigger decides and the isAutoRunnable result is discarded. Example: entry 7 ->
        // [10112], an available type-2 shortcut with a non-repeating time-gap trigger,
        // autoOpenState false and hadRun true gives isAutoRunnable false but final canRun true.
        if (ShortcutVersionUtils.supportTriggerIntermediate) {
            shortcut.triggers.forEach {
                if (it.isTimeGapTrigger()) {
                    canRun = isTimeGapRunnable(
                        shortcut, it, if (entry.value.contains(TRIGGER_ENTER_GPS_AREA)) {
                            true
                        } else {
                            shortcut.getBackout()
                        }
                    )
                }
            }
        }
        LogUtils2.logDebug(TAG, "shortcut is canRun = $canRun")
        // The entry is kept only when canRun holds and showRecoverNotification returns false;
        // showRecoverNotification is never called for entries that cannot run.
        val noNeedConfirm = if (!canRun) {
            false
        } else {
            //如果是需要再次确认则拦截;如果不能再次确认也不能拦截
            val showRecoverNotification =
                NotificationUtil.showRecoverNotification(shortcut, entry.value)
            LogUtils2.logDebug(TAG, "startWorkManager noNeedConfirm = ${!showRecoverNotification}")
            !showRecoverNotification
        }
        return noNeedConfirm
    }

    /**
     * 触发条件执行限制。蓝牙触发不能在电控连接蓝牙生效
     */
    private fun isTriggerAllowed(shortcut: Shortcut): Boolean {
        // The return inside the inline forEach leaves isTriggerAllowed at the first Bluetooth
        // bound or disconnect trigger, refusing only while the control center flag is set;
        // shortcuts with no such trigger, or no triggers at all, are allowed.
        shortcut.triggers.forEach {
            if (it.specId == TRIGGER_BLUE_BOUND || it.specId == TRIGGER_BLUE_DISCONNECT) {
                return if (AppUtils.isControlCenterFlagSet()) {
                    LogUtils2.logWarn(TAG, "current bluetooth is trigger by BluetoothDeviceProxy")
                    false
                } else {
                    true
                }
            }
        }
        return true
    }

    /**
     * 是否需要执行
     */
    private fun needsExecution(shortcut: Shortcut): Boolean {
        val context = BaseApplication.getAppContext()
        // The result is always !needAsk; the branches below differ only in their side effects.
        val needAsk = ShortcutManager.getInstance(context)
            .needAsk(shortcut.id, shortcut.tasks, shortcut.triggers)
        val needQuickAskFilter =
            ShortcutManager.getInstance(context).needQuickAskFilter(shortcut.id)
        LogUtils2.logDebug(TAG, "needAsk: $needAsk  needQuickAskFilter: $needQuickAskFilter")
        // With the quick-ask filter on, no notification, ask-time record or statistic is produced.
        return if (needQuickAskFilter) {
            !needAsk
        } else {
            // When asking is needed, a high-priority notification with the shortcut's name is
            // posted and the ask event reported; otherwise the ask time is recorded.
            if (needAsk) {
                NotificationUtil.notifyShortcutHigh(
                    NotificationParams(
                        context,
                        shortcut.id,
                        context.getString(
                            StringResources.auto_shortcut_execute_again_tips,
                            shortcut.realName
                        ),
                        null,
                        NotificationUtil.createNotificationAction(shortcut.id, false),
                        ShortcutExecutionResult.factory.createPendingIntent(
                            context,
                            shortcut.id,
                            shortcut.type
                        )
                    )
                )
                ShortcutStatisticsUtils.reportCommonShortcut(
                    shortcut,
                    "event_ask_if_run_again"
                )
            } else {
                ShortcutManager.getInstance(context).recordAskTime(shortcut.id)
            }
            // Reported whether or not the shortcut will run, whenever any trigger has the open-app
            // spec id 10013.
            if (shortcut.triggers.firstOrNull { it.specId == TRIGGER_OPEN_APP } != null) {
                ShortcutStatisticsUtils.reportCommonShortcut(
                    shortcut,
                    "event_autoshortcut_open_app"
                )
            }
            !needAsk
        }
    }

    /**
     * 处理Bundle数据
     */
    private fun handleBundle(data: Bundle) {
        SystemUtils.waitDataReady()
        val rawIntegerArrayList = data.getIntegerArrayList(KEY_SHORTCUT_IDS)
        // Null elements and ids failing shouldStartWork are dropped; a missing list leaves
        // shortcutIds null, which skips the plain enqueue below.
        val shortcutIds = rawIntegerArrayList?.filterNotNull()?.filter { shortcutId ->
            shouldStartWork(shortcutId)
        }
        //Bundle转Map实体
        val map = ShortcutGsonUtil.fromJson(
            data.getString(KEY_RECOVERED_SHORTCUT_IDS),
            RecoveredShortcutIdsMap::class.java
        )
        // Stays null when the JSON string or its map is absent, which skips the recovered enqueue.
        var recoverShortIds: List<Int>? = null
        map?.let {
            it.map?.let { map ->
                val recoverShortMap: MutableMap<Int, List<Int>?> = LinkedHashMap()
                // The LinkedHashMap keeps the parsed map's iteration order, so recovered ids are
                // enqueued in that order.
                for (entry in map) {
                    LogUtils2.logDebug(TAG, "entry=$entry")
                    val noNeedConfirm = canRunRecoveredEntry(entry)
                    if (noNeedConfirm) {
                        recoverShortMap[entry.key] = entry.value
                    }
                }
                recoverShortIds = recoverShortMap.keys.toList()
            }
        }
        LogUtils2.logVerbose(
            TAG,
            "startWorkManager shortcutIds:$shortcutIds recoverShortIds=$recoverShortIds"
        )
        //普通类型执行
        if (!shortcutIds.isNullOrEmpty()) {
            // Plain ids go out with isRecovered false, as one work request for the whole list.
            ShortcutWorkManager.enqueue(
                shortcutIds,
                false
            )
        }
        //重新触发
        if (!recoverShortIds.isNullOrEmpty()) {
            val shortcutIntIds: MutableList<Int> = ArrayList()
            for (recoverId in recoverShortIds!!) {
                val shortcut = ShortcutRepo.getInstance().findById(recoverId)
                // An id is skipped when its task list has no task that supports recovery; a null
                // task list, or a shortcut no longer found, lets the id through.
                if (shortcut != null && shortcut.tasks?.none { task -> task.supportRecover } == true) {
                    LogUtils2.logVerbose(
                        TAG,
                        "shortcutId=$recoverId is not recover and do not execute"
                    )
                    //判断是否是不重复时间指令
                    shortcut?.triggers?.filter { it.isTimeGapTrigger() }?.let {
                        if (it.isNotEmpty()) {
                            for (trigger in it) {
                                // A skipped shortcut with a non-repeating time-gap trigger has
                                // autoOpenState turned off and saved; the break keeps this to a
                                // single update.
                                if (trigger.isNotRepeat()) {
                                    LogUtils2.logVerbose(
                                        TAG, "contain time trigger, refresh"
                                    )
                                    ShortcutRepo.getInstance()
                                        .updateShortcut(shortcut.apply { autoOpenState = false })
                                    break
                                }
                            }
                        }
                    }
                    continue
                }
                shortcutIntIds.add(recoverId)
            }
            // Recovered ids go out as a separate request flagged true; if every id was skipped the
            // list is empty and AutoShortcutWorker executes nothing.
            ShortcutWorkManager.enqueue(
                shortcutIntIds,
                true
            )
        }
    }

    /**
     * 获取短暂的唤醒锁，防止CPU休眠
     */
    private fun wakePowerManager() {
        try {
            val pm: PowerManager? = BaseApplication.getAppContext()
                .getSystemService(PowerManager::class.java)
            // A partial wake lock keeps only the CPU on; with reference counting off, the timed
            // acquire releases it by itself after 3000 ms, so no release call is needed.
            pm?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SCENE_WAKELOCK_TAG)
                ?.run {
                    setReferenceCounted(false)
                    acquire(3000)
                }
        } catch (e: Throwable) {
            LogUtils2.logWarn(TAG, "wakePowerManager handleBundle " + e.message)
        }
    }

    companion object {
        private const val TAG = "AutoShortcutExecuteManager"
        /**
         * Bundle keys the sender of execute must use; the recovered value is a JSON string parsed
         * into RecoveredShortcutIdsMap.
         */
        private const val KEY_SHORTCUT_IDS = "shortcutIds"
        private const val KEY_RECOVERED_SHORTCUT_IDS = "recoveredShortcutIds"
        private const val SCENE_WAKELOCK_TAG = "SCENE:WAKELOCK_TAG"
        /**
         * Compared against Shortcut.type and ShortcutTrigger.specId in the checks above.
         */
        private const val TYPE_AUTO_SHORTCUT = 2
        private const val TRIGGER_BLUE_BOUND = 10005
        private const val TRIGGER_BLUE_DISCONNECT = 10006
        private const val TRIGGER_OPEN_APP = 10013
        private const val TRIGGER_ENTER_GPS_AREA = 10112

        /**
         * SYNCHRONIZED lazy creates the single instance once, even when getInstance is first
         * called from several threads.
         */
        private val instance: Lazy<AutoShortcutExecuteManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AutoShortcutExecuteManager() }

        fun getInstance(): AutoShortcutExecuteManager {
            return instance.value
        }
    }

}
