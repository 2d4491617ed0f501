/*
 * Restores the shortcuts data that the backup plugin wrote, using the same relative folder under
 * the engine's restore root. onPrepare collects handlers into a map keyed by name, and two of them
 * depend on a feature flag. onRestore marks the restore session as started and has each handler
 * read its file through an input stream. onDestroy runs the post-restore steps only if the restore
 * was not cancelled, always clears the pending archive and the session window, and returns the
 * result bundle. It then launches a coroutine that finishes all activities and calls killSelfApp2.
 */
package com.coloros.shortcuts.backuprestore

import android.content.Context
import android.os.Bundle
import app.support.ResourceHandler
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.carddata.BrRestoreBindPendingArchive
import com.coloros.shortcuts.carddata.RestoreBindSession
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.RestorePlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import app.KoinComponentHelper as Injector
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import kotlinx.coroutines.launch

/**
 * Shortcut restore plugin
 */
class ShortcutRestorePlugin : RestorePlugin(), ResourceHandler.FileDescriptorProvider {

    companion object {

        private const val TAG = "ShortcutRestorePlugin"

        private const val MAX_COUNT = 1

    }

    private var isCancel = false

    private var folderPath = ""
    /**
     * Keyed by plugin name, so registering the same name again replaces the earlier handler.
     * mutableMapOf keeps insertion order, so handlers restore in the order onPrepare added them.
     */
    private val shortcutPluginMap = mutableMapOf<String, ResourceHandler>()

    /**
     * Uses the same skip rules as backup: an empty path or a null descriptor means nothing is
     * read. readFrom's return value is only logged, and exceptions are logged and swallowed.
     */
    private fun restore(shortcutBRPlugin: ResourceHandler) {
        val filePath = shortcutBRPlugin.resolvePath(folderPath)
        LogUtils2.logDebug(TAG, "restore: filePath=$filePath")
        if (filePath.isNotEmpty()) {
            val fileDescriptor = getFileDescriptor(filePath) ?: run {
                LogUtils2.logWarning(TAG, "restoreData $filePath fileDescriptor == null")
                return
            }
            try {
                FileInputStream(fileDescriptor).use {
                    LogUtils2.logDebug(
                        TAG,
                        "restore: $filePath done: ${shortcutBRPlugin.readFrom(context, it)}"
                    )
                }
            } catch (e: Exception) {
                LogUtils2.logInfo(TAG, "restore $filePath error. ", e)
            }
        }
    }

    private fun addBrPluginByFactory(pluginName: String) {
        Injector.injectFactoryByName<ResourceHandler>(pluginName)?.apply {
            LogUtils2.logDebug(TAG, "addBrPluginByFactory add BRPlugin: $pluginName")
            this.fileDescriptorProvider = this@ShortcutRestorePlugin
            shortcutPluginMap[pluginName] = this
        }
    }

    /**
     * The relative path is joined to folderPath with no separator added.
     */
    override fun getFileDescriptorByPath(path: String): FileDescriptor =
        getFileDescriptor(folderPath + path)

    override fun onCancel(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onCancel: ")
        isCancel = true
    }

    override fun onContinue(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onContinue: ")
        isCancel = false
    }

    override fun onCreate(
        context: Context?,
        pluginHandler: BRPluginHandler?,
        bREngineConfig: BREngineConfig?
    ) {
        isCancel = false
        super.onCreate(context, pluginHandler, bREngineConfig)
    }

    override fun onDestroy(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "onDestroy: ")
        // 全部插件恢复结束后统一标记 SP，并仅在此一次 flush 待恢复 CardId
        if (!isCancel) {
            PreloadUtils.syncAgreementBoolFlagsFromSpAfterBrRestore()
            CardRepo.getInstance().flushBrRestoreBindPending(emptyList())
        }
        // The archive and the restore window are cleared whether or not the restore was cancelled.
        BrRestoreBindPendingArchive.clearAll()

        RestoreBindSession.clearRestoreWindow()
        return Bundle().also {
            ProgressHelper.putBRResult(
                it,
                if (isCancel) 3 else 1
            )
            ProgressHelper.putMaxCount(it, MAX_COUNT)
            ProgressHelper.putCompletedCount(it, 1)
        }.also {
            // The bundle is returned without waiting for this coroutine, so the host gets the
            // result before activities are finished and killSelfApp2 is called.
            ShortcutsScope.launch {
                LogUtils2.logDebug(TAG, "exitAllActivity")
                BaseApplication.finishAllActivities()
                BackgroundMemoryHelper.killSelfApp2()
            }
        }
    }

    override fun onPause(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onPause: ")
    }

    override fun onPrepare(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "onPrepare: ")
        folderPath = bREngineConfig.restoreRootPath + File.separator +
                ShortcutBackupPlugin.SHORTCUTS_BACKUP_FOLDER

        addBrPluginByFactory("br_as_privacy_agreement")

        addBrPluginByFactory("br_as_card_data")
        // Backup always writes these two handlers' files, but they are restored only when this
        // feature flag is set. Otherwise their files are left unread.
        if (FeatureUtils.supportTriggerIntermediate) {
            addBrPluginByFactory("br_as_shortcut_data")
            addBrPluginByFactory("br_as_trigger_spec_data")
        }

        addBrPluginByFactory("br_as_news_prefs")

        return Bundle().also {
            ProgressHelper.putMaxCount(it, MAX_COUNT)
        }
    }

    override fun onPreview(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "onPreview: ")
        return null
    }

    override fun onRestore(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onRestore: ")
        // The session is marked as started before the cancel check, so even a cancelled restore
        // opens the window that onDestroy later clears.
        RestoreBindSession.markRestoreStarted()
        if (isCancel) {
            return
        }

        shortcutPluginMap.forEach { (_, plugin) ->
            if (isCancel) {
                // Because forEach is inline, this returns from onRestore itself and skips the
                // progress update.
                return
            }
            restore(plugin)
        }

        // Reports 1 of 1 as complete after the loop, even if some handlers failed.
        Bundle().apply {
            ProgressHelper.putMaxCount(this, MAX_COUNT)
            ProgressHelper.putCompletedCount(this, 1)
            pluginHandler.updateProgress(this)
        }
    }
}
