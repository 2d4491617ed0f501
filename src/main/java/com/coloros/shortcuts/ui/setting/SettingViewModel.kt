/*
 * Drives the settings screen's update check and download through an ApkUpdater and publishes every
 * outcome to the screen as LiveData. checkUpdate first records whether the network is available
 * and stops when it is not. Otherwise it creates the updater, stores it in apkUpdater and asks it
 * to check this app's package. The listener turns check results into an UpdateResult or a timeout
 * flag, and turns download callbacks into a progress value from 0 to 100. startApkDownload only
 * acts once checkUpdate has stored an updater.
 */
package com.coloros.shortcuts.ui.setting

import android.content.Context
import android.os.UserManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import upgrade.ApkUpdateListener
import upgrade.ApkUpdater
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.baseui.BaseViewModel

class SettingViewModel : BaseViewModel() {

    /** 检测到升级的数据结构 */
    data class UpdateResult(
        /** 是否有最新版本 */
        val isHasNewVersion: Boolean,
        /** 更新的版本名称 */
        val updateVersionName: String?,
        /** 更新的内容描述 */
        val updateDescription: String?,
        /** 更新包体大小 */
        val apkUpdateSize: Long
    )

    /**
     * Posted once for each finished check, except a timeout reported to the system user; observers
     * read it through getUpdateResultLiveData.
     */
    private val updateResult = MutableLiveData<UpdateResult>()

    private val networkAvailable = MutableLiveData<Boolean>()

    /**
     * Posted as true only on a timeout when the user is the system user or the UserManager lookup
     * yields null; nothing here sets it back to false.
     */
    private val sauTimeout = MutableLiveData<Boolean>()

    /** 更新包下载的进度 */
    private val progress = MutableLiveData<Float>()

    /** 下载状态启用状态 */
    private val downloadEnabled = MutableLiveData<Boolean>()

    /** apk升级*/
    private var apkUpdater: ApkUpdater? = null

    /** 是否已经开启下载 */
    var downloadStarted: Boolean = false
        /**
         * Only this class writes it, and only ever to true, either from startApkDownload or from
         * the first positive progress callback.
         */
        private set

    /** 获取下载的进度 */
    fun getProgressLiveData(): LiveData<Float> = progress

    /** 获取升级结果 */
    fun getUpdateResultLiveData(): LiveData<UpdateResult> = updateResult

    /** 获取网络状态 */
    fun getNetworkAvailableLiveData(): LiveData<Boolean> = networkAvailable

    /** 获取更新状态启用状态*/
    fun getDownloadEnabledLiveData(): LiveData<Boolean> = downloadEnabled

    fun getSauTimeoutLiveData(): LiveData<Boolean> = sauTimeout

    /** 开启检测升级, 如果网络不可用则直接返回 */
    fun checkUpdate(context: Context?) {
        LogUtils2.logDebug(TAG, "checkUpdate")

        // isNetworkAvailable uses setValue, so checkUpdate must run on the main thread; when
        // offline, no updater is created and no result is posted.
        if (!isNetworkAvailable()) {
            return
        }

        // Each call creates a new updater that replaces any earlier one. The callbacks read
        // version details through the apkUpdater field, not through this local.
        val updater = ApkUpdater.create(context, object : ApkUpdateListener() {

            override fun onCheckResult(persistentId: String, result: Int) {
                // -32764: 请求超时
                if (result == -32764) {
                    LogUtils2.logWarning(TAG, "sau request time out")
                    val user = SysUtils.getSystemService2(UserManager::class.java)
                    // The check "!= false" is true for the system user and also when UserManager
                    // is null. Only a confirmed non-system user skips the timeout flag and falls
                    // through to post a result with isHasNewVersion false.
                    if (user?.isSystemUser != false) {
                        sauTimeout.postValue(true)
                        return
                    } else {
                        LogUtils2.logWarning(TAG, "it is not system user, sau request is disabled")
                    }
                }
                // Only result 1 counts as a new version; every other code gives false. Missing
                // version details stay null, and a missing size becomes 0.
                val isHasNewVersion = result == 1
                val versionName = apkUpdater?.getVersionName(persistentId)
                val description = apkUpdater?.getDescription(persistentId)
                val size = apkUpdater?.getApkSize(persistentId) ?: 0L
                val updateResult = UpdateResult(isHasNewVersion, versionName, description, size)
                this@SettingViewModel.updateResult.postValue(updateResult)
            }

            override fun onDownloadProgress(persistentId: String, downloadSize: Long,
                fileSize: Long, downloadId: Long, status: Int) {
                super.onDownloadProgress(persistentId, downloadSize, fileSize, downloadId, status)

                // Long times Float gives a Float percentage: 512 of 2048 bytes gives 25.0. A zero
                // fileSize gives Infinity, which is clamped to 100 below, or NaN when nothing has
                // been downloaded, which is reset to 0.
                var p = (downloadSize * 100.0f) / fileSize
                if (p > 100f) {
                    p = 100f
                }

                if (p < 0f || p.isNaN()) {
                    p = 0f
                }

                progress.postValue(p)

                // Any positive progress marks the download as started, even when startApkDownload
                // was not called on this instance.
                if (p > 0) {
                    downloadStarted = true
                }

                // 8: 下载完成
                if (status == 8) {
                    LogUtils2.logDebug(TAG, "download successfully")
                }
            }
        })
        this.apkUpdater = updater
        updater?.checkUpdate(context?.packageName)
    }

    /** 开启下载更新 */
    fun startApkDownload(persistentId: String) {
        LogUtils2.logDebug(TAG, "requestStartApkDownload")
        // Does nothing until checkUpdate has stored an updater, and in that case downloadStarted
        // is left unchanged.
        apkUpdater?.startDownload(persistentId, false, false, true, true)

        if (apkUpdater != null) {
            downloadStarted = true
        }
    }

    /** 网络是否可用 */
    private fun isNetworkAvailable(): Boolean {
        LogUtils2.logDebug(TAG, "checkNetWorkStatus")
        val handled = NetUtils.isNetworkAvailable()
        // setValue publishes at once but requires the main thread, unlike the postValue calls used
        // elsewhere in this class.
        networkAvailable.value = handled
        return handled
    }

    fun setDownloadEnabled(enabled: Boolean) {
        // postValue can be called from any thread; if several posts arrive before the main thread
        // runs, observers see only the latest value.
        downloadEnabled.postValue(enabled)
    }

    companion object {
        private const val TAG = "SettingViewModel"
    }
}
