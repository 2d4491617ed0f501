/*
 * Sets up each app process in two phases: attachBaseContext registers the context holder and
 * starts a background low-storage check, then onCreate runs synchronous per-process setup and
 * launches a coroutine on the IO dispatcher that initializes the remaining subsystems according to
 * the process name. In the main process, that coroutine also runs an upgrade check. The check
 * compares the last-run version with the current one to remove old notification channels and to
 * decide whether metadata must be reloaded. The companion object holds a started-activity counter
 * and weak references to created activities. ActivityTracker updates both once a subclass calls
 * registerActivityCallbacks, and hasStartedActivity and finishAllActivities read them.
 */
package com.coloros.shortcuts

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import app.AppContext
import app.KoinComponentHelper
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProcessUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.StdIdUtil
import com.coloros.shortcuts.base.utils.StorageUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.FeatureOptions
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.engine.ipc.IPCManager
import com.coloros.shortcuts.framework.engine.drasaria.HighlightLauncherCardHelper
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaHelper
import com.coloros.shortcuts.framework.management.DependencyPackageMonitor
import com.coloros.shortcuts.framework.management.MatrixPackageChangeDispatcher
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.utils.LogHelper
import com.coloros.shortcuts.utils.NotificationUtil
import com.customer.feedback.sdk.FeedbackHelper
import com.oplus.card.request.CardReqFacade
import app.oplus.init.PrinodorInitializer
import com.coloros.shortcuts.utils.ThreadUtils as BackgroundExecutor
import legacy.LegacyInitializer
import permission.PermissionRepository
import app.support.EnvSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.system.exitProcess

/**
 * 应用入口
 */
open class BaseApplication : Application() {

    companion object {
        private const val TAG = "BaseApplication"

        /**
         * 应用程序是否启动计数
         */
        private var startedActivityCount = 0

        /**
         * 所有已创建 Activity
         */
        private val activityRefs = mutableListOf<WeakReference<Activity>>()

        /**
         * Not stored here but read from AppContext on each access; attachBaseContext calls
         * AppContext.init before any other setup, so the accessors resolve from then on.
         */
        val appContext: Context @JvmName("appContextValue") get() = AppContext.getContext()

        /**
         * The same application context, under the names the callers use.
         */
        @JvmStatic
        fun getContext(): Context = appContext

        fun getAppContext(): Context = appContext

        val instance: Application @JvmName("instanceValue") get() = AppContext.getApplication()

        /**
         * getInstance and getApplication both return the same instance property and differ only in
         * name.
         */
        fun getInstance(): Application = instance

        fun getApplication(): Application = instance

        /**
         * True while at least one activity is between onActivityStarted and onActivityStopped; the
         * counter is changed only by ActivityTracker, so it stays false if
         * registerActivityCallbacks was never called.
         */
        val hasStartedActivity get() = startedActivityCount > 0

        fun finishAllActivities() {
            LogUtils2.logDebug(TAG, "exitAllActivity: size=${activityRefs.size}")
            // Dereferences each weak reference, drops those already cleared, and finishes the
            // rest; map builds a separate list, so removals from activityRefs in
            // onActivityDestroyed do not alter the list being iterated.
            activityRefs.map { it.get() }.toList().filterNotNull().forEach { it.finish() }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        LogUtils2.logDebug(TAG, "attachBaseContext")
        // Must come before initOnAttachBaseContext so that the companion accessors and later setup
        // can resolve the context.
        AppContext.init(this)
        initOnAttachBaseContext()
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils2.logDebug(TAG, "onCreate")
        // The synchronous step runs first; the coroutine started by initAsyncOnCreate then runs on
        // the IO dispatcher alongside whatever follows onCreate.
        initOnCreate()
        initAsyncOnCreate()
    }

    override fun onTerminate() {
        super.onTerminate()
        LogUtils2.logInfo(TAG, "onTerminate")
        // Pairs with LogHelper.init in initAsyncOnCreate.
        LogHelper.unregister()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LogUtils2.logDebug(TAG, "onTrimMemory level: $level")
        // Only the UI-hidden level switches memory handling to background mode; ActivityTracker
        // switches it back when an activity is created or resumed.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            BackgroundMemoryHelper.switchToBackground2()
        }
    }

    /**
     * Runs in every process; the storage check filters to the main process itself, while launcher
     * card providers and the DrasaRia preload are set up only in the main process, the preload off
     * the calling thread.
     */
    protected open fun initOnAttachBaseContext() {
        LogUtils2.logDebug(TAG, "initOnAttachBaseContext")
        checkLowStorage()
        if (ProcessUtils.isMainProcessValue()) {
            HighlightLauncherCardHelper.registerProviders()
            BackgroundExecutor.execute { DrasaRiaHelper.preload() }
        }
    }

    /**
     * 检测当前是否空间不足
     */
    private fun checkLowStorage() {
        // The storage query runs on the IO dispatcher so attach is not blocked; if the main
        // process is low on storage, a toast is shown on the main thread and the process exits
        // with status 0, and in every other case, non-main processes included, only a log line is
        // written.
        ShortcutsScope.launch(Dispatchers.IO) {
            if (ProcessUtils.isMainProcessValue() && StorageUtils.isLowStorage()) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToastMessage("磁盘空间不足，请清理后再使用")
                    LogUtils2.logWarning(TAG, "checkStorage exit")
                    exitProcess(0)
                }
            } else {
                LogUtils2.logInfo(TAG, "checkStorage available")
            }
        }
    }

    /**
     * 初始化
     */
    protected open fun initOnCreate() {
        if (ProcessUtils.isMainProcessValue()) {
            // Resolved through Koin, so Koin must already be started; ShortcutApplication starts
            // it in initOnAttachBaseContext, which runs before onCreate.
            KoinComponentHelper.get<PermissionRepository>().init(this)
            registerDependencyFor(this)
        } else if (ProcessUtils.isProviderProcessValue()) {
            registerDependencyFor(this)
        } else {
            try {
                val processName = ProcessUtils.getCurrentProcessNameValue()
                // Every process other than main and provider gets its own WebView data directory
                // named after the process, since WebView data cannot be shared across processes;
                // the call throws if WebView is already in use here, so failures are only logged.
                WebView.setDataDirectorySuffix(processName)
            } catch (it: Throwable) {
                LogUtils2.logDebug(TAG, "setDataDirectorySuffix fail it=$it")
            }
        }
    }

    private fun registerDependencyFor(context: Context) {
        DependencyPackageMonitor.init(context)
        // On each change of the watched package, only the installed flag is forwarded to
        // MatrixPackageChangeDispatcher; the first two callback arguments are ignored.
        DependencyPackageMonitor.register("com.oplus.matrix") { _, _, installed ->
            MatrixPackageChangeDispatcher.dispatch(installed)
        }
    }

    protected open fun initAsyncOnCreate() {
        ShortcutsScope.launch(Dispatchers.IO) {
            val context = AppContext.getContext()

            // These three run in every process before branching; PreloadUtils is initialized
            // before runFirstLaunchCheck reads the stored old version through it.
            StdIdUtil.init()
            PreloadUtils.init()
            LogHelper.init(context)

            val processName = ProcessUtils.getCurrentProcessNameValue()
            LogUtils2.logDebug(TAG, "initOnCreate processName：$processName")
            // Process names are matched exactly: the main process runs the full setup in sequence,
            // feedbackWeb only configures the feedback SDK, and any other process, such as the
            // provider process, only logs.
            when (processName) {
                "com.coloros.shortcuts" -> {
                    RomUpdateManager.initData()
                    DrasaRiaHelper.initData()
                    FeatureOptions.init(context)
                    IPCManager.init(context)
                    runFirstLaunchCheck()
                    // Created after runFirstLaunchCheck has removed the older channels.
                    NotificationUtil.createReminderNotificationChannel(context)
                    CardReqFacade.init(context)
                    // Android U and later use Prinodor, and earlier releases use the legacy
                    // initializer.
                    if (ShortcutVersionUtils.isAndroidUOrLater()) {
                        PrinodorInitializer.initPrinodor(context)
                    } else {
                        LegacyInitializer.init(context)
                    }
                }
                "com.coloros.shortcuts:feedbackWeb" -> initFeedbackSdk()
                else -> LogUtils2.logInfo(TAG, "initAsyncOnCreate, not need: $processName")
            }
        }
    }

    /**
     * 根据上次运行的版本处理升级相关逻辑，并上报首次使用
     */
    private fun runFirstLaunchCheck() {
        // This value drives both the channel cleanup and the metadata reload decision.
        val oldVersion: Long = PreloadUtils.getOldShortcutVersion()
        LogUtils2.logDebug(TAG, "oldVersion = $oldVersion")
        deleteOldNotificationChannels(oldVersion)
        preloadUpgrade(oldVersion)

        // 第一次启动向后台上报数据
        if (SpUtils.getBoolean("shortcut", "first_time_use_app", true)) {
            StatisticsUtils.reportEvent("event_new_user")
            SpUtils.putValue("shortcut", "first_time_use_app", false)
        }
    }

    /**
     * 从 10006 及以下版本升级时删除旧的通知渠道
     */
    private fun deleteOldNotificationChannels(oldVersion: Long) {
        // The bound is inclusive: an oldVersion of 10006 deletes both channels, and 10007 deletes
        // neither.
        if (oldVersion <= 10006L) {
            getSystemService(NotificationManager::class.java)?.let {
                it.deleteNotificationChannel("shortcut_channel_1")
                it.deleteNotificationChannel("shortcut_channel_service")
            }
        }
    }

    /**
     * 触发规格数量过少时重置其版本号，返回是否需要重新加载
     */
    private fun checkTriggerSpecNeedReload(): Boolean {
        // Five or fewer stored trigger specs counts as too few: for example, a count of 5 resets
        // the stored spec version to 0 and returns true, while 6 leaves it alone and returns
        // false.
        if (TriggerSpecRepository.getInstance().count() <= 5) {
            SpUtils.putValue("shortcut", "trigger_spec_version", 0)
            return true
        }
        return false
    }

    private fun preloadUpgrade(oldVersion: Long) {
        val specReady = SpUtils.getBoolean("shortcut", "PREF_KEY_SPEC_READY", false)
        LogUtils2.logDebug(TAG, "preloadUpgrade specReady:$specReady oldVersion:$oldVersion")
        val triggerSpecNeedReload = checkTriggerSpecNeedReload()
        // Reload when specs were never marked ready, the app version differs from the last run, or
        // trigger specs are too few; for example, specReady true, appVersionCode 20001 and
        // oldVersion 20000 give true.
        val needLoadMetaData = !specReady or (DeviceUtils.appVersionCode != oldVersion) or triggerSpecNeedReload
        LogUtils2.logDebug(TAG, "needLoadMetaData=$needLoadMetaData")
        ShortcutSyncManager.getInstance().init(this, needLoadMetaData)
    }

    private fun initFeedbackSdk() {
        // Network consent is set to true unconditionally, then the standard id and version code
        // are passed; test builds also turn on SDK debug logging and pass env 1, and other builds
        // pass env 0.
        FeedbackHelper.setNetworkUserAgree(true)
        FeedbackHelper.setId(DeviceUtils.stdId)
        FeedbackHelper.setAppVersion(DeviceUtils.appVersionCode.toString())
        if (EnvSwitch.isTest()) {
            LogUtils2.logInfo(TAG, "set Feedback TEST")
            FeedbackHelper.setLogDebugging(true)
            FeedbackHelper.setEnv(1)
        } else {
            LogUtils2.logInfo(TAG, "set Feedback RELEASE")
            FeedbackHelper.setEnv(0)
        }
    }

    protected fun registerActivityCallbacks() {
        // Not called in this class; a subclass must call it exactly once, because each extra
        // tracker would change the shared counter again and double every count.
        registerActivityLifecycleCallbacks(ActivityTracker())
    }

    /**
     * Keeps the companion's counter and activity list current and reports usage sessions: a
     * session starts when the counter goes from 0 to 1 and ends when it returns to 0.
     */
    class ActivityTracker : ActivityLifecycleCallbacks {

        /**
         * Start of the current session, set when the counter leaves zero; held per tracker
         * instance, unlike the shared counter.
         */
        private var lastStartTime: Long = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            LogUtils2.logDebug(TAG, "onActivityCreated#${activity.componentName}")
            activityRefs.add(WeakReference(activity))
            BackgroundMemoryHelper.switchToForeground2()
        }

        override fun onActivityDestroyed(activity: Activity) {
            LogUtils2.logDebug(TAG, "onActivityDestroyed#${activity.componentName}")
            // Also prunes references whose activity was already collected, so dead entries do not
            // pile up.
            activityRefs.removeIf { it.get() == activity || it.get() == null }
        }

        override fun onActivityPaused(activity: Activity) {
            LogUtils2.logDebug(TAG, "onActivityPaused#${activity.componentName}")
        }

        override fun onActivityResumed(activity: Activity) {
            LogUtils2.logDebug(TAG, "onActivityResumed#${activity.componentName}")
            BackgroundMemoryHelper.switchToForeground2()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            LogUtils2.logDebug(TAG, "onActivitySaveInstanceState#${activity.componentName}")
        }

        override fun onActivityStarted(activity: Activity) {
            LogUtils2.logDebug(TAG, "onActivityStarted#${activity.componentName}")
            // 判断是自从最后1页退出后，打开app的
            if (startedActivityCount == 0) {
                // 如果是最后退出以后再打开，要上报次数
                val versionMap = HashMap<String, String>()
                versionMap["from_type"] = "2"
                StatisticsUtils.reportCommon("event_open_breeno_shortcut", versionMap)
                lastStartTime = System.currentTimeMillis()
            }
            // Switching between activities does not end a session, because the next activity
            // starts before the previous one stops, which keeps the count above zero.
            startedActivityCount = startedActivityCount + 1
        }

        override fun onActivityStopped(activity: Activity) {
            LogUtils2.logDebug(TAG, "onActivityStopped#${activity.componentName}")
            startedActivityCount = startedActivityCount - 1
            if (startedActivityCount == 0) {
                val stopTime = System.currentTimeMillis()
                // Milliseconds from the session's first start to its last stop; a start at 1,000
                // and a stop at 61,000 report spend_time "60000".
                val spendTime = stopTime - lastStartTime
                val userMap = HashMap<String, String>()
                userMap["spend_time"] = spendTime.toString()
                StatisticsUtils.reportCommon("event_every_time_user_shortcut", userMap)
            }
        }

    }
}
