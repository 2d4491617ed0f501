package com.coloros.shortcuts.framework.management

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.format.DateUtils
import android.widget.Toast
import app.KoinComponentHelper
import app.shortcut.execution.Dispatcher
import app.shortcut.execution.ExecutiveShortcut
import hook.ShortcutHook
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.base.utils.ResourceUtil.getStringFromAny
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.utils.MessageDialogHelp
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.ShortcutStatisticsUtils
import com.coloros.shortcuts.utils.SystemStateValueUtils
import com.coloros.shortcuts.utils.SystemUtils
import permission.PermissionUtils
import shortcut.NotificationParams
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 快捷指令管理类
 * 对外暴露执行快捷方式的方法和注册进度监听的方法
 */
class ShortcutManager private constructor(context: Context) {

    companion object {
        private const val TAG = "ShortcutManager"

        private const val EXECUTE_COMPLETE = 1
        private const val EXECUTE_FAIL = 2
        private const val EXECUTE_PROGRESS = 3
        private const val EXECUTE_SHORTCUT_NULL = 4
        private const val EXECUTE_PARTLY_COMPLETE = 5

        @Volatile
        private var instance: ShortcutManager? = null

        fun getInstance(context: Context): ShortcutManager {
            return instance ?: synchronized(this) {
                instance ?: ShortcutManager(context).also {
                    instance = it
                }
            }
        }
    }

    interface ExecuteListener {
        fun onStarted(shortcutId: Int)
        fun onProgress(shortcutId: Int, progress: Int)
        fun onFinished(shortcutId: Int)
    }

    private val context: Context = context.applicationContext

    /**
     * 主线程Looper构建的Handler，处理执行结果与进度
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                EXECUTE_COMPLETE -> {
                    LogUtils2.logVerbose(TAG, "EXECUTE_COMPLETE")
                    complete(msg.obj as ShortcutExecutionResult)
                }
                EXECUTE_FAIL -> {
                    LogUtils2.logNotice(TAG, "EXECUTE_FAIL")
                    fail(msg.obj as ShortcutExecutionResult)
                }
                EXECUTE_PROGRESS -> {
                    LogUtils2.logVerbose(TAG, "EXECUTE_PROGRESS")
                    handleProgress(msg.obj as ShortcutExecutionResult)
                }
                EXECUTE_SHORTCUT_NULL -> {
                    LogUtils2.logNotice(TAG, "EXECUTE_SHORTCUT_NULL")
                    handleShortcutNull(msg.obj as ShortcutExecutionResult)
                }
                EXECUTE_PARTLY_COMPLETE -> {
                    LogUtils2.logNotice(TAG, "EXECUTE_PARTLY_COMPLETE")
                    partlySuccess(msg.obj as ShortcutExecutionResult)
                }
            }
        }
    }

    /**
     * 当前一键执行的快捷指令
     */
    private var executiveShortcut: ExecutiveShortcut? = null

    /*
     * 执行前记录的原始值，恢复执行时写回任务配置
     */
    private var savedVolume: Int? = null

    private var ringVolume: Int? = null

    private var musicVolume: Int? = null

    /**
     * 指令执行进度监听器
     */
    private val listeners = mutableListOf<ExecuteListener>()

    /**
     * 执行快捷指令的记录
     */
    private val records = mutableListOf<ShortcutRecord>()

    private val executor = Dispatcher(mainHandler)

    private val shortcutRepository: ShortcutRepo = ShortcutRepo.getInstance()

    fun addExecuteListener(listener: ExecuteListener) {
        listeners.add(listener)
    }

    /**
     * 是否存在一键执行
     */
    fun hasOneKeyRunning(shortcutId: Int): Boolean {
        return executor.isBusy() && !isCurrentlyRunning(shortcutId)
    }

    fun clearExecutiveShortcut() {
        executiveShortcut = null
    }

    /**
     * 检测指令需要跳转询问
     */
    fun needAsk(shortcutId: Int, tasks: List<ShortcutTask>, triggers: List<ShortcutTrigger>): Boolean {
        if (!PreloadUtils.isShortcutSupported()) {
            LogUtils2.logVerbose(TAG, "needAsk, is not hot run")
            return false
        }

        val taskOpenApp = triggers.find { it.specId == 10013 }
        if (taskOpenApp == null) {
            LogUtils2.logVerbose(TAG, "needAsk, did not open app")
            return false
        }

        val taskWillJump = tasks.find {
            when (it.specId) {
                22001, 22002, 23002, 23007, 23008, 23009, 23010, 23011,
                24010, 24011, 24012, 24013, 24015, 24016, 23014, 22005 -> true
                else -> false
            }
        }
        if (taskWillJump == null) {
            LogUtils2.logVerbose(TAG, "needAsk, will not jump to another app")
            return false
        }
        val lastRunTime = SpUtils.getLong("shortcut", "auto_shortcut_need_ask_key" + shortcutId, 0L)
        val interval = System.currentTimeMillis().minus(lastRunTime)
        LogUtils2.logVerbose(TAG, "needAsk, currentTime: ${System.currentTimeMillis()}, " +
                "lastRunTime: $lastRunTime, interval: $interval")
        return interval < DateUtils.HOUR_IN_MILLIS && interval > 0
    }

    fun needQuickAskFilter(shortcutId: Int): Boolean {
        val lastRunTime = SpUtils.getLong("shortcut", "auto_shortcut_need_ask_key" + shortcutId, 0L)
        val interval = System.currentTimeMillis().minus(lastRunTime)
        LogUtils2.logVerbose(TAG, "needQuickAskFilter, currentTime: ${System.currentTimeMillis()}, " +
                "lastRunTime: $lastRunTime, interval: $interval")
        return interval < 3000L && interval > 0
    }

    fun recordAskTime(shortcutId: Int) {
        SpUtils.putValueAsync("shortcut", "auto_shortcut_need_ask_key" + shortcutId,
                System.currentTimeMillis())
        LogUtils2.logVerbose(TAG, "recordTimeForAsking, currentTime: ${System.currentTimeMillis()}")
    }

    fun resetAskingTime(shortcutId: Int) {
        SpUtils.putValueAsync("shortcut", "auto_shortcut_need_ask_key" + shortcutId, 0L)
        LogUtils2.logVerbose(TAG, "resetAskingTime")
    }

    private fun isCurrentlyRunning(shortcutId: Int): Boolean {
        with(ShortcutStateManager.getInstance()) {
            return currentShortcutId == shortcutId && state == 4
        }
    }

    fun removeListener(listener: ExecuteListener) {
        listeners.remove(listener)
    }

    /**
     * 跟随其他事件去执行的快捷指令
     *
     * @param ids 快捷指令 id
     * @param callingPackage 最近一个调用的包名
     * @param isRecovered 是否为恢复执行
     */
    fun executeAutoShortcuts(ids: List<Int>, callingPackage: String, isRecovered: Boolean) {
        LogUtils2.logFlow(TAG, "executeAutoShortcuts: $ids, isRecovered=$isRecovered")
        ShortcutsScope.launch(Dispatchers.Default) {
            for (shortcutId in ids) {
                val shortcut = shortcutRepository.findById(shortcutId)
                if (shortcut != null && !shortcut.autoOpenState) {
                    LogUtils2.logNotice(TAG, "shortcut $shortcutId switch is close, no need execute!!")
                    continue
                }
                shortcut?.refreshShortcutToNoNew()
                shortcut?.apply { callFrom = callingPackage }
                if (shortcut == null) {
                    LogUtils2.logAlert(TAG, "execute auto shortcuts, shortcut is null.")
                    sendShortcutNull(ShortcutExecutionResult.factory.createBasicResult(shortcutId,
                            2, isRecovered, callingPackage, "0:shortcut is null"))
                    continue
                }
                if (!shortcut.hadRun && isRecovered) {
                    sendFail(ShortcutExecutionResult.factory.createFromShortcut(
                            shortcut, true, shortcut.appendTaskIds("recover hadn't run")))
                    continue
                }

                val permissions = mutableListOf<String>().apply {
                    addAll(shortcut.shortcutNoGrantedPermission)
                    addAll(shortcut.registerAppNoGrantedPermission)
                }
                val filteredPermissions = PermissionUtils.filterPermissionGroups(permissions)
                if (filteredPermissions.isNotEmpty()) {
                    LogUtils2.logAlert(TAG, "execute auto shortcuts, error: $permissions")
                    sendFail(ShortcutExecutionResult.factory.createNoPermissionResult(shortcut,
                            PermissionUtils.getCombinedNotificationTips(filteredPermissions), isRecovered,
                            shortcut.appendTaskIds(PermissionUtils.getCombinedNotificationTips(filteredPermissions))))
                    continue
                }
                ShortcutStatisticsUtils.reportCommonShortcut(shortcut, "event_happend_autoshortcut")
                try {
                    val hook: ShortcutHook? = KoinComponentHelper.injectOrNull()
                    hook?.onShortcutExecute(shortcut)
                    // an incoming-call (10015) or SMS (10014) trigger fired: recorded for the personal-info page
                    CollectRecord.callCollect(shortcut)
                    CollectRecord.smsCollect(shortcut)
                    captureVolumes(shortcut.tasks)
                    val executiveShortcut = createExecutiveShortcut(context, shortcut, callingPackage, isRecovered)
                    executiveShortcut?.let { executor.enqueue(it) }
                } catch (e: Exception) {
                    LogUtils2.logNotice(TAG, "execute auto shortcuts, error: ${e.message}")
                    sendFail(ShortcutExecutionResult.factory.createFromShortcut(
                            shortcut, isRecovered, shortcut.appendTaskIds("create executive shortcut fail")))
                }
            }
        }
    }

    /**
     * 一键执行快捷指令
     */
    fun executeOneKeyShortcut(shortcut: Shortcut?, callingPackage: String): Boolean {
        LogUtils2.logVerbose(TAG, "execute one-key shortcut..")
        if (shortcut == null || !shortcut.isValid()) {
            LogUtils2.logVerbose(TAG, "executeOneKeyShortcut: It is not a valid shortcut.")
            return false
        }
        SystemUtils.waitDataReady()
        if (shortcut.hasDingtalkTask()) {
            showOfflineToast()
            return false
        }
        if (hasOneKeyRunning(shortcut.id)) {
            LogUtils2.logVerbose(TAG, "executeOneKeyShortcut hasOneKeyShortcutRunning")
            return false
        }

        ShortcutsScope.launch(Dispatchers.Default) {
            try {
                val shortcutToPublish = createExecutiveShortcut(context, shortcut, callingPackage, false)
                if (shortcutToPublish == null || !shortcutToPublish.allSatisfied() || !shortcutToPublish.allReady()) {
                    LogUtils2.logVerbose(TAG, "A one-key shortcut is not install or version does not match.")
                    return@launch
                }

                shortcutToPublish.setKeepAlive(false)
                val isCurRunning: Boolean
                with(ShortcutStateManager.getInstance()) {
                    isCurRunning = currentShortcutId == shortcut.id && state == 4
                }
                if (isCurRunning) {
                    withContext(Dispatchers.Main) {
                        MessageDialogHelp.showSingleAlertDialog(context, ArrayRes.shortcut_stop_execute) {
                            _: DialogInterface, _: Int ->
                            executiveShortcut?.apply {
                                resetAll()
                                executiveShortcut = null
                            }
                            ShortcutStateManager.getInstance().clearState()
                            executor.cancelCurrent()
                            for (listener in listeners) {
                                listener.onFinished(shortcut.id)
                            }
                        }
                    }
                } else {
                    executiveShortcut = shortcutToPublish
                    shortcutToPublish.start {
                        if (!executor.startIfIdle(shortcutToPublish)) {
                            LogUtils2.logNotice(TAG, "executeOneKeyShortcut There is already a running " +
                                    "one-key shortcut.")
                            sendFail(ShortcutExecutionResult.factory.createFromShortcut(
                                    shortcut, false, shortcut.appendTaskIds("There is already a running " +
                                    "one-key shortcut")))
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils2.logNotice(TAG, "Execute one-key shortcut, error: ${e.message}")
                sendFail(ShortcutExecutionResult.factory.createFromShortcut(
                        shortcut, false, shortcut.appendTaskIds(e.message)))
            }
        }
        return true
    }

    /**
     * 按 id 一键执行快捷指令
     */
    fun executeOneKeyShortcut(id: Int, context: Context, callingPackage: String): Boolean {
        LogUtils2.logVerbose(TAG, "execute one-key Shortcut")
        if (id <= 0) {
            LogUtils2.logVerbose(TAG, "executeOneKeyShortcut: Param <id> is negative.")
            return false
        }
        if (hasOneKeyRunning(id)) {
            LogUtils2.logVerbose(TAG, "executeOneKeyShortcut hasOneKeyShortcutRunning")
            return false
        }

        ShortcutsScope.launch(Dispatchers.Default) {
            val shortcut = shortcutRepository.findById(id)
            if (shortcut == null) {
                LogUtils2.logVerbose(TAG, "execute one-key shortcut, shortcut is null.")
                sendShortcutNull(ShortcutExecutionResult.factory.createBasicResult(id,
                        1, false, callingPackage, "shortcut is null"))
                return@launch
            }

            LogUtils2.logVerbose(TAG, "executeOneKeyShortcut createExecutiveShortcut")
            try {
                val shortcutToPublish = createExecutiveShortcut(context, shortcut, callingPackage, false)
                if (shortcutToPublish == null || !shortcutToPublish.allSatisfied() || !shortcutToPublish.allReady()) {
                    LogUtils2.logVerbose(TAG, "A one-key shortcut is not install or version does not match.")
                    return@launch
                }

                shortcutToPublish.setKeepAlive(true)
                val isCurRunning: Boolean
                with(ShortcutStateManager.getInstance()) {
                    isCurRunning = currentShortcutId == shortcut.id && state == 4
                }
                if (isCurRunning) {
                    withContext(Dispatchers.Main) {
                        MessageDialogHelp.showSingleAlertDialog(context, ArrayRes.shortcut_stop_execute) {
                            _: DialogInterface, _: Int ->
                            executiveShortcut?.apply {
                                resetAll()
                                executiveShortcut = null
                            }
                            executor.cancelCurrent()
                            ShortcutStateManager.getInstance().clearState()
                            for (listener in listeners) {
                                mainHandler.removeMessages(EXECUTE_PROGRESS)
                                listener.onFinished(shortcut.id)
                            }
                        }
                    }
                } else {
                    executiveShortcut = shortcutToPublish
                    shortcutToPublish.start {
                        if (!executor.startIfIdle(shortcutToPublish)) {
                            LogUtils2.logNotice(TAG, "executeOneKeyShortcut There is already a running " +
                                    "shortcut.")
                            sendFail(ShortcutExecutionResult.factory.createFromShortcut(
                                    shortcut, false, shortcut.appendTaskIds("There is already a running shortcut")))
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils2.logNotice(TAG, "execute one-key shortcut, error: ${e.message}")
                sendFail(ShortcutExecutionResult.factory.createFromShortcut(
                        shortcut, false, shortcut.appendTaskIds(e.message)))
            }
        }
        return true
    }

    private fun fail(result: ShortcutExecutionResult) {
        LogUtils2.logNotice(TAG, "${result.shortcutName} fail.")
        if (result.exception is CancellationException) {
            return
        }
        NotificationUtil.notifyShortcutHigh(NotificationParams(context, result.shortcutId,
                result.getDetailMessage(context), result.errorMessage, null, result.createPendingIntent()))
        when (result.type) {
            1 -> {
                LogUtils2.logVerbose(TAG, "fail: execute one key fail")
            }
            2 -> {
                ShortcutsScope.launch(Dispatchers.Default) {
                    val s = shortcutRepository.findById(result.shortcutId)
                    s?.apply {
                        isExecute = !result.recovered
                        hadRun = false
                        shortcutRepository.updateShortcut(this)
                    }
                }
            }
        }
        reportShortcutExecute(result.shortcutId, result.type, "1",
                      result.staticsFailIdAndReason, result.recovered, result.callFrom)
    }

    private fun handleShortcutNull(rst: ShortcutExecutionResult) {
        LogUtils2.logVerbose(TAG, "current shortcut is null, shortcutId=${rst.shortcutId}")
        NotificationUtil.notifyShortcutHigh(NotificationParams(context, rst.shortcutId,
                getStringFromAny(StringResources.shortcut_delete), null, null, rst.createPendingIntent()))
        reportShortcutExecute(rst.shortcutId, rst.type, "1",
                      rst.staticsFailIdAndReason, rst.recovered, rst.callFrom)
    }

    private fun partlySuccess(result: ShortcutExecutionResult) {
        LogUtils2.logVerbose(TAG, "${result.shortcutName} partly success, recovered ${result.recovered}")
        NotificationUtil.notifyShortcutHigh(NotificationParams(context, result.shortcutId,
                result.getNotificationTips(context), result.getFullMessage(context), null,
                result.createPendingIntent()))
        when (result.type) {
            1 -> {
                LogUtils2.logVerbose(TAG, "fail: execute one key fail")
            }
            2 -> {
                ShortcutsScope.launch(Dispatchers.Default) {
                    val s = shortcutRepository.findById(result.shortcutId)
                    s?.apply {
                        isExecute = !result.recovered
                        hadRun = false
                        shortcutRepository.updateShortcut(this)
                    }
                }
            }
        }
        reportShortcutExecute(result.shortcutId, result.type, "2",
                      result.staticsFailIdAndReason, result.recovered, result.callFrom)
    }

    private fun handleProgress(executionResult: ShortcutExecutionResult) {
        LogUtils2.logVerbose(TAG, "updateProgress: ${executionResult.state}")
        for (listener in listeners) {
            if (executionResult.state == 0) {
                listener.onStarted(executionResult.shortcutId)
            }
            listener.onProgress(executionResult.shortcutId, executionResult.state)

            if (executionResult.state == 100) {
                listener.onFinished(executionResult.shortcutId)
            }
        }
        if (executionResult.state == 100) {
            ShortcutStateManager.getInstance().clearState()
        }
    }

    private fun complete(result: ShortcutExecutionResult) {
        LogUtils2.logFlow(TAG, "id = ${result.shortcutId}, name = ${result.shortcutName}, recovered = ${result.recovered}" +
                " execute success")
        when (result.type) {
            2 -> {
                ShortcutsScope.launch(Dispatchers.Default) {
                    val shortcut = shortcutRepository.findById(result.shortcutId)
                    if (shortcut != null) {
                        // 对延时任务、普通任务的执行情况进行记录
                        updateShortcutAfterRun(shortcut, result)
                    }
                    val id = if (result.recovered) -result.shortcutId else result.shortcutId
                    val isReminder = shortcut?.tasks?.let {
                        mutableList -> mutableList.any { it.spec?.tag == "reminder" } }
                    LogUtils2.logVerbose(TAG, "isReminder=$isReminder")
                    if (result.showNotification) {
                        LogUtils2.logVerbose(TAG, "ShortcutManager--notifyShortcutHigh")
                        NotificationUtil.notifyShortcutHigh(NotificationParams(context, id,
                                result.getCompletedTips(context), result.getTaskDescription(context), null,
                                result.createPendingIntent(), isReminder))
                    }
                }
            }
            else -> {
                if (result.showNotification) {
                    val text = context.getString(StringResources.execution_success, result.shortcutName)
                    ToastUtils.showToastText(text)
                    NotificationUtil.notifyShortcut(context, result.shortcutId, result.getCompletedTips(context),
                            result.getTaskDescription(context), result.createPendingIntent())
                }
            }
        }
        reportShortcutExecute(result.shortcutId, result.type, "0",
                      result.staticsFailIdAndReason, result.recovered, result.callFrom)
    }

    private fun updateShortcutAfterRun(shortcut: Shortcut, rst: ShortcutExecutionResult) {
        // 对延时任务的执行情况进行记录
        if (shortcut.triggers.any { it.isTimeGapTrigger() || it.isTimePointTrigger() } && FeatureUtils.isSupportTriggerIntermediate()) {
            LogUtils2.logVerbose(TAG, "${rst.shortcutName} time gap update hadRun")
            shortcut.hadRun = !rst.recovered
            shortcut.isExecute = !rst.recovered
            shortcut.autoOpenState = computeAutoOpenState(shortcut, rst)
            restoreVolumes(shortcut.tasks, rst.recovered)
            shortcutRepository.updateShortcut(shortcut)
        }

        // 对普通任务的执行情况进行记录
        if (shortcut.supportRecover) {
            LogUtils2.logVerbose(TAG, "${rst.shortcutName} normal shortcut update")
            shortcut.hadRun = !rst.recovered
            restoreVolumes(shortcut.tasks, rst.recovered)
            shortcutRepository.updateShortcut(shortcut)
        }
    }

    private fun createExecutiveShortcut(
        context: Context,
        shortcut: Shortcut?,
        callingPackage: String,
        isRecovered: Boolean
    ): ExecutiveShortcut? {
        if (shortcut == null || !shortcut.isValid()) {
            LogUtils2.logAlert(TAG, "createExecutiveShortcut shortcut is bad")
            return null
        }
        return ExecutiveShortcut(context, shortcut, isRecovered, callingPackage)
    }

    private fun showOfflineToast() {
        val s = String.format(getStringFromAny(StringResources.feature_is_offline),
                getStringFromAny(StringResources.dingtalk_punch))
        ToastUtils.showToastTextWithDuration(s, Toast.LENGTH_SHORT)
    }

    private fun computeAutoOpenState(shortcut: Shortcut, rst: ShortcutExecutionResult): Boolean {
        val triggersOfDelay = shortcut.triggers.filter { it.isTimeGapTrigger() }
        val triggersOfTimePoint = shortcut.triggers.filter { it.isTimePointTrigger() }
        // 没有时间类触发时保持开启
        if (triggersOfTimePoint.isEmpty() && triggersOfDelay.isEmpty()) {
            return true
        }
        // 不重复的相对时间触发：恢复执行时保持开启，否则关闭
        if (triggersOfDelay.isNotEmpty()) {
            for (trigger in triggersOfDelay) {
                if (trigger.isNotRepeat()) {
                    return !rst.recovered
                }
            }
        }
        // 不重复的时间点触发：执行后关闭
        if (triggersOfTimePoint.isNotEmpty()) {
            for (trigger in triggersOfTimePoint) {
                if (trigger.isNotRepeat()) {
                    return false
                }
            }
        }
        return true
    }

    private fun restoreVolumes(tasks: MutableList<ShortcutTask>?, recovered: Boolean) {
        tasks?.forEach {
            when (it.spec?.id) {
                21001 -> {
                    if (recovered) {
                        return@forEach
                    }
                    (it.configSettingValues as? ConfigSettingValue.SeekBarValue)?.originValue = ringVolume
                }
                21006 -> {
                    if (recovered) {
                        return@forEach
                    }
                    (it.configSettingValues as? ConfigSettingValue.SeekBarValue)?.originValue = savedVolume
                }

                21004 -> {
                    if (recovered) {
                        return@forEach
                    }
                    (it.configSettingValues as? ConfigSettingValue.SeekBarValue)?.originValue = musicVolume
                }
            }
        }
    }

    private fun captureVolumes(tasks: MutableList<ShortcutTask>?) {
        tasks?.forEach {
            when (it.spec?.id) {
                21006 -> {
                    savedVolume = SystemStateValueUtils.getScreenBrightness(context, 25)
                }
                21001 -> {
                    SystemUtils.withSystemService(AudioManager::class.java) { captureRingVolume(it) }
                }
                21004 -> {
                    SystemUtils.withSystemService(AudioManager::class.java) { captureMusicVolume(it) }
                }
            }
        }
    }

    private fun captureRingVolume(audioManager: AudioManager) {
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
    }

    private fun captureMusicVolume(audioManager: AudioManager) {
        musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * 上报执行统计并保存执行记录
     */
    private fun reportShortcutExecute(shortcutId: Int, shortcutType: Int, result: String,
            failReason: String?, isRecover: Boolean, callerPackage: String?) {
        ShortcutsScope.launch(Dispatchers.Default) {
            val sb = StringBuilder()
            var shortcutName: String? = ""
            shortcutRepository.findById(shortcutId)?.also { sc ->
                for (task in sc.tasks) {
                    if (sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append(task.specId)
                }
                shortcutName = sc.realName
            }
            val params = LinkedHashMap<String, String>().apply {
                put("type", shortcutType.toString())
                put("task_id", sb.toString())
                put("result", result)
                put("fail_reason", StatisticsUtils.nullToEmpty(failReason))
                put("is_recover", StatisticsUtils.boolToString(isRecover))
                put("caller_package", StatisticsUtils.nullToEmpty(callerPackage))
                put("shortcut_name", StatisticsUtils.nullToEmpty(shortcutName))
            }

            val map = HashMap<String, String>().apply {
                put("param", StatisticsUtils.joinValues(params, "\$\$"))
            }
            StatisticsUtils.reportCommon("event_shortcut_execute", map)

            ShortcutRecord(shortcutId = shortcutId, timerTimeInMillis = System.currentTimeMillis())
            .also { record ->
                synchronized(records) { records.add(record) }
                ShortcutRecordRepo.getInstance().saveRecord(record)
            }
        }
    }

    private fun sendFail(result: ShortcutExecutionResult) {
        val msg = mainHandler.obtainMessage(EXECUTE_FAIL, result)
        mainHandler.sendMessage(msg)
    }

    private fun sendShortcutNull(result: ShortcutExecutionResult) {
        val msg = mainHandler.obtainMessage(EXECUTE_SHORTCUT_NULL, result)
        mainHandler.sendMessage(msg)
    }

    private fun Shortcut.appendTaskIds(msg: String?): String {
        val sb = StringBuilder()
        tasks.forEach {
            if (sb.isNotEmpty()) {
                sb.append(";")
            }
            sb.append("${it.id}:${msg}")
        }
        return sb.toString()
    }
}
