/*
 * Defines the base for shortcut tasks: a caller fills in the public fields, then calls execute,
 * which logs, reports progress 100 to the optional listener and hands off to the subclass's
 * executeTask. The context getter yields the construction Activity while it is still reachable,
 * and the application context otherwise. The constructor's mode decides what checkPackageInstalled
 * does when an app is missing. In mode 1, the direct mode, it notifies and returns false. Any
 * other mode throws.
 */
package app.shortcut.execution

import android.app.Activity
import android.app.OplusActivityManager
import android.content.Context
import android.content.Intent
import app.ui.AppMarketUtils
import cardservice.CardServiceReqProxy
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.PackageNotInstallException
import com.coloros.shortcuts.framework.engine.TaskException
import com.oplus.compat.utils.util.UnSupportedApiVersionException
import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException
import compat.ActivityStartCompat
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.function.Consumer
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * 任务定义基类
 */
abstract class BaseTask(context: Context, private val mode: Int) {
    /**
     * These mutable fields are set by whoever builds the task; taskName is used in the execute log
     * and in the missing-package notification or exception, and errorCode is passed into that
     * exception.
     */
    var taskName: String? = null
    var taskType = 0
    var errorCode = 0
    var title: String? = null
    var taskId = 0
    /**
     * Must be assigned before first read, or the read throws UninitializedPropertyAccessException.
     */
    lateinit var shortcutTask: ShortcutTask
    var configValue: ConfigSettingValue? = null
    var configSetting: ConfigSetting? = null

    /**
     * The Activity is held only weakly, so the task does not keep it alive; a non-Activity context
     * is not stored at all.
     */
    private val activityRef = if (context is Activity) WeakReference<Activity>(context) else null
    /**
     * Re-evaluated on every read, so callers cannot assume it is an Activity: once the Activity is
     * collected, or if none was given, the application context is returned.
     */
    val context: Context
        get() = activityRef?.get() ?: BaseApplication.getAppContext()

    /**
     * @return True if the task can be executed
     */
    open fun canExecute(): Boolean = true

    /**
     * @return True if the task can be cancelled
     */
    open fun canCancel(): Boolean = true

    /**
     * 执行任务
     *
     * @param progressListener 任务执行进度监听器
     */
    @Throws(
        PackageNotInstallException::class, TaskException::class, IOException::class,
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    /**
     * The listener receives 100 before executeTask runs, so progress reads as complete even if
     * executeTask then throws; nothing here catches, so the declared exceptions reach the caller.
     */
    open fun execute(progressListener: Consumer<Int>?) {
        LogUtils.info(TAG, "execute, taskName = $taskName")
        progressListener?.accept(100)
        executeTask()
    }

    /**
     * 任务重试
     */
    open fun canRetry(): Boolean = false

    /**
     * 是否是直接执行模式（mode 为 1）
     */
    fun isDirectMode(): Boolean {
        return mode == 1
    }

    /**
     * 任务是否异步执行
     */
    open fun isAsync(): Boolean = false

    /**
     * 任务是否启动时静默执行
     *
     * @return True to be silent
     */
    open fun isSilent(): Boolean = false

    /**
     * Real task execute logic.
     */
    @Throws(
        PackageNotInstallException::class, TaskException::class, IOException::class,
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    protected abstract fun executeTask()

    /**
     * Check if the package installed
     *
     * @param packageName Package name of the app
     * @param appName     App name of the app
     * @return True if installed
     */
    @Throws(PackageNotInstallException::class)
    protected fun checkPackageInstalled(packageName: String?, appName: String?): Boolean {
        // A false return is only possible when mode is 1; any other mode throws here instead,
        // carrying errorCode, so callers in those modes only ever see true.
        if (!AppUtils.isAppInstalled(context, packageName)) {
            if (mode == 1) {
                AppMarketUtils.notifyAppUninstalled(context, packageName, appName, taskName)
            } else {
                throw PackageNotInstallException(appName, packageName, taskName, errorCode)
            }
            return false
        }
        return true
    }

    /**
     * Starts the activity through the API that fits the OS version.
     */
    protected fun startActivitySafely(intent: Intent, context: Context) {
        // V or later is checked first, then U, then anything older. Each branch logs and swallows
        // its failure, so the caller gets no signal that the start failed. Only the V branch
        // catches every Throwable; the other two catch just their specific exception, and anything
        // else propagates.
        if (!FeatureUtils.isAndroidVOrLater()) {
            if (FeatureUtils.isAndroidUOrLater()) {
                try {
                    CardServiceReqProxy.startActivity(intent)
                } catch (e: UnSupportedOsVersionException) {
                    LogUtils.logException(TAG, "startActivity error:", e)
                }
            } else {
                try {
                    ActivityStartCompat.startActivity(intent)
                } catch (e: UnSupportedApiVersionException) {
                    LogUtils.logException(TAG, "startActivity error:", e)
                }
            }
        } else {
            try {
                OplusActivityManager().startActivity(intent)
            } catch (t: Throwable) {
                LogUtils.logException(TAG, "startActivity error", t)
            }
        }
    }

    /**
     * The default only logs; stopping real work is left to subclasses that override it.
     */
    open fun stop() {
        LogUtils.debug(TAG, "stopExecute")
    }

    companion object {
        private const val TAG = "Task"
    }
}
