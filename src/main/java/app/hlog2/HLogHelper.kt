/*
 * Owns one process-wide HLogger: it builds the logger once the user has accepted the statement,
 * wraps it in a SimpleLogger for callers and tears it down on destroy. Create, destroy and report
 * are synchronized on this object and share the volatile logger field, while push parsing reads
 * that field without the lock. A push message goes through parsePushContent, which accepts only
 * the log-upload action, and then through uploadByReport. uploadByReport passes the message's
 * trace window to writeRecord, along with the app key and secret read lazily from manifest
 * metadata.
 */
package app.hlog2

import android.content.Context
import app.AppContext
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProcessUtils
import app.hlog.HLogger
import app.hlog.LogConfig
import upload.LogReporter.LogEntry
import upload.LogReporter.ReportListener
import upload.LogReporter.UploadListener
import upload.UploadResult
import com.oplus.shortcuts.common.log.Logger

object HLogHelper {
    private const val TAG = "HLogHelper"
    private const val CACHE_DIR = "//cache/main"
    private const val LOG_DIR = "//hlog"
    private const val LOG_FILE_COUNT = 3
    private const val LOG_KEEP_DAYS = 30
    private const val ACTION_ENABLE_LOG_UPLOAD = "enable_log_upload"

    @Volatile
    private var logger: HLogger? = null

    /**
     * Read once, on first use, from the app's metadata with 0 as the default. A value that is not
     * a Number makes the cast throw from the lazy initializer.
     */
    private val appKey: Int by lazy {
        val context: Context = AppContext.instance.getContext()
        val metaObj = AppUtils.getMetaDataFromApp(context, context.getPackageName(), "hlog_app_key", 0)
        val key: Int = (metaObj as Number).toInt()
        return@lazy key
    }

    /**
     * Defaults to an empty string, which uploadByReport treats as missing, so no record is
     * written.
     */
    private val appSecret: String by lazy {
        val context: Context = AppContext.instance.getContext()
        AppUtils.getMetaDataFromApp(context, context.getPackageName(), "hlog_app_Secret", "") as String
    }

    @Synchronized
    fun createSimpleLog(context: Context, level: Int, logAppTag: String): Logger? {
        if (!PreloadUtils.getAgreeStatement()) {
            LogUtils2.logWarning(TAG, "create fail: not agree statement")
            return null
        }

        var result: String
        // Log and cache directories live under the app-specific external files directory, so when
        // that directory is null no logger is created.
        val dir = context.getExternalFilesDir(null)
        if (dir != null) {
            result = dir.absolutePath
        } else {
            LogUtils2.logWarning(TAG, "create fail: getExternalFilesDir error")
            return null
        }

        // Only a call that finds logger null builds and stores the shared HLogger. The
        // SimpleLogger it returns writes through that instance's sink, using the caller's level
        // and tag prefix.
        if (logger == null) {
            LogUtils2.logDebug(TAG, "create")
            runCatching {
                createLogger(context, result, level).also { logger = it }
            }.onSuccess {
                LogUtils2.logDebug(TAG, "create success")
                return SimpleLogger(level, logAppTag, it.logger)
            }.onFailure {
                LogUtils2.logError(TAG, "create error: ${it.message}")
                return null
            }
        }
        return null
    }

    private fun createLogger(
        context: Context,
        result: String,
        level: Int
    ) = HLogger.builder()
        .setUploadConfig(DefaultHttpDelegate())
        .setCacheDir(result + CACHE_DIR)
        .setDir(result + LOG_DIR)
        .setFileCount(LOG_FILE_COUNT)
        .setLevel(mapLogLevel(level))
        .setKeepDays(LOG_KEEP_DAYS)
        .setAppId(context.packageName)
        .setProcessName(ProcessUtils.getCurrentProcessNameValue())
        .setInfoProvider(LoggerConfig())
        .build(context.applicationContext)
        .apply {
            // Attached to the built instance; both listener classes below only write debug log
            // lines.
            this.setUploadListener(UploaderListener())
            this.setFilter(ReporterListener())
        }

    @Synchronized
    fun destroy() {
        if (logger != null) {
            LogUtils2.logDebug(TAG, "destroy")
            runCatching {
                logger?.destroy()
            }.onFailure {
                LogUtils2.logError(TAG, "destroy error: ${it.message}")
            }
            // Cleared even when destroy throws, so the next createSimpleLog builds a fresh logger
            // instead of skipping creation.
            logger = null
        }
    }

    fun isUploadEnabled(): Boolean {
        return true
    }

    fun parsePushContent(content: String): HLogUploadContent? {
        if (!PreloadUtils.getAgreeStatement()) {
            LogUtils2.logWarning(TAG, "parsePushContent fail: not agree statement")
            return null
        }

        if (logger == null) {
            LogUtils2.logWarning(TAG, "parsePushContent fail: create failed")
            return null
        }

        // A parsed object is returned only when its action equals enable_log_upload. The return
        // inside apply leaves the whole function, so the parse-error warning below is reached only
        // when parsing produced null.
        val uploadContent = GsonUtil.fromJson(content, HLogUploadContent::class.java)
        uploadContent?.apply {
            if (ACTION_ENABLE_LOG_UPLOAD == action) {
                LogUtils2.logDebug(TAG, "parsePushContent success")
                return this
            } else {
                LogUtils2.logWarning(TAG, "parsePushContent fail: not upload action")
                return null
            }
        }

        LogUtils2.logWarning(TAG, "parsePushContent fail: parse error")
        return null
    }

    @Synchronized
    fun uploadByReport(hLogUploadContent: HLogUploadContent, reason: String) {
        logger?.let {
            val config = hLogUploadContent.traceConfig
            if (config == null) {
                LogUtils2.logWarning(TAG, "uploadByReport, null trace config")
                return
            }
            // Only a force value of exactly 1 marks the record as forced; 0, 2 or any other value
            // do not.
            val force = config.force == 1
            val key = appKey
            val secret = appSecret
            // Reporting needs both the app key and the app secret from the manifest
            if (key != 0 && secret.isNotEmpty()) {
                it.writeRecord(
                    "shortcut",
                    config.traceId.toString(),
                    config.beginTime,
                    config.endTime,
                    force,
                    "",
                    key.toString(),
                    reason,
                    secret
                )
            }
        } ?: LogUtils2.logWarning(TAG, "uploadByReport, null logger")
    }

    // Maps the caller's log level to the level used by the HLog builder
    private fun mapLogLevel(level: Int): Int {
        // For example, 3 maps to 2 and 8 maps to 6. Any value outside 1 to 8, such as 0 or 9,
        // falls back to 3.
        return when (level) {
            1, 2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6, 7 -> 5
            8 -> 6
            else -> 3
        }
    }

    /**
     * Supplies the device id and app version to the HLog config. getAppVersion looks up this app's
     * own package and reports a null versionName as an empty string.
     */
    class LoggerConfig : LogConfig.InfoProvider {
        override fun getDeviceId(): String {
            return DeviceUtils.instance.getStdId()
        }

        override fun getAppVersion(): String {
            val context: Context = AppContext.instance.getContext()
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

        override fun getAuthToken(): String? {
            return null
        }
    }

    class UploaderListener : UploadListener {
        override fun onUploadFailed(reason: String?) {
            LogUtils2.logDebug(TAG, "onUploaderFailed: $reason")
        }

        override fun onUploadSuccess() {
            LogUtils2.logDebug(TAG, "onUploaderSuccess")
        }
    }

    class ReporterListener : ReportListener {
        override fun onReportFailed(reason: String?, entry: LogEntry?) {
            LogUtils2.logDebug(TAG, "onReporterFailed: $reason")
        }

        override fun onReportSuccess(response: UploadResult?) {
            LogUtils2.logDebug(TAG, "onReporterSuccess")
        }
    }
}
