/*
 * Keeps the availability of task and trigger specs, and of the shortcuts built on them, in step
 * with what installed service packages and scene data report. It holds the results both in
 * SparseArray/SparseBooleanArray caches and in the database. init either starts the metadata load
 * or skips it, registers two content observers and a package-data-cleared receiver, and then waits
 * on readyLatch in a background coroutine. After the wait it runs a fixed sequence: check trigger
 * specs, check task specs, set specsLoaded, recompute shortcut availability, refresh scene data
 * and cards, and finally set ready and notify every SyncListener. Availability queries answer true
 * until specsLoaded is set and read the caches afterwards.
 */
package com.coloros.shortcuts.framework.management

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.util.SparseArray
import android.util.SparseBooleanArray
import app.AppContext
import app.KoinComponentHelper
import com.coloros.sceneservice.dataprovider.api.DataAbilityApi
import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.FeatureOptions
import com.coloros.shortcuts.framework.db.ShortcutChangeNotifyManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.KeyValueRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.engine.ipc.IPCManager
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaExecutor
import com.coloros.shortcuts.framework.service.loader.ShortcutMetaDataLoader
import com.coloros.shortcuts.helper.SceneLocationHelper
import com.coloros.shortcuts.utils.reviseShortcutTriggersLegacy
import permission.PermissionRepository
import app.scene.SceneProviderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.get
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 统一管理快捷指令相关数据的异步加载和同步
 *
 * 职责：
 * - 异步加载触发器、功能和场景元数据（通过 [readyLatch] 统一控制加载时机）
 * - 监听 SceneService 和场景数据变更
 * - 在 SceneService 或场景变更后更新快捷指令可用性
 * - 提供任务/触发器规格数据的可用性状态
 */
class ShortcutSyncManager private constructor() {

    /** 初始化流程是否完成 */
    @Volatile
    private var ready = false

    /**
     * Count of one, released by init's no-metadata branch or by onAsyncLoadFinished whether the
     * load succeeded or not; a second countDown on a released latch has no effect, so waiters are
     * only ever held back by the first load.
     */
    private val readyLatch = CountDownLatch(1)

    /**
     * Keyed by spec id and filled by checkTaskSpecs and checkTriggerSpecs; getTaskSpec and
     * getTriggerSpec return null for any id not yet seen, including every id before the init
     * coroutine has run the checks.
     */
    private var taskSpecs = SparseArray<TaskSpec>()
    private var triggerSpecs = SparseArray<TriggerSpec>()

    /** 数据是否已正式加载完成（区别于 [readyLatch] 的二元标志） */
    @Volatile
    private var specsLoaded = false

    /** 任务规格可用性缓存 */
    private val taskAvailability = SparseBooleanArray()

    /** 触发器规格可用性缓存 */
    private val triggerAvailability = SparseBooleanArray()

    /**
     * Used only when init is called with needLoadMetaData true; its completion callback is what
     * releases readyLatch in that case.
     */
    private val metaDataLoader = ShortcutMetaDataLoader()

    /** 场景回调列表 */
    private val callbacks = CopyOnWriteArrayList<SyncListener>()

    /** 场景控制能力数据提供者，通过 Koin 按需获取 */
    private val sceneResources: PermissionRepository? by lazy {
        // Lazy, so resolution happens at first use in checkTriggerSpecs rather than when the
        // singleton is built; a null result makes both scene lists empty there, which selects the
        // version-based checks.
        resolveSceneResources()
    }

    /** 用户画像变化Observer */
    private val sceneProfileObserver = object : ContentObserver(null) {
        // Hands the work to a coroutine through sceneProfileChange, so the observer callback
        // itself returns at once.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            LogUtils.logDebug(TAG, "mSceneProfileObserver onChange")
            sceneProfileChange()
        }
    }

    /** 手机状态变化Observer */
    private val sceneLocationObserver = object : ContentObserver(null) {
        // Refreshes phone status through sceneLocationChange on ShortcutsScope instead of doing
        // the work inside the callback.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            LogUtils.logDebug(TAG, "mSceneLocationObserver onChange")
            sceneLocationChange()
        }
    }

    /**  SceneService 变化广播接收者 */
    private val sceneServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val uri = intent.data
            // For ACTION_PACKAGE_DATA_CLEARED the intent data is a package: URI, so the
            // scheme-specific part is the cleared package's name; only the package in
            // SCENE_SERVICE_PACKAGE_NAME leads to a profile refresh.
            val packageName = uri?.schemeSpecificPart
            LogUtils.logDebug(TAG, "onReceive")
            if (SCENE_SERVICE_PACKAGE_NAME == packageName) {
                sceneProfileChange()
            }
        }
    }

    /** 当前场景服务版本号 */
    private var sceneServiceVersion: Long = 20301

    /** 当前支持服务版本号 */
    private var supportServicesVersion: Long = 10001

    /**
     * 初始化同步管理器，异步加载元数据并监听场景数据变更
     *
     * @param context 上下文
     * @param needLoadMetaData 是否需要加载触发器/功能/场景元数据
     */
    fun init(context: Context, needLoadMetaData: Boolean) {
        // With metadata loading the latch is released later, from the loader's callback; without
        // it the preload version is revised synchronously and the latch is released immediately,
        // so the coroutine below does not wait.
        if (needLoadMetaData) {
            metaDataLoader.asyncLoadAll { success ->
                onAsyncLoadFinished(success)
            }
        } else {
            revisePreloadVersion()
            readyLatch.countDown()
        }
        // Both observers are registered with notifyForDescendants true, so changes under child
        // URIs also reach them.
        DataAbilityApi.registerFinalUserProfileObserver(context, sceneProfileObserver, true)
        DataAbilityApi.registerPhoneStatusObserver(context, sceneLocationObserver, true)
        val scSceneServiceFilter = IntentFilter(Intent.ACTION_PACKAGE_DATA_CLEARED)
        scSceneServiceFilter.addDataScheme("package")
        // RECEIVER_NOT_EXPORTED keeps the receiver limited to broadcasts the system or this app
        // may deliver to non-exported receivers.
        context.registerReceiver(sceneServiceReceiver, scSceneServiceFilter, Context.RECEIVER_NOT_EXPORTED)
        // Read before the coroutine starts, so the version comparisons in the spec checks see the
        // installed versions rather than the field defaults.
        sceneServiceVersion = AppUtils.getAppVersionCode(context, SCENE_SERVICE_PACKAGE_NAME)
        supportServicesVersion = AppUtils.getAppVersionCode(context, SUPPORT_SERVICE_PACKAGE)
        //等待加载完成后更新可用性数据
        LogUtils.logDebug(TAG, "init")
        // If waitReady times out after TIMEOUT seconds, none of the steps run, ready stays false
        // and no listener is notified.
        ShortcutsScope.launch(Dispatchers.Default) {
            val result = waitReady()
            LogUtils.logDebug(TAG, "init wait result:$result")
            if (result) {
                // Both caches are filled before specsLoaded flips, so the availability queries
                // never read a half-built cache as false.
                checkTriggerSpecs(context)
                checkTaskSpecs(context)
                // 更新takeaway标记
                ShortcutRepo.getInstance().updateTakeAwayIds()
                // From here hasTaskSpec, isTaskAvailable and their trigger counterparts answer
                // from the caches; an id absent from a cache reads as not available.
                specsLoaded = true
                updateShortcutsAvailable()
                clearRemindDingtalkAutoOpen()
                // Legacy trigger revision, and the sensitive-data pass inside it, only follow an
                // actual metadata load.
                if (needLoadMetaData) {
                    reviseShortcuts()
                }
                // Passing false as the first argument keeps checkSceneProfileChange from notifying
                // listeners here, because the single notification at the end of this block covers
                // it.
                if (!AppUtils.isMetisSupported()) {
                    SceneProviderHelper.notifyShortcutDataUpdated()
                    checkSceneProfileChange(false, true)
                    refreshSceneLocation()
                }
                checkSceneServiceUpdate(context)
                clearDatabaseCache()
                updateShortcutCards()
                // Registered only after the bulk trigger writes in updateShortcutsAvailable and
                // clearRemindDingtalkAutoOpen have been made.
                ShortcutTriggerRepo.getInstance().addChangeListener(ShortcutChangeNotifyManager.getInstance())
                // Ready is set and callbacks run last, so a listener reacting to onSyncChanged
                // sees specs, shortcuts and cards already updated.
                setReady(true)
                callbacks.forEach { it.onSyncChanged() }
            }
        }
    }

    /**异步加载完成后被调用
     * @param success 异步加载是否成功
     */
    private fun onAsyncLoadFinished(success: Boolean) {
        LogUtils.logDebug(TAG, "init asyncLoadAll success:$success")
        // Released before the success check, so a failed load still unblocks waiters; only a
        // successful load stores the app version code in shared preferences, asynchronously.
        readyLatch.countDown()
        if (success) {
            SpUtils.putValueAsync(SHORTCUT_VERSION_SPNAME, SHORTCUT_VERSION_KEY, DeviceUtils.appVersionCode)
        }
    }


    /**
     * 设置初始化是否完成
     **/
    fun setReady(complete: Boolean) {
        this.ready = complete
    }

    /**
     * 等待元数据加载完成
     *
     * @return true 表示加载完成，false 表示超时
     */
    fun waitReady(): Boolean {
        // TIMEOUT is 8, so callers block for at most eight seconds.
        return waitForReady(TIMEOUT)
    }

    /**
     * 等待元数据加载完成
     *
     * @param timeoutSeconds 等待超时时间（秒）
     * @return true 表示加载完成，false 表示超时或被中断
     */
    fun waitForReady(timeoutSeconds: Long): Boolean {
        // Fast path once the latch is open; otherwise await returns false when the timeout elapses
        // before release.
        if (isReadyLatchReleased()) return true
        return try {
            readyLatch.await(timeoutSeconds, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            LogUtils.logWarn(TAG, "waitShortcutReady e:" + e.message)
            false
        }
    }

    /**
     * 注册场景回调
     *
     * @param callback 指定回调
     */
    fun addCallback(callback: SyncListener) {
        // The contains check stops duplicates, so each listener receives one onSyncChanged per
        // notification; the copy-on-write list lets notification loops iterate while listeners are
        // added or removed.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * 移除已注册场景回调
     *
     * @param callback 指定回调
     */
    fun removeCallback(callback: SyncListener) {
        // Removing a listener that was never added leaves the list unchanged.
        callbacks.remove(callback)
    }

    /**
     * 获取 TaskSpec 所有数据
     *
     * @param specId 指定 id
     * @return TaskSpec 所有数据
     */
    fun getTaskSpec(specId: Int): TaskSpec? {
        return taskSpecs.get(specId)
    }

    /**
     * 获取 TriggerSpec 所有数据
     *
     * @param specId 指定 id
     * @return TriggerSpec 所有数据
     */
    fun getTriggerSpec(specId: Int): TriggerSpec? {
        return triggerSpecs.get(specId)
    }

    /**
     * 查询任务规格是否在缓存中存在
     *
     * @param specId 任务规格 id
     * @return 存在则返回 true，否则返回 false
     */
    fun hasTaskSpec(specId: Int): Boolean {
        // Uses indexOfKey because the cached boolean may be false: this reports whether the id was
        // checked, not whether it is available, and it is false for every id before specsLoaded.
        return specsLoaded && taskAvailability.indexOfKey(specId) >= 0
    }

    /**
     * 查询触发器规格是否在缓存中存在
     *
     * @param specId 触发器规格 id
     * @return 存在则返回 true，否则返回 false
     */
    fun hasTriggerSpec(specId: Int): Boolean {
        return specsLoaded && triggerAvailability.indexOfKey(specId) >= 0
    }

    /**
     * 判断快捷指令是否能正常使用
     *
     * @param shortcut 快捷指令
     * @return true-可以使用 false-不可使用
     */
    fun isShortcutAvailable(shortcut: Shortcut): Boolean {
        // Only tasks are consulted, never triggers.
        val tasks = shortcut.tasks
        if (tasks.isEmpty()) {
            return true
        }
        for (shortcutTask in tasks) {
            val taskSpec = shortcutTask.spec
            // Tasks whose spec is null or belongs to another package are skipped, so they cannot
            // make the shortcut unavailable here.
            if (SUPPORT_SERVICE_PACKAGE == taskSpec?.packageName) {
                // Reads through isTaskAvailable, so before loading completes the task counts as
                // available, and afterwards an id that has not been cached reads as false.
                if (!isTaskAvailable(shortcutTask.specId)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 查询任务规格是否可用
     *
     * @param specId 任务规格 id
     * @return true-可用 false-不可用；元数据未加载时返回默认值 true
     */
    fun isTaskAvailable(specId: Int): Boolean {
        // SparseBooleanArray returns false for a missing key, so once loaded an unchecked id reads
        // as unavailable; for example, if specsLoaded is true and id 5 was never cached, the
        // result is false.
        return if (specsLoaded) taskAvailability[specId] else true
    }

    /**
     * 查询触发器规格是否可用
     *
     * @param specId 触发器规格 id
     * @return true-可用 false-不可用；元数据未加载时返回默认值 true
     */
    fun isTriggerAvailable(specId: Int): Boolean {
        return if (specsLoaded) triggerAvailability[specId] else true
    }

    /**
     * 通知场景用户画像数据变更
     */
    private fun sceneProfileChange() {
        // isReady is passed as the notify flag, so a profile change arriving before init completes
        // refreshes data without calling listeners.
        ShortcutsScope.launch(Dispatchers.Default) { checkSceneProfileChange(isReady(), false) }
    }

    /**
     * 通知地点数据变更
     */
    private fun sceneLocationChange() {
        ShortcutsScope.launch(Dispatchers.Default) { SceneLocationHelper.updateScenePhoneStatus() }
    }

    /**
     * 检查触发器任务数据可用性
     */
    private fun checkTriggerSpecs(context: Context) {
        // A null repository or a failing lookup path both end up as empty lists, which switch the
        // checks below to version comparison.
        val codeList = sceneResources?.getSceneIds() ?: emptyList()
        val triggerSceneIds = sceneResources?.getSupportedScenes() ?: emptyList()
        LogUtils.logDebug(TAG, "checkTriggerSpecs sceneServiceResourceIds: $codeList triggerSceneIds:$triggerSceneIds")
        val isCheckSceneVersion = codeList.isEmpty()
        val isSupportSceneIdScene = triggerSceneIds.isEmpty()
        try {
            val triggerSpecs = TriggerSpecRepository.getInstance().findAll()
            LogUtils.logDebug(TAG, "checkTriggerSpecs triggerSpecs size: ${triggerSpecs.size}")
            val updateTriggerSpecs: MutableList<TriggerSpec> = ArrayList()
            for (triggerSpec in triggerSpecs) {
                // A resourceId of 0 marks a trigger judged by its scene ids; any other value is
                // judged by resource id.
                val available = if (triggerSpec.resourceId == 0) {
                    isSceneIdTriggerAvailable(
                        triggerSpec, isSupportSceneIdScene, triggerSceneIds
                    )
                } else {
                    isSceneServiceTriggerAvailable(
                        context, triggerSpec, isCheckSceneVersion, codeList
                    )
                }
                // Only specs whose stored flag differs are collected for the single updateList
                // write, but every spec, changed or not, is placed in both caches.
                if (available != triggerSpec.isAvailable) {
                    LogUtils.logDebug(
                        TAG,
                        "triggerSpec :" + triggerSpec.resourceId + "," + triggerSpec.sceneIds + " available:" + triggerSpec.isAvailable + "->" + available
                    )
                    triggerSpec.isAvailable = available
                    updateTriggerSpecs.add(triggerSpec)
                }
                triggerAvailability.put(triggerSpec.id, available)
                this.triggerSpecs.put(triggerSpec.id, triggerSpec)
            }
            if (updateTriggerSpecs.isNotEmpty()) {
                TriggerSpecRepository.getInstance().updateList(updateTriggerSpecs)
            }
        } catch (e: Throwable) {
            // Catching Throwable leaves the specs handled before the failure in the caches and
            // skips the batched database write.
            LogUtils.logInfo(TAG, "checkTriggerSpecs error", e)
        }
    }

    private fun isSceneServiceTriggerAvailable(
        context: Context, triggerSpec: TriggerSpec, isCheckSceneVersion: Boolean, codeList: List<Int>
    ): Boolean {
        // 场景资源列表为空时按场景服务版本判断，否则按场景资源判断
        return if (isCheckSceneVersion) {
            // For example, an installed version of 20301 against a spec minimum of 20400 makes the
            // trigger unavailable.
            sceneServiceVersion >= triggerSpec.minSceneServiceVersion
        } else {
            LogUtils.logDebug(TAG, "spec.resourceId = ${triggerSpec.resourceId}")
            var available = codeList.contains(triggerSpec.resourceId)
            // Spec resourceId 10104 ignores the resource list and depends only on whether
            // SMARTDRIVE_PACKAGE_NAME is installed; this applies only when the resource list is
            // non-empty.
            if (triggerSpec.resourceId == 10104) {
                available = AppUtils.isAppInstalled(context, SMARTDRIVE_PACKAGE_NAME)
                LogUtils.logDebug(TAG, "isSmartDriveSupport: $available")
            }
            available
        }
    }

    private fun isSceneIdTriggerAvailable(
        triggerSpec: TriggerSpec, isCheckSceneVersion: Boolean, triggerSceneIds: List<String>
    ): Boolean {
        // 场景Id列表为空时按场景服务版本判断，否则按场景Id判断
        return if (isCheckSceneVersion) {
            sceneServiceVersion >= triggerSpec.minSceneServiceVersion
        } else {
            // Every scene id of the spec, as a string, must be supported: ids [3, 7] against ["3",
            // "7", "9"] pass, against ["3"] fail; null sceneIds give false, while an empty list
            // passes because containsAll of nothing is true.
            triggerSpec.sceneIds?.map { it.toString() }?.let { triggerSceneIds.containsAll(it) } ?: false
        }
    }

    /**
     * 获取触发器要求的最小场景服务版本号
     */
    private fun getNeedMinSceneServiceVersion(): Int {
        // Starting at 20301 keeps the result at or above that value; for specs with minimums 20100
        // and 20500, the result is 20500.
        var maxMinVersion = 20301
        val triggerSpecs = TriggerSpecRepository.getInstance().findAll()
        for (triggerSpec in triggerSpecs) {
            maxMinVersion = maxMinVersion.coerceAtLeast(triggerSpec.minSceneServiceVersion)
        }
        LogUtils.logDebug(TAG, "getNeedMinSceneServiceVersion : $maxMinVersion")
        return maxMinVersion
    }

    /**
     * 校验 TaskSpec 数据正确性，保证可用性数据正确
     */
    private fun checkTaskSpecs(context: Context) {
        // Runs before the loop, where isSupportedTask reads FeatureOptions.isNfcSupported.
        FeatureOptions.init(context)
        //从 IPCManager 中获取全局任务开关
        val enabledSwitches = IPCManager.getEnabledSwitches(context)
        val drasariaAvailableTags = DrasaRiaExecutor.getAvailableTags(context)
        val supportSceneIds = SceneAbilityApi.getSupportSceneList()
        LogUtils.logDebug(TAG, "supportSceneIds: $supportSceneIds")
        LogUtils.logDebug(TAG, "supportTaskTags: $enabledSwitches")
        try {
            val taskSpecs = TaskSpecRepo.getInstance().allTasks
            LogUtils.logDebug(TAG, "checkTaskSpecs taskSpecs size: ${taskSpecs.size}")
            val updateTaskSpecs: MutableList<TaskSpec> = ArrayList()
            for (taskSpec in taskSpecs) {
                // Specs from any package other than the three listed count as available, subject
                // only to the id check below.
                var available = when (taskSpec.packageName) {
                    SUPPORT_SERVICE_PACKAGE -> {
                        isSupportedTask(taskSpec, enabledSwitches)
                    }

                    SCENE_SERVICE_PACKAGE_NAME -> {
                        LogUtils.logDebug(TAG, "checkTaskSpecs taskSpec :${taskSpec.tag}")
                        isSceneServiceTaskSupported(taskSpec, supportSceneIds)
                    }

                    DRASARIA_PACKAGE_NAME -> {
                        LogUtils.logDebug(TAG, "checkTaskSpecs taskSpec : ${taskSpec.tag}")
                        isPantanalTaskSupported(taskSpec, drasariaAvailableTags)
                    }

                    else -> true
                }
                // Applies whatever the package, replacing the result above with an install check
                // of SMARTDRIVE_PACKAGE_NAME.
                if (taskSpec.id == 22001) { //判断智驾空间是否存在
                    available = AppUtils.isAppInstalled(context, SMARTDRIVE_PACKAGE_NAME)
                    LogUtils.logDebug(TAG, "isSmartDriveSupport: $available")
                }
                if (available != taskSpec.available) {
                    LogUtils.logDebug(
                        TAG, "taskSpec :" + taskSpec.id + " available:" + taskSpec.available + "->" + available
                    )
                    taskSpec.available = available
                    updateTaskSpecs.add(taskSpec)
                }
                // Caches the reconciled value, which equals available after the assignment above.
                taskAvailability.put(taskSpec.id, taskSpec.available)
                this.taskSpecs.put(taskSpec.id, taskSpec)
            }
            if (updateTaskSpecs.isNotEmpty()) {
                // Only the specs whose flag changed are saved, in one call.
                TaskSpecRepo.getInstance().saveTaskSpecs(updateTaskSpecs)
            }
        } catch (e: Exception) {
            LogUtils.logInfo(TAG, "checkTaskSpecs error", e)
        }
    }

    private fun isSupportedTask(
        taskSpec: TaskSpec, enabledSwitches: List<String>?
    ): Boolean {
        // The nfc and ultra_visual tags are gated on device support before the switch list is
        // consulted, so an enabled switch cannot override them.
        if ((taskSpec.tag == SUPPORT_TASK_NFC && !FeatureOptions.isNfcSupported()) || (taskSpec.tag == SUPPORT_TASK_ULTRA_VISUAL && !IPCManager.isUltraVisualSupportedSynced())) {
            return false
        }
        // A non-empty switch list decides by tag membership alone; otherwise the version is
        // compared, with a missing or non-numeric version read as 0 and therefore always passing.
        // For example, version "10002" against 10001 gives false.
        return if (!enabledSwitches.isNullOrEmpty()) {
            enabledSwitches.contains(taskSpec.tag)
        } else {
            val taskVersion = taskSpec.version?.toIntOrNull() ?: 0
            supportServicesVersion >= taskVersion
        }
    }


    /**
     * 判断 sceneService 任务是否支持
     * 场景列表为空时使用版本号判断，否则根据扩展信息中的资源Id判断
     */
    private fun isSceneServiceTaskSupported(taskSpec: TaskSpec, supportSceneIds: List<String>): Boolean {
        // An empty scene list falls back to comparing the task's version with the installed scene
        // service version, with a missing or non-numeric version read as 0.
        val checkSceneVersion = supportSceneIds.isEmpty()
        return if (checkSceneVersion) {
            val version = taskSpec.version?.toIntOrNull() ?: 0
            sceneServiceVersion >= version
        } else {
            LogUtils.logDebug(TAG, "isSupportSceneServiceTask checkSceneVersion is false")
            // 扩展信息中配置的资源Id需全部被场景控制能力支持
            val resourceIds = ResourceUtil.getIntArrayById(
                ResourceUtil.getArrayResIdByName(
                    taskSpec.extra
                )
            )
            // taskSpec.extra names an integer-array resource; if that resource cannot be read the
            // task is unavailable.
            resourceIds?.let { list -> supportSceneIds.containsAll(list.map { it.toString() }) } ?: false
        }
    }


    /**
     * 判断 Pantanal 任务是否支持
     * 首先检查 Pantanal 版本是否满足要求
     * 版本满足要求后，还需要检查 drasaria 能力是否支持该任务
     */
    private fun isPantanalTaskSupported(
        taskSpec: TaskSpec, drasariaAvailableTags: List<String>?
    ): Boolean {
        // Both conditions must hold: the package must be newer than 15000042, and the tag must be
        // in the available list; a null list counts as not supported.
        return AppUtils.isAppVersionNewer(
            AppContext.instance.context, DRASARIA_PACKAGE_NAME, 15000042
        ) && (drasariaAvailableTags?.contains(taskSpec.tag) ?: false)
    }


    /**
     * 清除包含钉钉提醒任务的快捷指令的自动打开状态
     */
    private fun clearRemindDingtalkAutoOpen() {
        // Every stored shortcut is scanned, and only those with hasRemindDingtalkTask have their
        // flag cleared.
        val allShortcuts = ShortcutRepo.getInstance().findAll()
        for (shortcut in allShortcuts) {
            if (shortcut.hasRemindDingtalkTask()) {
                clearAutoOpenState(shortcut)
            }
        }
    }

    /**
     * 清空快捷指令的钉钉提醒打开钉钉标记
     *
     * @param shortcut 快捷指令
     */
    private fun clearAutoOpenState(shortcut: Shortcut) {
        // The flag is set on the in-memory shortcut, and then the shortcut's triggers are what get
        // saved, through ShortcutTriggerRepo.
        shortcut.autoOpenState = false
        ShortcutTriggerRepo.getInstance().update(shortcut.triggers)
    }

    /**
     * 修正所有快捷指令数据
     */
    private fun reviseShortcuts() {
        // Legacy trigger revision runs on every shortcut; the sensitive-data pass runs only when
        // the saved app version equals 15000070.
        for (shortcut in ShortcutRepo.getInstance().findAll()) {
            reviseShortcutTriggersLegacy(shortcut)
            if (PreloadUtils.getSavedAppVersion() == 15000070L) {
                revisedSensitiveData(shortcut)
            }
        }
    }

    /**
     * 修正快捷指令的敏感数据
     *
     * @param shortcut 快捷指令
     */
    private fun revisedSensitiveData(shortcut: Shortcut) {
        LogUtils.logDebug(TAG, "revisedSensitiveData")
        try {
            // The shortcut is saved only when checkDecryptedData returns true; a failure is caught
            // per shortcut, so the loop goes on with the rest.
            if (shortcut.checkDecryptedData()) {
                ShortcutRepo.getInstance().updateShortcut(shortcut)
            } else {
                LogUtils.logDebug(TAG, "checkDecryptedData false\uff0cid\uff1a" + shortcut.id)
            }
        } catch (e: Throwable) {
            LogUtils.logInfo(TAG, "changeShortcuts error", e)
        }
    }


    /**
     * 更新快捷任务规格可用性状态
     */
    private fun updateShortcutsAvailable() {
        LogUtils.logDebug(TAG, "updateShortcutsAvailable")
        try {
            // One pass gathers every change, then writes run in a fixed order: triggers, tasks,
            // shortcuts, task specs and trigger specs; any Throwable stops the writes that have
            // not yet happened.
            val shortcuts = ShortcutRepo.getInstance().findAll()
            val changeShortcuts: MutableList<Shortcut> = mutableListOf()
            var needNotifyShortcutUpdate = false
            val changeShortcutTriggers: MutableList<ShortcutTrigger> = mutableListOf()
            val changeShortcutTasks: MutableList<ShortcutTask> = mutableListOf()
            val triggerSpecs: MutableList<TriggerSpec> = mutableListOf()
            val taskSpecs: MutableList<TaskSpec> = mutableListOf()
            for (shortcut in shortcuts) {
                // Both updaters run as separate statements, so trigger and task rows are
                // reconciled even when the other side is already unavailable.
                val isTriggerAvailable = updateTriggersAvailable(shortcut, changeShortcutTriggers)
                val isTaskAvailable = updateTasksAvailable(shortcut, changeShortcutTasks)
                // A shortcut is available only if all its triggers and tasks with non-null specs
                // are; for example, one unavailable task makes it false.
                val available = isTriggerAvailable && isTaskAvailable
                LogUtils.logDebug(
                    TAG,
                    "shortcut name:" + shortcut.name + " customName:" + shortcut.customName + " tag:" + shortcut.tag + " available:" + shortcut.available + "->" + available
                )
                if (shortcut.available != available) {
                    shortcut.available = available
                    changeShortcuts.add(shortcut)
                    // Only a changed shortcut of type 1 sets the flag passed to
                    // updateShortcutsBatch.
                    if (shortcut.type == 1) {
                        needNotifyShortcutUpdate = true
                    }
                }
                // The collectors run for every shortcut, not only changed ones, so a spec shared
                // by several shortcuts is added once per occurrence.
                collectTriggerSpecChanges(shortcut, triggerSpecs)
                collectTaskSpecChanges(shortcut, taskSpecs)
            }
            LogUtils.logDebug(
                TAG,
                "changeShortcuts:" + changeShortcuts.size + " taskSpec:" + taskSpecs.size + " triggerSpec:" + triggerSpecs.size + " changeShortcutTasks:" + changeShortcutTasks.size + " +changeShortcutTriggers:" + changeShortcutTriggers.size
            )
            if (changeShortcutTriggers.isNotEmpty()) {
                ShortcutTriggerRepo.getInstance().update(changeShortcutTriggers)
            }
            if (changeShortcutTasks.isNotEmpty()) {
                ShortcutTaskRepo.getInstance().update(changeShortcutTasks)
            }
            if (changeShortcuts.isNotEmpty()) {
                ShortcutRepo.getInstance().updateShortcutsBatch(changeShortcuts, needNotifyShortcutUpdate)
            }
            if (taskSpecs.isNotEmpty()) {
                TaskSpecRepo.getInstance().updateAllTaskSpecs(taskSpecs)
            }
            if (triggerSpecs.isNotEmpty()) {
                TriggerSpecRepository.getInstance().updateAll(triggerSpecs)
            }
        } catch (e: Throwable) {
            LogUtils.logInfo(TAG, "changeShortcuts error", e)
        }
    }

    /**
     * 收集快捷指令任务规格变化信息
     *
     * @param shortcut 待检查的快捷指令
     * @param taskSpecs 变化的任务规格输出列表
     */
    private fun collectTaskSpecChanges(shortcut: Shortcut, taskSpecs: MutableList<TaskSpec>) {
        for (shortcutTask in shortcut.tasks) {
            val taskSpec = shortcutTask.spec
            // Spec 23002 is rewritten on every run: view type 21 on the spec and on its config
            // settings when present, and revocable taken from supportTriggerIntermediate.
            if (taskSpec != null && taskSpec.id == 23002) {
                taskSpec.viewType = 21
                val configSetting = taskSpec.configSettings
                configSetting?.also { configSetting.viewType = 21 }
                taskSpec.revocable = FeatureUtils.supportTriggerIntermediate
                taskSpecs.add(taskSpec)
            }
        }
    }


    /**
     * 收集快捷指令触发器规格变化信息
     *
     * @param shortcut 待检查的快捷指令
     * @param triggerSpecs 变化的触发器规格输出列表
     */
    private fun collectTriggerSpecChanges(shortcut: Shortcut, triggerSpecs: MutableList<TriggerSpec>) {
        for (shortcutTrigger in shortcut.triggers) {
            val triggerSpec = shortcutTrigger.spec
            // Spec 10013 gets the same view type and revocable rule, and its config list is
            // replaced by a single ConfigSetting(21).
            if (triggerSpec != null && triggerSpec.id == 10013) {
                LogUtils.logDebug(
                    TAG, "checkForTriggerSpecChanges isSupportExpansionTime:${FeatureUtils.supportTriggerIntermediate}"
                )
                triggerSpec.viewType = 21
                triggerSpec.revocable = FeatureUtils.supportTriggerIntermediate
                val settings = ArrayList<ConfigSetting>()
                settings.add(ConfigSetting(21))
                triggerSpec.configSettingList = settings
                triggerSpecs.add(triggerSpec)
            }
        }
    }

    /**
     * 更新快捷指令附属触发器任务规格可用性状态
     *
     * @param shortcut 待检查的触发器
     * @return true-均可用，false-不可用
     */
    private fun updateTriggersAvailable(shortcut: Shortcut, changeShortcutTriggers: MutableList<ShortcutTrigger>): Boolean {
        var available = true
        for (trigger in shortcut.triggers) {
            val spec = trigger.spec
            // Triggers with a null spec are skipped entirely and do not affect the result.
            if (spec != null) {
                // 多选值转换为应用控制选择值
                val needUpdate = if (trigger.specId == 10013 && spec.viewType == 6) {
                    // 先更新配置
                    val multipleChoiceValue = trigger.configSettingValue
                    // Only a MultipleChoiceValue is converted: names and values are copied into a
                    // ControlAppChoiceValue of type "enable", and any other value leaves the
                    // trigger unchanged.
                    if (multipleChoiceValue is ConfigSettingValue.MultipleChoiceValue) {
                        val choiceValue = ConfigSettingValue.ControlAppChoiceValue()
                        choiceValue.names = multipleChoiceValue.names
                        choiceValue.values = multipleChoiceValue.values
                        choiceValue.type = "enable"
                        // 保存更改
                        trigger.configSettingValue = choiceValue
                        true
                    } else {
                        false
                    }
                } else false

                // A trigger is added at most once, when its value was converted, its availability
                // changed, or both.
                var triggerChange = needUpdate
                // The trigger's own flag is overwritten from the spec, so spec availability set by
                // checkTriggerSpecs flows down to stored triggers.
                if (trigger.available != spec.isAvailable) {
                    trigger.available = spec.isAvailable
                    triggerChange = true
                }
                if (triggerChange) {
                    changeShortcutTriggers.add(trigger)
                }
                LogUtils.logDebug(
                    TAG, "getTriggerAvailable specId:" + trigger.specId + " viewType:" + spec.viewType
                )
                if (!trigger.available) {
                    LogUtils.logDebug(
                        TAG, "getTriggerAvailable shortcutTrigger is not available:" + spec.nameResName
                    )
                    available = false
                }
            }
        }
        return available
    }


    /**
     * 更新快捷指令附属功能可用性状态
     *
     * @param shortcut 待检查的功能
     * @return true-均可用，false-不可用
     */
    private fun updateTasksAvailable(shortcut: Shortcut, changeShortcutTasks: MutableList<ShortcutTask>): Boolean {
        var available = true
        for (task in shortcut.tasks) {
            val spec = task.spec
            // Tasks with a null spec are skipped; a shortcut with no tasks counts as available
            // here.
            if (spec != null) {
                // The task's stored flag is copied from its spec, and only tasks whose flag
                // actually changed are added for the batched update.
                if (task.available != spec.available) {
                    task.available = spec.available
                    changeShortcutTasks.add(task)
                }
                if (!task.available) {
                    LogUtils.logDebug(TAG, "updateShortcutsAvailable shortcutTask is not available:" + spec.nameResName)
                    available = false
                }
            }
        }
        return available
    }


    /**
     * 清理DB缓存
     */
    private fun clearDatabaseCache() {
        // Reloads the key-value caches after the writes earlier in the init sequence.
        KeyValueRepo.getInstance().reloadCaches()
    }

    /**
     * 更新Preload版本号
     */
    private fun revisePreloadVersion() {
        val oldVersion = PreloadUtils.getOsVersion()
        val currentOsVersion = FeatureUtils.getOplusOsVersion()
        // The OS version is saved whenever it changes; the revocable refresh runs only when
        // crossing from below 33 to 33 or above, so 32 to 34 triggers it but 34 to 35 does not.
        if (oldVersion != currentOsVersion) {
            PreloadUtils.saveOsVersion()
            if (oldVersion < 33 && currentOsVersion >= 33) {
                TaskSpecRepo.getInstance().refreshRevocableSpec()
            }
        }
    }


    /**
     * 刷新场景手机状态数据
     */
    private fun refreshSceneLocation() {
        SceneLocationHelper.updateScenePhoneStatus()
    }

    /**
     * 场景用户画像刷新
     *
     * @param isSceneProfileChanged    是否通知用户画像更新
     * @param isNeedRevise             是否需要用户画像更新
     */
    private fun checkSceneProfileChange(isSceneProfileChanged: Boolean, isNeedRevise: Boolean) {
        // Listeners hear about it only when the helper reports an update and the caller asked for
        // notification.
        val updated = SceneLocationHelper.updateSceneLocationData(BaseApplication.appContext, isNeedRevise)
        LogUtils.logDebug(TAG, "checkSceneProfileChange $updated")
        if (updated && isSceneProfileChanged) {
            callbacks.forEach { it.onSyncChanged() }
        }
    }

    /**
     * 是否需要更新场景控制能力以及更新场景控制能力
     *
     * @param context Context
     */
    private fun checkSceneServiceUpdate(context: Context) {
        // Asks for an update only when the highest minimum required by any trigger exceeds the
        // installed version; for example, 20500 against 20301 calls checkUpdate with 20500.
        val versionCode = getNeedMinSceneServiceVersion()
        if (versionCode > sceneServiceVersion) {
            LogUtils.logDebug(TAG, "update sceneservice to version: $versionCode")
            SettingAbilityApi.checkUpdate(versionCode, 2, 4, context)
        }
    }

    /**
     * 更新卡片中的快捷指令数据
     */
    private fun updateShortcutCards() {
        // Empty descriptions are synced first; then the shortcuts behind unnamed card cells are
        // converted to GridCellInfo and written back to the card store.
        ShortcutRepo.getInstance().syncEmptyCardDescriptions()
        val shortcutIds = CardRepo.getInstance().findUnnamedShortcutIds()
        val allShortcuts = ShortcutRepo.getInstance().findByIds(shortcutIds)
        val shortcuts: MutableList<GridCellInfo> = mutableListOf()
        for (shortcut in allShortcuts) {
            shortcuts.add(shortcut.toShortcutCard())
        }
        CardRepo.getInstance().updateShortcuts(shortcuts)
    }

    companion object {
        private const val TAG = "ShortcutSyncManager"

        /**
         * 元数据加载等待超时时间（秒）
         */
        private const val TIMEOUT = 8L

        private const val SCENE_SERVICE_PACKAGE_NAME = "com.coloros.sceneservice"
        private const val SMARTDRIVE_PACKAGE_NAME = "com.coloros.smartdrive"
        private const val SUPPORT_SERVICE_PACKAGE = "com.coloros.support.services"
        private const val DRASARIA_PACKAGE_NAME = "com.oplus.pantanal.ums"
        private const val SUPPORT_TASK_NFC = "nfc"
        private const val SUPPORT_TASK_ULTRA_VISUAL = "ultra_visual"
        private const val SHORTCUT_VERSION_SPNAME = "shortcut"
        private const val SHORTCUT_VERSION_KEY = "app_version_long"

        /**
         * Eagerly built, and with a private constructor this is the only instance, so all callers
         * share the caches, latch and listener list.
         */
        private val instance: ShortcutSyncManager = ShortcutSyncManager()

        fun getInstance(): ShortcutSyncManager {
            return instance
        }
    }

    /**
     * 场景回调接口
     */
    interface SyncListener {
        /**
         * 支持指定场景可用性变化
         */
        fun onSyncChanged()
    }

    /**
     * 处理场景服务启动完成回调
     *
     */
    fun updateSpecForSceneInited() {
        // Re-runs both spec checks on the caller's thread, refreshing caches and spec rows, but
        // neither recomputes shortcut availability nor notifies listeners.
        LogUtils.logDebug(TAG, "updateSpecForSceneInited")
        checkTriggerSpecs( BaseApplication.appContext)
        checkTaskSpecs( BaseApplication.appContext)
    }

    /**
     * 通过 KoinComponentHelper 解析 PermissionRepository
     */
    private fun resolveSceneResources(): PermissionRepository? {
        // Called once, through the lazy sceneResources delegate.
        return KoinComponentHelper.get<PermissionRepository>()
    }

    /**
     * 初始化流程是否全部完成
     *
     * @return true 表示已完成，false 表示仍处于加载中
     */
    fun isReady(): Boolean {
        // Becomes true only at the end of init's coroutine, later than isReadyLatchReleased.
        return ready
    }

    /**
     * 判断 [readyLatch] 是否被释放（即异步加载流程是否已结束）
     *
     * @return true 表示加载流程结束，false 表示仍在进行中
     */
    fun isReadyLatchReleased(): Boolean {
        // A count of zero means the load has finished or been skipped, even though the post-load
        // sequence may still be running.
        return readyLatch.count == 0L
    }
}
